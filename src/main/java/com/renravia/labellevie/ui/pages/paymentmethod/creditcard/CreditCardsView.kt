/*
 * Builds the card-list screen. It inflates its layout, creates a CreditCardListAdapter and passes
 * that adapter's edit, delete and add callbacks on to its own optional listener. A tap on cardView
 * is reported as a back request. setCreditCards hands the list to the adapter. setProgressVisible
 * switches between a progress-only state and the full content state.
 */
package com.renravia.labellevie.ui.pages.paymentmethod.creditcard

import app.databinding.CardListBinding
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.renravia.labellevie.domain.entities.CreditCard
import timber.log.Timber

class CreditCardsView(context: Context) : RelativeLayout(context) {

    interface CreditCardsViewListener {
        fun onCardEditRequested(creditCard: CreditCard)
        fun onCardDeleteRequested(creditCard: CreditCard)
        fun onAddCardRequested()
        fun onBackRequested()
    }

    var listener: CreditCardsViewListener? = null

    // Views
    private val binding = CardListBinding.inflate(LayoutInflater.from(context), this, true)

    // Adapter
    private lateinit var listAdapter: CreditCardListAdapter

    init {
        // Click listener
        binding.cardView.setOnClickListener { listener?.onBackRequested() }

        // List
        setupList()
    }

    /**
     * This must run from init, because setCreditCards uses the lateinit adapter and would throw if
     * it were called before the adapter was assigned.
     */
    private fun setupList() {
        listAdapter = CreditCardListAdapter()
        // Each relay reads the outer listener at call time, so a listener assigned after
        // construction still receives the events.
        listAdapter.listener = object : CreditCardListAdapter.CardSelectionListener {
            override fun onCardEditRequested(creditCard: CreditCard) {
                listener?.onCardEditRequested(creditCard)
            }

            override fun onCardDeleteRequested(creditCard: CreditCard) {
                listener?.onCardDeleteRequested(creditCard)
            }

            override fun onAddCardRequested() {
                listener?.onAddCardRequested()
            }
        }
        binding.recycler.adapter = listAdapter
        // With no layout manager the RecyclerView lays out no rows, so the list gets a vertical
        // LinearLayoutManager here.
        binding.recycler.layoutManager = LinearLayoutManager(context)
    }

    // Setters
    fun setCreditCards(creditCards: List<CreditCard>) {
        // This replaces the adapter's whole list; no cards are merged or kept from before.
        listAdapter.setCards(creditCards)
    }

    fun setProgressVisible(isVisible: Boolean) {
        Timber.d("=====> setProgressVisible: $isVisible")
        // The two branches set exact opposites. While loading, only the progress bar is shown, and
        // the title, subtitle, back card and list come back together when loading ends.
        if (isVisible) {
            binding.progressBar.visibility = View.VISIBLE
            binding.subtitleText.visibility = View.GONE
            binding.cardView.visibility = View.GONE
            binding.titleText.visibility = View.GONE
            binding.recycler.visibility = View.GONE
        } else {
            binding.progressBar.visibility = View.GONE
            binding.subtitleText.visibility = View.VISIBLE
            binding.cardView.visibility = View.VISIBLE
            binding.titleText.visibility = View.VISIBLE
            binding.recycler.visibility = View.VISIBLE
        }
    }
}
