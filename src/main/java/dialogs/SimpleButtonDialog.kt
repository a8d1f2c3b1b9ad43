/*
 * Bottom sheet with a confirm button that closes the sheet and then forwards the click to the
 * given listener, and an image button that only closes it.
 */
package dialogs

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import com.google.android.material.bottomsheet.BottomSheetDialog
import app.databinding.ButtonImageTextsBinding

class SimpleButtonDialog(
    context: Context,
    private val buttonClickListener: View.OnClickListener
) : BottomSheetDialog(context) {

    private val binding = ButtonImageTextsBinding.inflate(LayoutInflater.from(context))

    init {
        setContentView(binding.root)

        bindConfirmButton()
        bindCancelButton()
    }

    private fun bindConfirmButton() {
        binding.button.setOnClickListener(::onConfirmClicked)
    }

    private fun bindCancelButton() {
        binding.imageButton.setOnClickListener(::onCancelClicked)
    }

    private fun onCancelClicked(@Suppress("UNUSED_PARAMETER") view: View) {
        dismiss()
    }

    private fun onConfirmClicked(view: View) {
        // Dismissing first means the listener is called with the sheet already closing.
        dismiss()
        buttonClickListener.onClick(view)
    }
}
