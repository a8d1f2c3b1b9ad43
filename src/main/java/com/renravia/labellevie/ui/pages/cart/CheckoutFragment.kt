package com.renravia.labellevie.ui.pages.cart

import checkout.CartStockCallback
import checkout.OrderSession
import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.renravia.labellevie.data.repositories.PaymentRepository
import com.renravia.labellevie.data.repositories.StartupRoute
import com.renravia.labellevie.domain.entities.Order
import com.renravia.labellevie.ui.DialogHelper
import preferences.PreferencesStore
import java.math.BigDecimal
import kotlin.jvm.internal.FunctionAdapter
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import resource.LoadResult
import timber.log.Timber

class CheckoutFragment : Fragment() {
    fun showAskMemberInfoDialog(goToLoginAfterUpdate: Boolean = false) {
        // With no current member there is no dialog and no update, so the flow stops here.
        val member = StartupRoute.currentMember() ?: return
        AskMemberInfoDialog(member) { firstName, lastName, phone, email ->
            launchMemberUpdate(member.id, firstName, lastName, phone, email, goToLoginAfterUpdate)
        }.show(parentFragmentManager, "ASK_MEMBER_INFO")
    }

}

class CartStockListener(
    private val requiresMemberCheck: Boolean,
    private val fragment: CheckoutFragment
) : CartStockCallback {
    override fun onCartItemsStockValid() {
        Timber.d("======> onCartItemsStockValid processCheckout")
        if (this.requiresMemberCheck) {
            val member = StartupRoute.currentMember()
            // A null member falls into the dialog branch. showAskMemberInfoDialog then returns at
            // once, so neither the dialog nor checkout follows.
            if (member == null || !member.isProfilComplete) {
                fragment.showAskMemberInfoDialog()
            } else {
                fragment.processCheckout()
            }
        } else {
            fragment.onCartFetched()
        }
    }

    override fun onCartStockError(itemsRemoved: List<*>) {
        Timber.d(" ======> onCartStockError")
        // No context means the fragment is detached, and the stock error is dropped.
        fragment.context?.let { context ->
            DialogHelper.showCartStockError(context, itemsRemoved, StockErrorDismissListener(fragment))
        }
    }
}

class StockErrorDismissListener(
    private val fragment: CheckoutFragment
) : DialogHelper.DialogListener {
    override fun onConfirm() {
    }

    override fun onDismiss() {
        Timber.d("====> onDismiss cartItemsStockError popup")
        // If the fragment is no longer visible when the dialog closes, the cart is not reloaded.
        if (!fragment.isVisible) {
            return
        }
        // Progress is shown and the old views are cleared before the fetch, so stale items never
        // sit next to reloaded ones.
        fragment.showProgress()
        fragment.clearCartViews()
        fragment.fetchCart()
    }
}

class ConfirmListener(
    private val requiresMemberCheck: Boolean,
    private val fragment: CheckoutFragment
) : DialogHelper.DialogListener {
    override fun onConfirm() {
        Timber.d("====> onConfirm")
        if (this.requiresMemberCheck) {
            val member = StartupRoute.currentMember()
            if (member == null || !member.isProfilComplete) {
                fragment.showAskMemberInfoDialog(goToLoginAfterUpdate = true)
            } else {
                fragment.navigateToLogin()
            }
        } else if (!fragment.hasCartMinimumRequiredAmount()) {
            fragment.showProgress()
            fragment.fetchCart(skipAutoProcess = true, compensateDelay = true)
        }
    }

    override fun onDismiss() {
    }
}

private class LoadAndCollectLambda {
    suspend fun invoke() {
        StartupRoute().load().collect(IgnoreCollector)
    }
}

private class OrderSubmitLambda(
    private val orderId: String,
    private val fragment: CheckoutFragment,
    private val context: Context,
    private val amount: BigDecimal,
    private val taxAmount: Double,
    private val source: String
) {
    suspend fun invoke() {
        PaymentRepository().pollOrderStatus(orderId, 8000L)
            .collect(OrderResultCollector(fragment, context, amount, taxAmount, source))
    }
}

private class OrderResultCollector(
    private val fragment: CheckoutFragment,
    private val context: Context,
    private val amount: BigDecimal,
    private val taxAmount: Double,
    private val source: String
) : FlowCollector<LoadResult<Order>> {
    override suspend fun emit(value: LoadResult<Order>) {
        collectOrderResult(value)
    }

    suspend fun collectOrderResult(result: LoadResult<Order>) {
        // Only success results act. Other results, such as loading, are ignored and leave the
        // progress indicator showing.
        if (result.isSuccess) {
            // A success that carries an error skips tracking and the confirmation, but still
            // clears the in-progress flag and hides progress.
            if (result.error == null) {
                result.data?.let { order ->
                    fragment.trackOrderAnalytics(context, order, amount.toDouble(), taxAmount, source)
                }
                // This runs even when data is null, after tracking was skipped.
                fragment.showOrderConfirmation(result.data)
            }
            OrderSession.setOrderInProgress(false)
            // The in-progress flag is cleared before this 500 ms pause, so the progress indicator
            // stays up for half a second after another order could start.
            delay(500L)
            fragment.hideProgress()
        }
    }
}

// Drops every emitted value; collecting only drives the flow.
private object IgnoreCollector : FlowCollector<LoadResult<*>> {
    override suspend fun emit(value: LoadResult<*>) {
    }
}

// Observer backed by a function, compared through the wrapped function.
private class FunctionObserverWrapper<T>(
    private val function: (T) -> Unit
) : Observer<T>, FunctionAdapter {
    override fun onChanged(value: T) {
        function.invoke(value)
    }

    override val functionDelegate: Function<*>
        get() = function

    /**
     * Any Observer that is also a FunctionAdapter with an equal function counts as equal. hashCode
     * uses the same function, so wrappers made from one function match each other.
     */
    override fun equals(other: Any?): Boolean {
        if ((other is Observer<*>) && (other is FunctionAdapter)) {
            return functionDelegate == other.functionDelegate
        }
        return false
    }

    override fun hashCode(): Int {
        return function.hashCode()
    }
}

private class MemberUpdateLambda(
    private val memberId: Int?,
    private val firstName: String,
    private val lastName: String,
    private val phone: String,
    private val email: String,
    private val goToLoginAfterUpdate: Boolean,
    private val fragment: CheckoutFragment
) {
    suspend fun invoke() {
        StartupRoute().updateMember(memberId, firstName, lastName, phone, email)
            .collect(MemberUpdateCollector(goToLoginAfterUpdate, fragment))
    }
}

private class MemberUpdateCollector(
    private val goToLoginAfterUpdate: Boolean,
    private val fragment: CheckoutFragment
) : FlowCollector<LoadResult<Int>> {
    override suspend fun emit(value: LoadResult<Int>) {
        collectMemberUpdate(value)
    }

    suspend fun collectMemberUpdate(result: LoadResult<Int>) {
        if (result.isSuccess) {
            // A success result can still carry an error. Its message may be null, and
            // requireContext throws if the fragment is detached.
            if (result.error != null) {
                Timber.d("====> error askMemberInfoDialog")
                val message = result.error?.message
                DialogHelper.showDialog(
                    context = fragment.requireContext(),
                    title = fragment.getString(com.renravia.labellevie.R.string.member_info_error_title),
                    message = message)
            } else {
                Timber.d(" ====> Member profil updated successfully, processCheckout")
                if (this.goToLoginAfterUpdate) {
                    fragment.navigateToLogin()
                } else {
                    fragment.processCheckout()
                }
            }
        }
    }
}

class GiftMessageWatcher : TextWatcher {
    
    private fun saveGiftMessage(editable: Editable?, editor: android.content.SharedPreferences.Editor) {
        editor.putString("option_gift_message", editable.toString())
    }

    override fun afterTextChanged(s: Editable?) {
        // Every change rewrites the whole text under one key. A null Editable saves nothing.
        if (s != null) {
            PreferencesStore.edit { editor ->
                saveGiftMessage(s, editor)
            }
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

    override fun onTextChanged(s: CharSequence?, start: Int, count: Int, before: Int) = Unit
}
