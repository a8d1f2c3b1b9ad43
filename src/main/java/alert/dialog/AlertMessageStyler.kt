/*
 * Builds an AlertDialog message whose whole text carries the messageTextAppearance style, offered
 * as a builder extension and through an object that delegates to it.
 */
package alert.dialog

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.style.TextAppearanceSpan
import androidx.appcompat.app.AlertDialog
import com.renravia.labellevie.R

fun AlertDialog.Builder.setStyledMessage(
    context: Context, message: String,
): AlertDialog.Builder {
    val string = SpannableString(message).apply {
        // The span covers 0 to length, so every character of the message is styled.
        setSpan(
            TextAppearanceSpan(
                context, R.style.messageTextAppearance,
            ), 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE,
        )
    }
    return setMessage(string)
}

object AlertMessageStyler {
    fun setStyledMessage(builder: AlertDialog.Builder, context: Context, message: String): AlertDialog.Builder =
        builder.setStyledMessage(context, message)
}
