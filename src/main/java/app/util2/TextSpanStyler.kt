/*
 * Applies a font to chosen phrases inside a string resource shown in a TextView.
 * styleTextViewWithFont loads the font and passes it to applyFontSpans, which spans each phrase
 * within the full text.
 */
package app.util2

import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.core.content.res.ResourcesCompat
import com.renravia.labellevie.R

fun TextView.styleTextViewWithFont(@StringRes stringResId: Int, expressionsResId: Array<Int>) {
    // If the font resource can't be loaded, the TextView is left untouched.
    val tf: Typeface = ResourcesCompat.getFont(this.context, R.font.defaultFont) ?: return
    this.applyFontSpans(tf, stringResId, expressionsResId)
}

fun TextView.applyFontSpans(typeFace: Typeface, @StringRes stringResId: Int, expressionsResId: Array<Int>) {
    val fullText: String = this.context.getString(stringResId)
    val spannableString = SpannableString(fullText)

    expressionsResId.forEach { expressionResId ->
        val expression: String = this.context.getString(expressionResId)

        if (expression.isBlank()) return@forEach

        // Only the first occurrence of each phrase is styled, and blank or absent phrases are
        // skipped. For example, "off" in "50% off now" spans 4 to 7.
        val startIndex: Int = fullText.indexOf(expression)

        if (startIndex == -1) return@forEach

        val endIndex: Int = startIndex + expression.length

        spannableString.setSpan(TypefaceSpan(typeFace), startIndex, endIndex, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
    }

    this.text = spannableString
}

object TextSpanStyler {
    fun styleTextViewWithFont(textView: TextView, @StringRes stringResId: Int, expressionsResId: Array<Int>) =
        textView.styleTextViewWithFont(stringResId, expressionsResId)
}
