/*
 * A compact FormulaCreationView that, in inflateBinding, inflates the image strip layout into
 * itself and stores it wrapped in Binding on the inherited binding property.
 */
package com.renravia.labellevie.ui.components.productItem.formula

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import app.databinding.ImageStripBinding

class FormulaCreationMiniView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
) : FormulaCreationView(context, attrs, defStyle) {

    override fun inflateBinding() {
        val binding = ImageStripBinding.inflate(LayoutInflater.from(context), this, true)
        this.binding = Binding(binding)
    }
}
