/*
 * Asks the user to choose cold (first button) or hot (second button) for one product in an
 * animated bottom sheet. A tap records the choice, reports it with the product through
 * onHotColdChoiceChanged, then dismisses. The dismiss listener then reports the recorded choice
 * again, so a tap yields two callbacks in that order.
 */
package dialogs

import android.content.Context
import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import com.renravia.labellevie.domain.entities.Product
import com.google.android.material.bottomsheet.BottomSheetDialog
import app.databinding.ButtonPairViewBinding
import ui.widgets.HotColdChoiceListener

class HotColdChoiceDialog(
    context: Context,
    private val product: Product,
    private val hotColdChoiceListener: HotColdChoiceListener
) : BottomSheetDialog(context) {

    /**
     * Stays null when the sheet is closed without a button tap, and that null is what
     * onHotColdChoiceDismissed receives.
     */
    private var selectedChoice: Boolean? = null

    private val binding = ButtonPairViewBinding.inflate(LayoutInflater.from(context))

    init {
        setDismissWithAnimation(true)
        setContentView(binding.root)

        bindChoiceButtons()

        // Runs on any dismissal, whether triggered by a button handler or by the sheet being
        // cancelled.
        setOnDismissListener(::onDialogDismissed)
    }

    private fun bindChoiceButtons() {
        binding.firstButton.setOnClickListener(::onColdChoiceClicked)
        binding.secondButton.setOnClickListener(::onHotChoiceClicked)
    }

    private fun onColdChoiceClicked(@Suppress("UNUSED_PARAMETER") view: View) {
        val hot = false
        selectedChoice = hot
        hotColdChoiceListener.onHotColdChoiceChanged(product, hot)
        dismiss()
    }

    private fun onHotChoiceClicked(@Suppress("UNUSED_PARAMETER") view: View) {
        val hot = true
        selectedChoice = hot
        hotColdChoiceListener.onHotColdChoiceChanged(product, hot)
        dismiss()
    }

    private fun onDialogDismissed(@Suppress("UNUSED_PARAMETER") dialog: DialogInterface) {
        hotColdChoiceListener.onHotColdChoiceDismissed(selectedChoice)
    }
}
