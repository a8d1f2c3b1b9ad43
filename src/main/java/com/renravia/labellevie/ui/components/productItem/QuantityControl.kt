package com.renravia.labellevie.ui.components.productItem

import android.view.View

/**
 * A product's quantity widget: plus/minus buttons or a select toggle.
 */
interface QuantityControl {
    var quantity: Int
    val view: View
    val rootChildView: View

    fun setSmaller(value: Boolean)

    fun setListener(listener: ProductQuantityButtons.QuantityChangeListener?)
}
