/*
 * Shows one tappable, underlined web link inside an inflated two-text layout and stays hidden
 * until a caller makes it visible. adjustMargins should be called once the view has layout params,
 * so it can widen past the screen's side margins.
 */
package com.renravia.labellevie.ui.components

import android.content.Context
import android.text.Html
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import androidx.core.view.isVisible
import app.databinding.TwoTextLayoutBinding
import com.renravia.labellevie.R
import app.util2.setMargins
import app.util2.underlineLinks

class AlcoholWarning @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet?
) : RelativeLayout(context, attrs) {
    private val binding: TwoTextLayoutBinding =
        TwoTextLayoutBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        binding.firstText.text =
            Html.fromHtml("<a href=\"https://www.mangerbouger.fr\">www.mangerbouger.fr</a>")
        // This is set before the cast below. With a movement method in place, the view keeps its
        // text as a SpannableString, which underlineLinks then edits in place.
        binding.firstText.movementMethod = LinkMovementMethod()
        val spanned = binding.firstText.text as SpannableString
        spanned.underlineLinks()
        isVisible = false
    }

    // Negative horizontal margins let the warning span the full width.
    fun adjustMargins() {
        val marginLeft = -context.resources.getDimensionPixelSize(R.dimen.screenHorizontalMargin)
        // Top and bottom keep their current values, or become 0 when the params are not
        // MarginLayoutParams. With a 16 px screen margin, left and right both become -16.
        val marginTop = (layoutParams as? MarginLayoutParams)?.topMargin ?: 0
        val marginBottom = (layoutParams as? MarginLayoutParams)?.bottomMargin ?: 0
        setMargins(marginLeft, marginTop, marginLeft, marginBottom)
    }
}
