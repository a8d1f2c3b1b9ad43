/*
 * Turns quantity button presses for one product into cart changes of exactly one unit, and passes
 * quantity resets on to an optional formula listener.
 */
package app.products3

import com.renravia.labellevie.domain.entities.Product
import com.renravia.labellevie.ui.components.productItem.ProductQuantityButtons
import com.renravia.labellevie.ui.components.productItem.formula.FormulaListener

class ProductQuantityHandler(
    private val cartController: CartController,
    private val product: Product,
    private val formulaId: String? = null,
    private val formulaListener: FormulaListener? = null
) : ProductQuantityButtons.QuantityChangeListener {
    override fun onMinusClicked() {
        // The method references serve as success and failure callbacks, so the controller reports
        // each outcome back to this handler.
        cartController.removeProduct(
            product,
            1,
            ::onRemoveSucceeded,
            ::onRemoveFailed
        )
    }

    override fun onPlusClicked() {
        cartController.addProduct(
            product,
            1,
            ::onAddSucceeded,
            ::onAddFailed
        )
    }

    override fun onQuantityReset() {
        // With no formula listener, a reset does nothing here.
        formulaListener?.onCategoryFormulaItemSelected(product)
    }


    private fun onRemoveSucceeded() {

    }

    private fun onRemoveFailed() {
    }

    private fun onAddSucceeded() {
    }

    private fun onAddFailed() {
    }


}
