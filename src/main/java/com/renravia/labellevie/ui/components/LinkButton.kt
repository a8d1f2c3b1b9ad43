/*
 * A button that always draws its text underlined. OR-ing in the flag keeps any paint flags already
 * set.
 */
package com.renravia.labellevie.ui.components

import android.content.Context
import android.graphics.Paint
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatButton

class LinkButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
) : AppCompatButton(context, attrs) {
    init {
        paintFlags = paintFlags or Paint.UNDERLINE_TEXT_FLAG
    }
}
