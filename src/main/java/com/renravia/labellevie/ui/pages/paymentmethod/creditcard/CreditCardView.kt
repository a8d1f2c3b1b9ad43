/*
 * Draws one credit-card row by inflating a header layout into itself, and passes the root tap and
 * the close-button tap to its optional listener. setData fills in the icon, title and subtitle
 * using the companion CardFormatter. It also marks the row selected when the card's id matches the
 * card held by PaymentRepository.getTrProviders().
 */
package com.renravia.labellevie.ui.pages.paymentmethod.creditcard

import app.databinding.HeaderBinding
import com.renravia.labellevie.R
import android.content.Context
import android.view.LayoutInflater
import android.widget.RelativeLayout
import com.renravia.labellevie.data.repositories.PaymentRepository
import com.renravia.labellevie.domain.entities.CreditCard

class CreditCardView(context: Context) : RelativeLayout(context) {
    interface CreditCardViewListener {
        fun onSelected()
        fun onDeleteClicked()
    }

    var listener: CreditCardViewListener? = null

    // Views
    private val binding = HeaderBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        // Click listeners
        binding.root.setOnClickListener { listener?.onSelected() }
        binding.closeButton.setOnClickListener { listener?.onDeleteClicked() }
    }

    fun setData(creditCard: CreditCard) {
        // The provider value is cast to a nullable CreditCard. When that value is null the id
        // check gives false and the row is not selected.
        binding.root.isSelected = (PaymentRepository.getTrProviders().value as CreditCard?)?.id == creditCard.id
        binding.icon.setImageResource(CardFormatter.iconFor(creditCard))
        binding.titleView.text = CardFormatter.formatBrandName(creditCard)
        binding.subtitleView.text = CardFormatter.formatCardLabel(creditCard)
    }

    // Card formatter
    companion object CardFormatter {
        fun formatCardLabel(creditCard: CreditCard): String {
            // "%04d" pads the last four digits with zeros, so a lastFour of 42 prints as "0042".
            // Month and year are printed as they are stored.
            return "...## ${"%04d".format(creditCard.lastFour)} - Expire le ${creditCard.expMonth}/${creditCard.expYear}"
        }

        fun formatBrandName(creditCard: CreditCard): String {
            // Each word separated by a space gets an upper-case first letter and keeps the rest as
            // it is, so "american express" becomes "American Express".
            return creditCard.brand
                .split(" ")
                .map { it.capitalize() }
                .joinToString(" ")
        }

        fun iconFor(creditCard: CreditCard): Int {
            // Spaces are removed and the match is case-sensitive. "american express" gets the Amex
            // icon, while "Visa" falls back to the generic card icon.
            return when (creditCard.brand.replace(" ", "")) {
                "americanexpress" -> R.drawable.ic_american_express
                "visa" -> R.drawable.ic_visa
                "mastercard" -> R.drawable.ic_mastercard
                else -> R.drawable.ic_credit_card
            }
        }
    }
}
