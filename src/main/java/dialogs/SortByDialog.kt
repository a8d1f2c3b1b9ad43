/*
 * Lets the user pick a sort order from three radio options and applies it when the button is
 * tapped. The initializer checks the option matching the current order. On apply, the checked
 * option is read back, sent to the listener and the sheet is dismissed.
 */
package dialogs

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import com.renravia.labellevie.domain.entities.SortBy
import com.google.android.material.bottomsheet.BottomSheetDialog
import app.databinding.RadioGroupBinding
import ui.widgets.SortByListener

class SortByDialog(
    context: Context,
    sortBy: SortBy?,
    private val sortByListener: SortByListener
) : BottomSheetDialog(context) {

    private val binding = RadioGroupBinding.inflate(LayoutInflater.from(context))

    init {
        setDismissWithAnimation(true)
        setContentView(binding.root)

        bindApplyButton()

        checkSortByOption(sortBy)
    }

    private fun bindApplyButton() {
        binding.button.setOnClickListener(::onApplyClicked)
    }

    private fun onApplyClicked(@Suppress("UNUSED_PARAMETER") view: View) {
        val sortBy = getSelectedSortBy()
        sortByListener.onSortByChanged(sortBy)
        dismiss()
    }

    private fun checkSortByOption(sortBy: SortBy?) {
        // No current order (null) maps to option one, and the two price orders map to options two
        // and three.
        when (sortBy) {
            null -> binding.optionOne
            SortBy.price_asc -> binding.optionTwo
            SortBy.price_desc -> binding.optionThree
        }.isChecked = true
    }

    private fun getSelectedSortBy(): SortBy? {
        // Options are tested in the order two, three, one; for example option three checked gives
        // price_desc, and no option checked gives null, the same as option one.
        return when {
            binding.optionTwo.isChecked -> SortBy.price_asc
            binding.optionThree.isChecked -> SortBy.price_desc
            binding.optionOne.isChecked -> null
            else -> null
        }
    }
}
