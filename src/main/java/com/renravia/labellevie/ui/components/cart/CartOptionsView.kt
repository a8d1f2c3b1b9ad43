package com.renravia.labellevie.ui.components.cart

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout

/**
 * Slot of the cart's options block in the checkout layout. Nothing is bound into it yet.
 */
class CartOptionsView(
    context: Context?,
    attrs: AttributeSet?
) : RelativeLayout(context, attrs)
