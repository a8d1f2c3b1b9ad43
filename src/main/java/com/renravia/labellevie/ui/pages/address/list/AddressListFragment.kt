/*
 * Shows the user's addresses and, when one is tapped, makes it the selected shipping address,
 * either at once or after a stock check when the cart is not empty and the tapped address has a
 * different alternate. onCreateView builds the view, onViewCreated wires the list listener and the
 * observers, and onResume reloads the addresses whose flow feeds ItemsCollector. After a
 * selection, LiveData events form a chain: a stock result leads to a selection or an
 * unavailable-items dialog, a member-check result starts fetchCategories, and a categories-loaded
 * event leaves the screen.
 */
package com.renravia.labellevie.ui.pages.address.list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.navArgs
import app.cart.CartManager
import com.renravia.labellevie.AppState
import com.renravia.labellevie.data.repositories.AddressRepository
import com.renravia.labellevie.data.repositories.CartRepository
import com.renravia.labellevie.domain.entities.Address
import com.renravia.labellevie.ui.AppDialogs
import com.renravia.labellevie.ui.fragments.BaseFragment
import kotlinx.coroutines.flow.FlowCollector
import app.addresses.AddressListFragmentArgs
import resources.ActionNeedCreateAddressFragmentDirections
import com.renravia.labellevie.R
import timber.log.Timber
import alert.dialog.ToolbarMode
import tracking2.NavigationTarget
import tracking2.AnalyticsTracker.saveCurrentPathForAnalytics
import app.util2.navigateToDirections
import app.address.viewmodel.AddressViewModel
import app.address.viewmodel.CartViewModel

/**
 * Fragment qui affiche la liste des adresses
 */
class AddressListFragment : BaseFragment() {

    //region Injections

    internal val listViewModel: AddressViewModel by viewModels()

    /**
     * Both view models are scoped to this fragment; this one supplies the address flow and
     * loadAddresses.
     */
    private val cartViewModel: CartViewModel by viewModels()

    //endregion

    //region Views

    internal lateinit var addressListView: AddressListView

    //endregion

    //region Nav Args

    private val argsLazy: AddressListFragmentArgs by navArgs()

    //endregion

    //region Bindings

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The view is built in code with no layout inflation; addressListView is lateinit, so
        // bindListView and the observers must only run after this assignment.
        addressListView = AddressListView(requireContext())
        return addressListView
    }

    private fun bindListView() {
        addressListView.selectMode = argsLazy.isSelectMode
        addressListView.listener = object : AddressListView.SelectionListener {
            override fun onItemClicked(address: Address) {
                Timber.d("=====> onItemClicked address=" + address.id)
                val isNeededConfirmShippingAddress = AddressRepository.isNeededConfirmShippingAddress()
                Timber.d("=====> onItemClicked hasSelectedShippingAddress=$isNeededConfirmShippingAddress")
                Timber.d("=====> onItemClicked args.isSelectMode=" + argsLazy.isSelectMode)
                Timber.d("=====> onItemClicked hasSelectedShippingAddress=$isNeededConfirmShippingAddress")
                // The tap selects only in select mode or when no shipping-address confirmation is
                // needed; otherwise it does nothing here.
                if (argsLazy.isSelectMode || !isNeededConfirmShippingAddress) {
                    val mainAlternate = address.mainAlternate
                    // Switching to another alternate with a non-empty cart: check the stock first
                    if (mainAlternate != null
                        && mainAlternate != AddressRepository.getSelectedShippingAddress()?.mainAlternate
                        && CartManager.isCartNotEmpty()) {
                        // The selection is deferred until the stock result reaches the
                        // getStockByAddress observer. For example, with items in the cart, a
                        // selected address on alternate A and a tapped address on alternate B,
                        // stock is fetched; if the tapped alternate is null or also A, the address
                        // is selected directly.
                        listViewModel.fetchCartStockForAlternate(address)
                    } else {
                        AddressRepository.setSelectedAddress(address)
                        listViewModel.updateDefaultShippingAddress(address.id.toString())
                    }
                    // The promo code step runs straight after either branch, before any stock
                    // result arrives. An address with a code sets it on the cart and as the
                    // pending deep link; one without a code clears both only when a pending deep
                    // link exists.
                    if (!address.promoCode.isNullOrBlank()) {
                        CartRepository.setPromoCode(address.promoCode)
                        AppState.pendingDeepLink = address.promoCode
                    } else if (AppState.pendingDeepLink != null) {
                        CartRepository.setPromoCode(null)
                        AppState.pendingDeepLink = null
                    }
                }
            }

            override fun onEditClicked(address: Address) {
                navigateToDirections(AddressListDirections.Companion.editAction(address, true))
            }

            override fun onAddClicked() {
                val action = ActionNeedCreateAddressFragmentDirections.Companion.actionNeedCreateAddressFragment()
                // The checkout flag is passed on through the action's arguments bundle.
                action.arguments.putBoolean("ARG_IS_FROM_CHECKOUT", argsLazy.isFromCheckout)
                navigateToDirections(action)
            }
        }
    }

    private fun observeViewModel() {
        // launchWhenStarted suspends collection while the view lifecycle is below STARTED.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            cartViewModel.addresses.collect(ItemsCollector(this@AddressListFragment))
        }
        listViewModel.getStockByAddress().observe(viewLifecycleOwner) { event ->
            val pair = event?.getContentIfNotHandled()
            if (pair != null) {
                val address = pair.first
                val stock = pair.second
                Timber.d("=====> onItemClicked cartStockForAlternateFetchedEvent address=$address")
                // If the fragment has no context, the stock result is dropped and nothing is
                // selected.
                val context = context
                if (context != null) {
                    // When both lists are null or empty, the address is selected; otherwise the
                    // dialog shows them, with null lists passed as empty, and any selection waits
                    // for ChangeAddressListener.onConfirm.
                    if (stock.notAvailable.isNullOrEmpty() && stock.partiallyAvailable.isNullOrEmpty()) {
                        Timber.d("=====> no problem with stock, every products are available")
                        AddressRepository.setSelectedAddress(address)
                        listViewModel.updateDefaultShippingAddress(address.id.toString())
                    } else {
                        AppDialogs.showUnavailableItemsDialog(
                            context,
                            stock.notAvailable ?: emptyList(),
                            stock.partiallyAvailable ?: emptyList(),
                            ChangeAddressListener(address, this@AddressListFragment)
                        )
                    }
                }
            }
        }
        // Unlike the other observers, this one reads the error with peekContent, not
        // getContentIfNotHandled.
        listViewModel.getErrorState().observe(viewLifecycleOwner) { event ->
            val error = event?.peekContent()
            if (error != null) {
                AppDialogs.showErrorDialog(
                    requireContext(), getString(R.string.errorTitle), error.error
                )
            }
        }
        listViewModel.getMemberCheckResult().observe(viewLifecycleOwner) { event ->
            if (event?.getContentIfNotHandled() != null) {
                Timber.d("=====> updateDefaultShippingAddressEvent")
                listViewModel.fetchCategories()
            }
        }
        listViewModel.getCategoriesLoaded().observe(viewLifecycleOwner) { event ->
            if (event?.getContentIfNotHandled() != null) {
                Timber.d("=====> categoriesFetchedEvent")
                // Loaded categories end the selection flow by leaving this screen.
                onBackPressed()
            }
        }
    }

    //endregion

    //region Lifecycle

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so addresses added or edited on other screens appear on return.
        cartViewModel.loadAddresses()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        saveCurrentPathForAnalytics(NavigationTarget.SHIPPING, requireContext())
        bindListView()
        observeViewModel()
    }

    //endregion

    override fun setupToolbar() {
        setActivityToolbar(ToolbarMode.TOOLBAR_BACK)
        requireAppCompatActivity().supportActionBar?.also { supportActionBar ->
            supportActionBar.setDisplayHomeAsUpEnabled(true)
            // The title follows the same select-mode argument that drives selection.
            supportActionBar.setTitle(if (argsLazy.isSelectMode) R.string.selectAddressTitle else R.string.addressesTitle)
        }
    }

    /**
     * It is an inner class, so it can reach addressListView directly; the fragment argument is
     * used for navigation.
     */
    private inner class ItemsCollector(private val fragment: AddressListFragment) : FlowCollector<List<Address?>?> {
        suspend fun collectItems(value: List<Address?>?) {
            // A null emission is ignored and leaves the loading state as it is.
            if (value == null) return
            addressListView.setLoading(false)
            // An empty list with a required address navigates away instead of showing an empty
            // list. Otherwise nulls are dropped: [a, null, b] shows a and b, while [null] is not
            // empty and shows an empty list.
            if (value.isEmpty() && AddressRepository.isAddressRequired) {
                fragment.navigateToDirections(AddressListDirections.Companion.listAction())
            } else {
                addressListView.setItems(value.filterNotNull())
            }
        }

        override suspend fun emit(value: List<Address?>?) {
            collectItems(value)
        }
    }

    /**
     * A nested class with no outer access, so it keeps its own fragment reference to reach
     * listViewModel.
     */
    private class ChangeAddressListener(private val address: Address, private val fragment: AddressListFragment) : AppDialogs.ConfirmationListener {
        override fun onConfirm() {
            Timber.d("=====> onConfirm change address")
            // Confirming marks the change as accepted, then runs the same selection steps as the
            // direct path.
            CartRepository.setAddressChangeConfirmed(true)
            AddressRepository.setSelectedAddress(address)
            fragment.listViewModel.updateDefaultShippingAddress(address.id.toString())
        }

        /**
         * Dismissing leaves the previous shipping address selected.
         */
        override fun onDismiss() {
            Timber.d("=====> onDismiss change address")
        }
    }
}
