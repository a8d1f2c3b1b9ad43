/*
 * Dialog listing providers from TrProviderViewModel that turns a tap into a payment choice on the
 * activity-scoped PaymentViewModel. onCreateDialog builds the adapter from providers the view
 * model already holds, or triggers loadProviders and starts empty. It then collects trProviders to
 * refill the adapter, or dismisses when an empty list arrives. Five provider codes map straight to
 * a PaymentMethod2 and close the dialog; other choices with a redirectUrl mark the cart loaded and
 * navigate to a web payment page.
 */
package com.renravia.labellevie.ui.pages.paymentmethod.tr_selection

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.cart.CartManager
import com.renravia.labellevie.ui.BaseActivity
import app.databinding.RecyclerFrameBinding
import app.model.TrdProvider
import payment.PaymentMethod2
import payment.PaymentViewModel
import provider.ProviderItem
import provider.TrProviderViewModel
import timber.log.Timber
import app.util2.navigateToDirections

class TrProviderSelectionFragment : DialogFragment(),
    TrProviderAdapter.ItemClickListener
{
    // Must be assigned before onItemClicked runs; onCreateDialog assigns it only when the host is
    // a BaseActivity.
    private lateinit var paymentViewModel: PaymentViewModel
    private val vm: TrProviderViewModel by viewModels()
    private var binding: RecyclerFrameBinding? = null
    private var adapter: TrProviderAdapter? =
        null

    // Returns a copy of the cached providers if there are any; otherwise it starts loadProviders
    // and returns an empty list, and the collector fills the adapter once results arrive.
    private fun currentProviders(): List<ProviderItem> {
        val providers = ArrayList<ProviderItem>()
        if (!vm.trProviders.value.isNullOrEmpty()) {
            return vm.trProviders.value?.toMutableList() ?: providers
        }
        vm.loadProviders()
        return providers
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = AlertDialog.Builder(requireActivity())
        binding = RecyclerFrameBinding.inflate(layoutInflater, null, false)
        (activity as? BaseActivity)?.let {
            paymentViewModel = ViewModelProvider(it).get(PaymentViewModel::class.java)
        }
        // Collection is suspended while the fragment is below STARTED. A null value is ignored, a
        // non-empty list refills the adapter, and an empty list closes the dialog.
        lifecycleScope.launchWhenStarted {
            vm.trProviders.collect {
                Timber.d("===> trProviders.collect: it=$it")
                if (it != null && it.isNotEmpty()) {
                    adapter?.setItems(it)
                } else if (it?.isEmpty() == true) {
                    Timber.d("===> trProviders.collect: it.isEmpty()")
                    dismiss()
                }
            }
        }

        binding?.recyclerView?.layoutManager = LinearLayoutManager(context)
        // Assigned before the dialog starts, so the first collected value finds a non-null
        // adapter.
        adapter = TrProviderAdapter(currentProviders(), this)
        binding?.recyclerView?.adapter = adapter
        builder.setView(binding?.root)
        return builder.create()
    }

    override fun onItemClicked(choice: ProviderItem) {
        Timber.d("=====> onItemClicked: choice=$choice")
        if (choice.code == TrdProvider.BIMPLY.code) {
            paymentViewModel.selectPaymentMethod(PaymentMethod2.TR_DIGITAL_SOLNONOR_BIMPLY)
            dismiss()
            return
        } else if (choice.code == TrdProvider.RESTOFLASH.code) {
            paymentViewModel.selectPaymentMethod(PaymentMethod2.TR_DIGITAL_SOLNONOR_RESTOFLASH)
            dismiss()
            return
        } else if (choice.code == TrdProvider.UP.code) {
            paymentViewModel.selectPaymentMethod(PaymentMethod2.TR_DIGITAL_SOLNONOR_UP)
            dismiss()
            return
        } else if (choice.code == TrdProvider.SWILE.code) {
            paymentViewModel.selectPaymentMethod(PaymentMethod2.TR_DIGITAL_SOLNONOR_SWILE)
            dismiss()
            return
        } else if (choice.code == TrdProvider.SODEXO.code) {
            paymentViewModel.selectPaymentMethod(PaymentMethod2.TR_DIGITAL_SOLNONOR_SODEXO)
            dismiss()
            return
        } else if (choice.code == TrdProvider.EDENRED.toString().lowercase()) {
            if (choice.redirectUrl == null) {
                Timber.d("=====> LocalCart.isPaymentTransactionInProgress = true 11")
                CartManager.setLoaded(true)
                dismiss()
            } else {
                paymentViewModel.setIntendedProvider(TrdProvider.EDENRED)
                paymentViewModel.selectPaymentMethod(PaymentMethod2.TR_DIGITAL_EDENRED)
            }
        }
        // Reached by Edenred and by codes that match none of the five branches; the web request
        // opens as an order payment with no title.
        choice.redirectUrl?.let { redirectUrl ->
            Timber.d("=====> LocalCart.isPaymentTransactionInProgress = true 12")
            CartManager.setLoaded(true)

            navigateToDirections(
                PaymentUrlHelper.buildWebRequest(
                    url = redirectUrl,
                    title = null,
                    isOrderPayment = true
                )
            )
        }
    }
}
