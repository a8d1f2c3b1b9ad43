/*
 * Renders the cart's price breakdown: cart total, final total, credits used, promo discount,
 * delivery fees and rows for TR Digital, TR Paper, subvention, rest to pay and TR Paper credits.
 * Each setter formats its amount with AppUtils.formatPrice, and most hide their row when the
 * amount is null or exactly zero. lineFour is shared by setRestToPay,
 * setFinalRestToPayOrCreditMessage and setHasUnlimitedFunds, so the last call decides its text and
 * visibility. The listener is used only by the TR Paper row's action button.
 */
package com.renravia.labellevie.ui.components.cart

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import app.cart.options.CartSummaryListener
import app.databinding.CartSummaryBinding
import com.renravia.labellevie.R
import app.util2.AppUtils
import timber.log.Timber

class CartSummaryView(context: Context?,
                      attrs: AttributeSet?): RelativeLayout(context, attrs) {

    private val binding = CartSummaryBinding.inflate(LayoutInflater.from(context), this, true)
    private var listener: CartSummaryListener? = null


    fun setCreditsReceived(creditsReceived: Double?) {
        Timber.d("=====> CartSummaryView.setCreditsReceived (for TR Paper): $creditsReceived")
        // Zero or negative credits hide the row as well as null does.
        if (creditsReceived == null || creditsReceived <= 0) {
            binding.sixthLabel.visibility = GONE
            return
        }
        binding.sixthLabel.text = context.getString(
            R.string.trPaperCredits, AppUtils.formatPrice(creditsReceived, true))
        binding.sixthLabel.visibility = VISIBLE
    }

    fun setCreditsUsed(value: Double) {
        Timber.d("=====> CartSummaryView.setCreditsUsed: $value")
        // The amount is shown negated as a deduction, e.g. 5.0 is formatted from -5.0. Only an
        // exact 0.0 hides the label and value, and a negative input would display as a positive
        // amount.
        binding.valueOne.text = AppUtils.formatPrice(-value, true)
        binding.secondLabel.visibility = if (value == 0.0) GONE else VISIBLE
        binding.valueOne.visibility = if (value == 0.0) GONE else VISIBLE
    }

    fun setDeliveryFees(value: Double) {
        Timber.d("=====> CartSummaryView.setDeliveryFees: $value")
        // An exact 0.0 shows the free delivery string. Other amounts use formatPrice without the
        // second argument that the other rows pass.
        binding.fourthLabel.text =
            if (value == 0.0) context.getString(R.string.deliveryFree)
            else AppUtils.formatPrice(value)
    }

    fun setFinalRestToPayOrCreditMessage(message: String?) {
        Timber.d("=====> CartSummaryView.setFinalRestToPayOrCreditMessage: $message")
        if (message.isNullOrBlank()) {
            binding.lineFour.visibility = GONE
            return
        }

        binding.lineFour.visibility = VISIBLE
        binding.lineFour.setLabel(message)
    }

    fun setHasUnlimitedFunds(hasUnlimitedFunds: Boolean) {
        Timber.d("=====> CartSummaryView.setHasUnlimitedFunds: $hasUnlimitedFunds")
        // This only replaces lineFour's label and leaves its visibility alone. If lineFour was
        // hidden earlier, the text stays hidden, and false changes nothing.
        if (hasUnlimitedFunds) {
            binding.lineFour.setLabel(context.getString(R.string.unlimitedFunds))
        }
    }

    fun setPromoCode(value: Double) {
        Timber.d("=====> CartSummaryView.setPromoCode: $value")
        // Same rule as setCreditsUsed: the discount is shown negated, and only an exact zero hides
        // the label and value.
        binding.valueTwo.text = AppUtils.formatPrice(-value, true)
        binding.fifthLabel.visibility = if (value == 0.0) GONE else VISIBLE
        binding.valueTwo.visibility = if (value == 0.0) GONE else VISIBLE
    }

    fun getListener(): CartSummaryListener? = listener

    fun setListener(listener: CartSummaryListener?) {
        this.listener = listener
    }

    fun setRestToPay(value: Double?) {
        Timber.d("=====> CartSummaryView.setRestToPaySummary: $value")
        // The zero check is exact, so a negative rest to pay is still shown.
        if (value == null || value == 0.0) {
            binding.lineFour.visibility = GONE
            return
        }

        binding.lineFour.visibility = VISIBLE
        binding.lineFour.setLabel(context.getString(
            R.string.restToPay, AppUtils.formatPrice(value, true)))
    }

    fun setSubvention(value: Double?) {
        Timber.d("=====> CartSummaryView.setSubventionSummary: $value")
        if (value == null || value == 0.0) {
            binding.lineThree.visibility = GONE
            return
        }

        binding.lineThree.visibility = VISIBLE
        binding.lineThree.setLabel(context.getString(
            R.string.subvention, AppUtils.formatPrice(value, true)))
    }

    fun setTotalCart(value: Double) {
        Timber.d("=====> CartSummaryView.setTotalCart: $value")
        binding.valueThree.text = AppUtils.formatPrice(value, true)
    }

    fun setTotalTTC(value: Double) {
        Timber.d("=====> CartSummaryView.setTotalFinal: $value")
        binding.totalValue.text = AppUtils.formatPrice(value, true)
    }

    fun setTrDigitalPaymentSummary(value: Double?) {
        Timber.d("=====> CartSummaryView.setTrDigitalPaymentSummary: $value")
        if (value == null || value == 0.0) {
            binding.lineOne.visibility = GONE
            return
        }
        binding.lineOne.visibility = VISIBLE
        binding.lineOne.setLabel(context.getString(
            R.string.trDigitalPayment, AppUtils.formatPrice(value, true)))
    }

    fun setTrPaperPayment(value: Double?) {
        Timber.d("=====> CartSummaryView.setTrPaperPaymentSummary: $value")
        if (value == null || value == 0.0) {
            binding.lineTwo.visibility = GONE
            // The click listener is removed while the row is hidden and attached again on each
            // non-zero call.
            binding.lineTwo.setActionButtonClickListener(null)
            return
        }

        binding.lineTwo.visibility = VISIBLE
        binding.lineTwo.setLabel(context.getString(
            R.string.trPaperPayment, AppUtils.formatPrice(value, true)))
        // The listener field is read at click time, so a setListener call after this still takes
        // effect. With no listener set, a click does nothing.
        binding.lineTwo.setActionButtonClickListener { listener?.onTrPaperClick() }
    }
}
