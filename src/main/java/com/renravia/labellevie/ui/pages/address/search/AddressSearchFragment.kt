package com.renravia.labellevie.ui.pages.address.search

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import alert.dialog.ToolbarMode
import com.renravia.labellevie.R.string as StringRes
import app.util2.AppUuid
import app.util2.navigateToDirections
import com.renravia.labellevie.domain.entities.Address
import com.renravia.labellevie.ui.fragments.BaseFragment

class AddressSearchFragment : BaseFragment() {
    private lateinit var view: AddressSearchView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        view = AddressSearchView(requireContext(), this)

        return view
    }

    /**
     * setupListener relies on onCreateView having assigned the lateinit view first.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setupListener()
    }

    override fun setupToolbar() {
        setActivityToolbar(mode = ToolbarMode.TOOLBAR_BACK)

        val actionBar = requireAppCompatActivity().supportActionBar

        // This is skipped when the activity has no support action bar.
        actionBar?.let { actionBar ->
            actionBar.u(true)
            actionBar.y(StringRes.addressSearchTitle)
        }
    }

    private fun setupListener() {
        view.listener = object : AddressSearchView.AddressSearchListener {
            override fun onAddressSelected(address: Address) {
                val activity = requireActivity()
                // The keyboard is hidden only on selection; cancel navigates without hiding it.
                AppUuid.hideKeyboard(activity = activity)
                navigateToEdit(address = address)
            }

            override fun onCancel() {
                // Cancel still opens the edit screen, with no address.
                navigateToEdit(address = null)
            }
        }
    }

    private fun navigateToEdit(address: Address?) {
        navigateToDirections(this, AddressSearchDirections.editAction(address))
    }
}
