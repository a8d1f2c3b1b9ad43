/*
 * Shows a list of credit cards in a RecyclerView, with one extra row at the top when
 * PaymentRepository.isGooglePayReady() returns true. That row takes position 0 and pushes every
 * card down by one, so getItemCount, getItemViewType and onBindViewHolder all apply the same
 * offset. Taps on rows are passed to the optional listener. setCards swaps in a whole new list and
 * redraws everything.
 */
package com.renravia.labellevie.ui.pages.paymentmethod.creditcard

import com.renravia.labellevie.R
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.renravia.labellevie.data.repositories.PaymentRepository
import com.renravia.labellevie.domain.entities.CreditCard
import com.renravia.labellevie.domain.entities.PaymentType

class CreditCardListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    interface CardSelectionListener {
        fun onCardDeleteRequested(creditCard: CreditCard)
        fun onCardEditRequested(creditCard: CreditCard)
        fun onAddCardRequested()
    }

    private val cards = mutableListOf<CreditCard>()
    var listener: CardSelectionListener? = null

    companion object {
        private const val ADD_CARD_TYPE = 0
        private const val CARD_TYPE = 1
    }

    /**
     * Both getters ask PaymentRepository again on every access and keep no stored value.
     */
    private val shouldShowAddCard get() = PaymentRepository.isGooglePayReady()
    private val isGooglePay get() = (PaymentRepository.getPaymentType() == PaymentType.GOOGLE_PAY)

    fun setCards(newCards: List<CreditCard>) {
        cards.clear()
        cards.addAll(newCards)

        // The old and new lists are not compared, so every visible row is bound again.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        // For example, 3 cards plus the extra row give 4 items, and without the extra row they
        // give 3.
        return if (shouldShowAddCard) cards.size + 1 else cards.size
    }

    override fun getItemViewType(position: Int): Int {
        return if (position == 0 && shouldShowAddCard) ADD_CARD_TYPE else CARD_TYPE
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == ADD_CARD_TYPE) {
            val container = LayoutInflater.from(parent.context).inflate(R.layout.item_google_pay, parent, false) as ViewGroup
            AddCardViewHolder(container)
        } else {
            val card = CreditCardView(parent.context)
            CardViewHolder(card)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is AddCardViewHolder) {
            holder.bind(isGooglePay)
            return
        }

        if (holder is CardViewHolder) {
            // Takes the extra row off the position. With that row shown, position 1 maps to
            // cards[0]; without it, position 0 maps to cards[0].
            val index = position - (if (shouldShowAddCard) 1 else 0)
            // A card is only shown as selected when Google Pay is not the chosen payment type
            holder.bind(cards[index], !isGooglePay && PaymentRepository.getAllPaymentMethods()?.id == cards[index].id)
            return
        }
    }

    // View Holder
    inner class CardViewHolder(private val view: CreditCardView) : RecyclerView.ViewHolder(view) {
        fun bind(card: CreditCard, selected: Boolean) {
            view.setData(card)
            view.isSelected = selected
            // A new callback object is set on each bind, so a recycled view reports the card it
            // shows now rather than the card it showed before.
            view.listener = object : CreditCardView.CreditCardViewListener {
                override fun onSelected() {
                    listener?.onCardDeleteRequested(card)
                }

                override fun onDeleteClicked() {
                    listener?.onCardEditRequested(card)
                }
            }
        }
    }

    inner class AddCardViewHolder(private val root: ViewGroup) : RecyclerView.ViewHolder(root) {
        private val checkedView: View = root.findViewById(R.id.google_pay_checked)
        private val uncheckedView: View = root.findViewById(R.id.google_pay_unchecked)

        init {
            // The listener is read when the tap happens, so it can be set on the adapter after
            // this holder is created.
            root.setOnClickListener { listener?.onAddCardRequested() }
        }

        fun bind(isSelected: Boolean) {
            // The two indicator views are always in opposite states: one is VISIBLE and the other
            // is GONE.
            checkedView.visibility = if (isSelected) View.VISIBLE else View.GONE
            uncheckedView.visibility = if (!isSelected) View.VISIBLE else View.GONE
            root.isSelected = isSelected
        }
    }
}
