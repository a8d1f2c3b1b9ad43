/*
 * Hosts the address search screen. It creates an AddressSearchView with itself as lifecycle owner,
 * sets a back-style toolbar with the search title, and turns the view's callbacks into navigation
 * to the edit screen. Choosing an address hides the keyboard and passes the address on; cancelling
 * navigates with a null address.
 */
package com.renravia.labellevie.ui.pages.address.search

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import alert.dialog.ToolbarMode
import com.renravia.labellevie.R
import com.renravia.labellevie.ui.BaseActivity
import app.util2.navigateToDirections
import com.renravia.labellevie.domain.entities.Address
import com.renravia.labellevie.ui.fragments.BaseFragment

class AddressSearchFragment : BaseFragment() {
    private lateinit var view: AddressSearchView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        view = AddressSearchView(requireContext(), this)

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // setupListener uses the view field assigned in onCreateView, not this parameter, so it
        // depends on onCreateView having run first.
        setupListener()
    }

    override fun setupToolbar() {
        setActivityToolbar(toolbarId = ToolbarMode.TOOLBAR_BACK)

        val actionBar = requireAppCompatActivity().supportActionBar

        actionBar?.let { actionBar ->
            actionBar.setDisplayHomeAsUpEnabled(true)
            actionBar.setTitle(R.string.addressSearchTitle)
        }
    }

    private fun setupListener() {
        view.listener = object : AddressSearchView.AddressSearchListener {
            override fun onAddressSelected(address: Address) {
                val activity = requireActivity()
                (activity as BaseActivity).hideKeyboard()
                navigateToEdit(address = address)
            }

            override fun onCancel() {
                navigateToEdit(address = null)
            }
        }
    }

    private fun navigateToEdit(address: Address?) {
        // Only the address is passed, so isEditMode and isB2CEditMode keep their false defaults.
        navigateToDirections(AddressSearchDirections.editAction(address))
    }
}
