package ui.widgets

import com.renravia.labellevie.domain.entities.Product

/**
 * Answer of the hot/cold choice sheet. A dismissal without a choice gives null.
 */
interface HotColdChoiceListener {
    fun onHotColdChoiceChanged(product: Product, isHotChoice: Boolean)

    fun onHotColdChoiceDismissed(isHotChoice: Boolean?)
}
