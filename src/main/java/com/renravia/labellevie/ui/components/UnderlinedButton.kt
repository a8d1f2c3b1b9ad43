/*
 * An AppCompat button whose text is always drawn underlined.
 */
package com.renravia.labellevie.ui.components

import android.content.Context
import android.graphics.Paint
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatButton

class UnderlinedButton(
    context: Context,
    attrs: AttributeSet?
) : AppCompatButton(context, attrs) {

    init {
        // The OR keeps any paint flags already set and only adds underlining.
        paintFlags = paintFlags or Paint.UNDERLINE_TEXT_FLAG
    }
}
