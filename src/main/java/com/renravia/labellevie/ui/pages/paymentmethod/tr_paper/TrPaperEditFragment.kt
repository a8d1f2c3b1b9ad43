/*
 * Lets the user edit a list of titres restaurants, each row an amount and a quantity, and send it
 * to PaperViewModel. setupAdapter fills the list from the cart's server discounts, or with one
 * blank row if there are none. The footer adds a row only after checking the last row's quantity
 * and the configured maximum total. The toolbar's right button is set up on each resume and
 * cleared on pause, and it submits every row. A collector on paperState closes the screen on true,
 * or shows an error dialog on false and resets the state to null.
 */
package com.renravia.labellevie.ui.pages.paymentmethod.tr_paper

import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import app.cart.CartManager
import com.renravia.labellevie.data.repositories.ConfigRepository
import com.renravia.labellevie.domain.entities.TrPaper
import com.renravia.labellevie.domain.entities.total
import com.renravia.labellevie.ui.AppDialogs
import com.renravia.labellevie.ui.components.ToolbarFrichti
import com.renravia.labellevie.ui.fragments.BaseFragment2
import app.databinding.ListScreenBinding3
import app.paper.PaperAdapter
import app.paper.PaperItem
import app.paper.PaperViewModel
import app.paper.toTrPapers
import com.renravia.labellevie.R
import timber.log.Timber
import alert.dialog.ToolbarMode
import com.renravia.labellevie.ui.BaseActivity

class TrPaperEditFragment : BaseFragment2<ListScreenBinding3>() {

    private val viewModel: PaperViewModel by viewModels()

    private val adapter = PaperAdapter()

    private fun submitTrPapers() {
        // Reads the rows straight from the adapter, so the submitted list is what is currently
        // shown, including any row whose amount is still null.
        val trPapers = adapter.getItems().map { TrPaper(it.amount, it.quantity) }
        viewModel.updateTrPaperList(trPapers)
    }

    private fun scheduleFocusFirstItem() {
        // Posting defers the focus until the list has laid out its rows; before that getChildAt(0)
        // can be null and nothing gets focus.
        binding?.listView?.post {
            focusFirstItem()
        }
    }

    private fun focusFirstItem() {
        val firstItemView = binding?.listView?.getChildAt(0)

        if (firstItemView != null) {
            Timber.d("====> set focus on first item view=$firstItemView")
            (activity as? BaseActivity)?.showKeyboard(firstItemView.findViewById<EditText>(R.id.inputField))
        }
    }

    private fun onValidateClicked(view: View) {
        submitTrPapers()
    }

    private fun setupAdapter() {
        binding?.listView?.adapter = adapter

        // add a new item on click
        binding?.footerText?.setText(R.string.trPaperAdd)
        binding?.footerText?.setOnClickListener(::onAddTrClicked)

        // Read current titres restaurants
        val paperItems = CartManager.serverCartDiscounts
            .map { PaperItem(it.amount , it.quantity) }

        // An empty cart still gets one row with no amount and quantity 1, so there is always a row
        // to type into and a last row for onAddTrClicked to check.
        if (paperItems.isEmpty())
            adapter.addItem(PaperItem(null, 1))
        else
            adapter.replaceItems(paperItems)
    }


    private fun onAddTrClicked(view: View) {
        Timber.d("====> buttonAddTr clicked")

        // Only the last row is checked, so a zero quantity in an earlier row does not block adding
        // a new one.
        val lastPaperItem = adapter.getItem(adapter.count-1)

        when {
            lastPaperItem.quantity == 0 -> {
                AppDialogs.showMessageDialog(
                    requireContext(),
                    title = "Quantité non renseignée",
                    message = "Veuillez saisir une quantité"
                )
            }
            // Compares the total of every row with trPaperMaxAmount. For example, with a maximum
            // of 19 and rows totalling 20, the dialog is shown and no row is added.
            ConfigRepository.trPaperMaxAmount.let {
                adapter.getItems().toTrPapers().total() > it
            } -> {
                AppDialogs.showMessageDialog(
                    requireContext(),
                    title = "Montant maximum dépassé",
                    message = "Le montant maximum d'un titre restaurant est de ${ConfigRepository.trPaperMaxAmount}€"
                )
            }
            else -> {
                adapter.addItem(PaperItem(null, 1))  // add automatically to the list
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = ListScreenBinding3.inflate(
            inflater, container, false
        )
        return binding!!.root
    }

    override fun onPause() {
        super.onPause()
        (toolbar as? ToolbarFrichti)?.clearRightButton()
    }

    override fun onResume() {
        super.onResume()
        scheduleFocusFirstItem()
        setupToolbar()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupAdapter()

        // Collection runs only while the fragment is at least started, so dialogs and back
        // navigation never happen in the background.
        lifecycleScope.launchWhenStarted {
            viewModel.paperState.collect {
                if (it == null)
                    return@collect
                if (it == true)
                    onBackPressed()
                else {
                    AppDialogs.showMessageDialog(
                        requireContext(),
                        title = "Erreur",
                        message = "Une erreur est survenue lors de la mise à jour des titres restaurants",
                    )
                    // Sets the state back to the null idle value, which the collector ignores, so
                    // the dialog is not shown again for the same failure.
                    viewModel.paperState.value = null
                }

            }
        }
    }

    override fun setupToolbar() {
        setActivityToolbar(ToolbarMode.TOOLBAR_BACK)

        (toolbar as? ToolbarFrichti)?.activityToolbarRightButton?.let {
            it.visibility = View.VISIBLE
            it.text = "Valider"
            // Makes it ripple when touched
            val outValue = TypedValue()
            requireContext().theme.resolveAttribute(
                android.R.attr.selectableItemBackgroundBorderless,
                outValue,
                true
            )
            // selectableItemBackgroundBorderless resolves to a drawable resource id, which becomes
            // the button background.
            it.setBackgroundResource(outValue.resourceId)
            it.isClickable = true
            it.setOnClickListener(::onValidateClicked)
        }


        requireAppCompatActivity().supportActionBar?.run {
            setDisplayHomeAsUpEnabled(true)
            setTitle(R.string.trPaperEditTitle)
        }
    }
}
