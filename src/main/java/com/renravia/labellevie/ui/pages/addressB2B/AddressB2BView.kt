/*
 * Builds the address search screen. Typed text drives the view model's search, and each non-null
 * list emitted by its banners flow fills the recycler. A tapped address either opens the edit
 * screen, goes to the listener for delivery info, or is selected through the view model, sometimes
 * after a confirmation dialog. The selection result arrives on emptyCartResult, which restores the
 * dimmed layout and calls back to the listener. Both flows are collected from the fragment's view
 * lifecycle scope, suspended while it is below started.
 */
package com.renravia.labellevie.ui.pages.addressB2B

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.cart.CartManager
import app.category.CategoryViewModel
import app.databinding.RecyclerEditBinding
import com.renravia.labellevie.R
import app.util2.navigateToDestinationSafely
import app.util2.setCurrentSavedStateValue
import com.renravia.labellevie.data.repositories.MemberRepository
import com.renravia.labellevie.data.repositories.WorkAddressRepository
import com.renravia.labellevie.domain.entities.Address
import com.renravia.labellevie.ui.AppDialogs
import com.renravia.labellevie.ui.BaseActivity
import com.renravia.labellevie.ui.MainActivity
import timber.log.Timber

class AddressB2BView(
    context: Context,
    private val fragment: AddressB2BSearchFragment,
    private val addressB2BViewModel: CategoryViewModel,
    private val backOnSave: Boolean
) : RelativeLayout(context) {
    private val binding = RecyclerEditBinding.inflate(LayoutInflater.from(context), this, true)
    var listener: AddressSelectionListener? = null
    private val recyclerAdapter: AddressB2BAdapter

    init {
        recyclerAdapter = AddressB2BAdapter()

        recyclerAdapter.setOnItemClickListener(object : AddressB2BAdapter.OnItemClickListener {
            override fun onItemClicked(address: Address) {
                Timber.d("====> onItemClicked: $address")
                // Regular addresses go to the edit screen. B2C addresses that are not in the
                // user's list and lack delivery info go to the listener. Every other address is
                // selected.
                if (address.isRegularAddress()) {
                    (this@AddressB2BView.context as FragmentActivity).navigateToDestinationSafely(R.id.addressModifyFragment, AddressB2BActions.create(address).arguments)
                } else if (address.isB2CAddress() && !address.isAlreadyInUserAddresses() && address.isMissingDeliveryInfo()) {
                    askDeliveryInfo(address)
                } else {
                    chooseAddress(address)
                }
            }
        })

        binding.recyclerView.adapter = recyclerAdapter
        binding.recyclerView.layoutManager = LinearLayoutManager(this@AddressB2BView.context)


        fragment.viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            addressB2BViewModel.banners.collect {
                if (it != null) recyclerAdapter.setItems(it)
            }
        }
        binding.editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(editable: Editable?) {
                val query = editable?.toString()

                // Blank text empties the list, and one or two characters change nothing. A search
                // starts from three characters: "ab" keeps the previous results, while "abc"
                // searches.
                when {
                    query.isNullOrBlank() -> {
                        recyclerAdapter.setItems(emptyList())
                    }

                    query.length > 2 -> {
                        search(query)
                    }
                }
            }
        })

        binding.thirdText.setOnClickListener { view: View -> onAddClicked(context, view) }
        (context as? BaseActivity)?.showKeyboard(binding.editText)

        fragment.viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            // A non-null result is written to the saved state under the shipping-address key. True
            // ends progress, then goes back or reports the save depending on backOnSave. False
            // ends progress and goes back.
            addressB2BViewModel.emptyCartResult.collect {
                if (it != null) {
                    fragment.setCurrentSavedStateValue(
                        "RESULT_KEY_USER_CHANGED_HIS_SHIPPING_ADDRESS",
                        it
                    )
                }
                if (it == true) {
                    val mainActivity = context as? MainActivity
                    mainActivity?.updateVisibleCartInfo()
                    hideProgress()
                    if (context != null) {
                        if (backOnSave) {
                            listener?.onBackPressed()
                        } else {
                            listener?.onAddressSaved()
                        }
                    }
                } else if (it == false) {
                    hideProgress()
                    listener?.onBackPressed()
                }
                // The result is cleared after every emission, including null, so a handled result
                // is not processed again.
                addressB2BViewModel.emptyCartResult.value = null
            }
        }

        // Runs one empty-query search at creation. The text watcher never searches on blank input;
        // it only clears the list.
        search("")
    }

    /**
     * The listener is always asked to go back first. The request dialog opens only in a
     * MainActivity, for a non-member, when hasNoAddress() is false.
     */
    private fun onAddClicked(context: Context, view: View) {
        listener?.onBackPressed()
        (context as? MainActivity)?.apply {
            if (!MemberRepository.isMember() && !WorkAddressRepository.hasNoAddress()) {
                showContentDialog(AddressB2BRequestFragment())
                setContentDialogVisible(false)
                hideProgress()
            }
        }
    }

    private fun askDeliveryInfo(address: Address) {
        Timber.d("====> askDeliveryInfo: $address")
        listener?.onDeliveryInfoRequested(address)
    }

    private fun hideProgress() {
        fragment.hideProgress()
        binding.root.alpha = 1f
    }

    private fun chooseAddress(address: Address) {
        // A change is needed only when the cart is not empty, a current address exists, the chosen
        // address has a mainAlternate, and that main alternate differs from the current one.
        val needToChangeAddress =
            CartManager.isCartNotEmpty() && WorkAddressRepository.currentAddress().let { currentAddress ->
                currentAddress != null && address.mainAlternate != null && !address.isSameMainAlternate(
                    currentAddress
                )
            }
        // When a change is needed, selection waits for the dialog's confirm action and then passes
        // true as the extra flag. Otherwise the address is selected at once with the one-argument
        // call.
        if (needToChangeAddress) {
            AppDialogs.showAddressTypeDialog(
                context,
                address.typeLabelForChangeAddressConfirmDialog
            ) { _, _ -> onChangeConfirmed(address, needToChangeAddress) }
            return
        } else {
            showProgress()
            addressB2BViewModel.selectB2BAddress(address)
        }
    }

    private fun onChangeConfirmed(address: Address, needToChangeAddress: Boolean) {
        showProgress()
        addressB2BViewModel.selectB2BAddress(address, needToChangeAddress)
    }

    private fun search(query: String) {
        addressB2BViewModel.searchCategories(query)
    }

    /**
     * Halves the layout's opacity while the fragment shows progress. hideProgress sets it back to
     * 1.
     */
    private fun showProgress() {
        fragment.showProgress()
        binding.root.alpha = .5f
    }

    /**
     * The host sets these callbacks through the nullable listener field. While it is null, every
     * call is skipped.
     */
    interface AddressSelectionListener {
        fun onBackPressed()
        fun onDeliveryInfoRequested(address: Address)
        fun onAddressSaved()
    }
}
