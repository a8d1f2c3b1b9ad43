/*
 * Shows one place prediction as text, with the parts that match the query drawn in the highlight
 * colour. Views share one span created by the first instance.
 */
package app.ui

import android.content.Context
import android.text.style.CharacterStyle
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import app.databinding.LinearTextBinding
import com.renravia.labellevie.R
import com.google.android.libraries.places.api.model.AutocompletePrediction

class PredictionItemView(context: Context) : RelativeLayout(context) {

    companion object {
        /**
         * Static and shared by every instance. The colour is read from the context of the first
         * view built and is never refreshed afterwards.
         */
        private var highlightStyle: CharacterStyle? = null

        // Creates the shared highlight span once
        private fun initialize(context: Context) {
            if (highlightStyle == null) {
                highlightStyle = ForegroundColorSpan(ContextCompat.getColor(context, R.color.highlight))
            }
        }
    }

    private val binding = LinearTextBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        initialize(context)
    }

    fun setData(autocompletePrediction: AutocompletePrediction) {
        // The trailing ", France" is removed only when the text ends with exactly that string.
        binding.text.text = autocompletePrediction.getFullText(highlightStyle).removeSuffix(", France")
    }
}
