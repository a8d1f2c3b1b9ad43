/*
 * Bottom sheet whose previous button only closes it and whose next button shows an image loaded
 * from the given URL. Tapping that image closes the sheet and then passes the click on to the
 * caller's listener. The URL is written to the debug log each time a sheet is built.
 */
package dialogs

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import com.google.android.material.bottomsheet.BottomSheetDialog
import app.databinding.ButtonPairBinding
import timber.log.Timber
import app.util2.loadImage

class DownloadFmDialog(
    context: Context,
    private val contentImageUrl: String,
    private val contentImageButtonClickListener: View.OnClickListener
) : BottomSheetDialog(context) {

    private val binding = ButtonPairBinding.inflate(LayoutInflater.from(context))

    init {
        setContentView(binding.root)

        bindCloseButton()
        setupContentImage()
    }

    private fun bindCloseButton() {
        binding.prevButton.setOnClickListener(::onCloseClicked)
    }

    private fun setupContentImage() {
        Timber.d("=====> DownloadFMDialog contentImageUrl: $contentImageUrl")
        binding.nextButton.loadImage(contentImageUrl)
        binding.nextButton.setOnClickListener(::onContentImageButtonClicked)
    }

    private fun onCloseClicked(@Suppress("UNUSED_PARAMETER") view: View) {
        dismiss()
    }

    private fun onContentImageButtonClicked(view: View) {
        // Closing comes before the callback, so the listener runs only after dismissal has begun.
        dismiss()
        contentImageButtonClickListener.onClick(view)
    }
}
