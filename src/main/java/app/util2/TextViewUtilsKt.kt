/*
 * Sets TextView text and toggles visibility, hiding with GONE so a hidden view takes no layout
 * space.
 */
package app.util2

import android.view.View
import android.widget.TextView

fun TextView.setTextOrHide(string: String?) {
    if (string.isNullOrBlank()) {
        this.visibility = View.GONE
    } else {
        this.visibility = View.VISIBLE
    }
    this.text = string
}

/**
 * The view is shown only when hasContent is true and the text is non-blank; the text is assigned
 * even when hidden.
 */
fun TextView.setTextIfEnabled(hasContent: Boolean, string: String?) {
    if (hasContent && string.isNullOrBlank().not()) {
        this.visibility = View.VISIBLE
    } else {
        this.visibility = View.GONE
    }
    this.text = string
}
