/*
 * Hosts an AddressB2BView as a search screen with no toolbar and with the bottom navigation
 * hidden. It reacts to three listener events from that view: going back, returning home after a
 * save, or opening the address editor in B2C edit mode for a chosen address. onCreateView must run
 * before onViewCreated because the listener setup and the result handling both use the lateinit
 * searchView. If a shipping-address-changed result is found on arrival, it is passed on and the
 * screen closes itself. A companion flag records whether an instance is between onResume and
 * onPause.
 */
package com.renravia.labellevie.ui.pages.addressB2B

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import alert.dialog.ToolbarMode
import androidx.fragment.app.viewModels
import app.category.CategoryViewModel
import app.util2.NavExtensions
import com.renravia.labellevie.domain.entities.Address
import com.renravia.labellevie.ui.fragments.BaseFragment
import timber.log.Timber

class AddressB2BSearchFragment : BaseFragment() {

    private lateinit var searchView: AddressB2BView

    private val viewModel: CategoryViewModel by viewModels()
    /**
     * Read once, on first use; null arguments or a missing key give false.
     */
    private val isFromCheckoutLazy = lazy { arguments?.getBoolean("ARG_IS_FROM_CHECKOUT") ?: false }

    override fun setupToolbar() {
        setActivityToolbar(ToolbarMode.NONE)
        requireAppCompatActivity().supportActionBar?.setDisplayHomeAsUpEnabled(false)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        searchView = AddressB2BView(requireContext(), this, viewModel, isFromCheckout())
        return searchView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        Timber.d("====> onViewCreated isFromCheckout=${isFromCheckout()}")
        setupSearchListener()
        handleAddressChangeResult()
    }

    override fun onResume() {
        super.onResume()
        // The flag lives in the companion object, so all instances share it and it reflects
        // whichever one last ran onResume or onPause.
        resumed = true
        setBottomNavigationVisible(false)
    }

    override fun onPause() {
        super.onPause()
        resumed = false
    }

    private fun setupSearchListener() {
        searchView.listener = (object : AddressB2BView.AddressSelectionListener {
            override fun onBackPressed() {
                Timber.d("====> AddressB2BSearchFragment onBackPressed")
                this@AddressB2BSearchFragment.onBackPressed()
            }

            override fun onAddressSaved() {
                Timber.d("====> AddressB2BSearchFragment onBackToHome")
                NavExtensions.navigateBackToHome(this@AddressB2BSearchFragment)
            }

            override fun onDeliveryInfoRequested(address: Address) {
                setBottomNavigationVisible(false)
                navigateToEditAddress(address)
            }
        })
        setBottomNavigationVisible(false)
    }

    /**
     * Only a stored true does anything; false or no value leaves the screen unchanged. Posting
     * onBackPressed delays the pop until the view has handled its queued work, instead of
     * navigating from inside onViewCreated.
     */
    private fun handleAddressChangeResult() {
        NavExtensions.getSavedStateFromFragment<Boolean>(
                this,
                "RESULT_KEY_USER_CHANGED_HIS_SHIPPING_ADDRESS",
            )
            .takeIf { it == true }
            ?.let {
                NavExtensions.setCurrentSavedStateValue(
                    this,
                    "RESULT_KEY_USER_CHANGED_HIS_SHIPPING_ADDRESS", it)
                searchView.post { onBackPressed() }
            }
    }

    private fun isFromCheckout(): Boolean {
        return isFromCheckoutLazy.value
    }

    private fun navigateToEditAddress(address: Address) {
        val action = AddressB2BActions.create(
            address = address,
            isEditMode = false,
            isB2CEditMode = true,
        )
        NavExtensions.navigateToDirections(this, action)
    }
    companion object {
        private var resumed: Boolean = false
        fun isResumed(): Boolean = resumed
    }
}
