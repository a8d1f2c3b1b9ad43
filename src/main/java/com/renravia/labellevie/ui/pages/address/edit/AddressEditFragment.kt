/*
 * Provides the screen where the user adds, edits or deletes a shipping address, or picks a work
 * address in the B2B-style mode. Taps on AddressEditView reach the fragment through its listener.
 * Add, update and delete go to AddressViewModel, and work-address selection goes to
 * CategoryViewModel. Results come back through LiveData observers and the emptyCartResult flow,
 * which hide progress and navigate back. onCreateView must assign the view before setupView and
 * observeViewModel run, and every observer is tied to the view lifecycle.
 */
package com.renravia.labellevie.ui.pages.address.edit

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import app.address.viewmodel.AddressViewModel
import app.addressedit.AddressEditFragmentArgs
import app.cart.CartManager
import app.category.CategoryViewModel
import app.recycler.CartErrorValue
import com.renravia.labellevie.R
import app.util2.Result2
import app.util2.setCurrentSavedStateValue
import alert.dialog.ToolbarMode
import com.renravia.labellevie.data.repositories.MemberRepository
import com.renravia.labellevie.data.repositories.WorkAddressRepository
import com.renravia.labellevie.domain.entities.Address
import com.renravia.labellevie.ui.AppDialogs
import com.renravia.labellevie.ui.MainActivity
import com.renravia.labellevie.ui.fragments.BaseFragment
import tracking2.AnalyticsTracker
import tracking2.NavigationTarget

class AddressEditFragment : BaseFragment() {

    // View
    private lateinit var view: AddressEditView

    // ViewModels
    private val addressViewModel: AddressViewModel by viewModels()
    internal val editViewModel: CategoryViewModel by viewModels()

    // Nav Args
    private val navArgs: AddressEditFragmentArgs by navArgs()

    // ----------------------------------------
    //  B2B
    // ----------------------------------------

    private fun saveAddress(address: Address) {
        // The cart is cleared only when all of these hold: the cart has items, a cached work
        // address exists, the new address has a mainAlternate, and that mainAlternate differs from
        // the cached one. For example, a filled cart plus a different mainAlternate leads to the
        // confirmation dialog, while an empty cart selects the address directly.
        var isCartClearNeeded = false
        // Is the cart not empty?

        if (CartManager.isCartNotEmpty()) {
            val oldAddress = WorkAddressRepository.getCachedAddress()
            if (oldAddress != null
                && address.mainAlternate != null
                && !address.isSameMainAlternate(oldAddress)) {
                isCartClearNeeded = true
            }
        }

        if (isCartClearNeeded) {
            // Confirm address change
            view.setProgressVisible(false)
            AppDialogs.showAddressTypeDialog(requireContext(), address.typeLabelForChangeAddressConfirmDialog) { _, _ ->
                confirmAddressChange(address, isCartClearNeeded)
            }

        } else {
            showProgress()
            editViewModel.selectB2BAddress(address)
        }
    }

    /**
     * The only caller passes true here, so the view model is told to clear the cart along with the
     * selection.
     */
    private fun confirmAddressChange(address: Address, isCartClearNeeded: Boolean) {
        showProgress()
        editViewModel.selectB2BAddress(address, isCartClearNeeded)
    }

    // ----------------------------------------
    //  View
    // ----------------------------------------

    private fun setupView() {
        view.listener = object : AddressEditView.Listener {
            override fun onDelete() {
                val addresses = addressViewModel.getAddresses().value
                // When exactly one address exists, a plain OK dialog replaces deletion, so the
                // last address cannot be removed. A list that is still null falls through to the
                // delete confirmation.
                if (addresses != null && addresses.size == 1) {
                    AppDialogs.showOkDialog(
                            context = requireContext()
                    )
                    return
                } else confirmDeleteAddress(view.getData())
            }

            override fun onSave() {
                view.setProgressVisible(true)
                val address = view.getData()
                // isB2CEditMode is checked before isEditMode, so it wins when both are set.
                // Otherwise the address is added as new.
                if (navArgs.isB2CEditMode) saveAddress(address)
                else if (navArgs.isEditMode) addressViewModel.updateAddress(address)
                else addressViewModel.addAddress(address)
            }
        }

        // Setup initial data (edit mode)
        navArgs.address?.let { view.setData(it) }
    }

    // ----------------------------------------
    //  Observers
    // ----------------------------------------

    private fun observeViewModel() {
        addressViewModel.getErrorState().observe(viewLifecycleOwner) { value ->
            showErrorMessage(value)
        }

        // A new address arriving here triggers tracking and navigation in onAddressSaved.
        addressViewModel.getAddedAddress().observe(viewLifecycleOwner) { value ->
            onAddressSaved(value)
        }

        // Delete and update results close the screen whatever value they carry.
        addressViewModel.getDeleteResult().observe(viewLifecycleOwner) { dismissOnBack(it) }
        addressViewModel.getUpdatedAddress().observe(viewLifecycleOwner) { dismissOnBack(it) }

        // Collection runs only while the fragment is at least started.
        lifecycleScope.launchWhenStarted {
            editViewModel.emptyCartResult.collect { hasEmptiedCart ->
                when (hasEmptiedCart) {
                    // Null means no pending result, including the null this collector writes back
                    // itself.
                    null -> {}
                    else -> {
                        // Set result for the shipping address change
                        setCurrentSavedStateValue("RESULT_KEY_USER_CHANGED_HIS_SHIPPING_ADDRESS", hasEmptiedCart)

                        // Refresh the cart info when the cart was emptied
                        if (hasEmptiedCart == true) {
                            (context as? MainActivity)?.updateVisibleCartInfo()
                        }

                        // Reset UI
                        hideProgress()
                        onBackPressed()
                    }
                }

                // Resetting after each result keeps the same result from being handled again when
                // collection restarts.
                editViewModel.emptyCartResult.value = null
            }
        }
    }

    /**
     * The argument is ignored. It exists only so the method fits the observer lambdas.
     */
    private fun dismissOnBack(unused: Any?) {
        onBackPressed()
    }

    /**
     * A dialog appears only when both the wrapper and its inner error are non-null, and it hides
     * progress first.
     */
    private fun showErrorMessage(value: CartErrorValue<Result2.Error?>?) {
        value?.value?.let {
            view.setProgressVisible(false)
            AppDialogs.showMessageDialog(
                context = requireContext(),
                title = getString(R.string.address_error_title),
                message = it.error
            )
        }
    }

    /**
     * Tracking and navigation happen only for a non-null saved address. Its id is used as the lead
     * reference.
     */
    private fun onAddressSaved(value: CartErrorValue<Address?>?) {
        value?.value?.let {
            val member = MemberRepository.getMember()
            AnalyticsTracker.trackLead(NavigationTarget.SHIPPING, member, AnalyticsTracker.buildLeadReference(NavigationTarget.SHIPPING, member, it.id.toString()))

            AnalyticsTracker.trackShippingInfoAdded()

            // Go back to the destination, keeping it on the back stack
            findNavController().popBackStack(R.id.addressList, false)
        }
    }

    // ========================================
    //  Address Delete
    // ========================================

    private fun confirmDeleteAddress(address: Address) {
        // Deletion starts only from the dialog's confirm callback.
        AppDialogs.showFormattedDialog(requireContext(), R.string.address_delete_confirmation, { _, _ ->
            deleteAddress(address)
        })
    }

    private fun deleteAddress(address: Address) {
        view.setProgressVisible(true)
        addressViewModel.deleteAddress(address.id.toString())
    }

    // ----------------------------------------
    // Base Fragment
    // ----------------------------------------

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // This assigns the lateinit view before setupView uses it.
        view = AddressEditView(requireContext())
        return view
    }

    /**
     * setupView runs first and reads the class property, not this parameter. The parameter has the
     * same name and hides the property only inside this method.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setupView()
        observeViewModel()
    }

    override fun setupToolbar() {
        // In B2C edit mode the activity toolbar mode is NONE. The title below uses the same mode
        // precedence as onSave.
        if (navArgs.isB2CEditMode) setActivityToolbar(ToolbarMode.NONE)
        else setActivityToolbar(ToolbarMode.TOOLBAR_BACK)

        requireAppCompatActivity().supportActionBar?.let { toolbar ->
            toolbar.setDisplayHomeAsUpEnabled(true)
            toolbar.setTitle(
                    when {
                        navArgs.isB2CEditMode -> R.string.address_b2b_title
                        navArgs.isEditMode -> R.string.address_edit_title
                        else -> R.string.address_add_title
                    }
            )
        }
    }
}
