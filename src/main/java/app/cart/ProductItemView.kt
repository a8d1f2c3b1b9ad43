/*
 * Draws one product row by inflating its layout into itself and binding the child views once at
 * construction. Each setData call then fills the image, name, optional brand and quantity from a
 * ProductItem.
 */
package app.cart

import com.renravia.labellevie.R

import app.util2.loadImage
import app.util2.setVisible

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.renravia.labellevie.domain.entities.ProductItem

class ProductItemView(context: Context) : RelativeLayout(context) {

    private lateinit var imageView: ImageView
    private lateinit var nameView: TextView
    private lateinit var quantityView: TextView
    /**
     * Unlike the other views this one is nullable, and every use of it is a safe call, so binding
     * still works when the layout has no brand view.
     */
    private var brandView: TextView? = null
    private lateinit var separatorView: View

    init {
        // Inflation must come first, because bindViews looks up the inflated children.
        inflate(context, R.layout.view_product_item, this)
        bindViews()
    }

    private fun bindViews() {
        imageView = findViewById(R.id.product_image)
        nameView = findViewById(R.id.product_name)
        quantityView = findViewById(R.id.product_quantity)
        brandView = findViewById(R.id.product_brand)
        separatorView = findViewById(R.id.separator)
    }

    fun setData(productItem: ProductItem) {
        val product = productItem.product
        imageView.loadImage(product.pictureUrl)

        nameView.text = product.name

        // A null or empty brand hides the view so it takes no space.
        brandView?.visibility = if (product.brand.isNullOrEmpty()) GONE else VISIBLE
        brandView?.text = product.brand

        // Shows the quantity prefixed with x, for example x3 for a quantity of 3.
        quantityView.text = "x${productItem.quantity}"
    }

    fun setSeparatorVisible(visible: Boolean) {
        separatorView.setVisible(visible)
    }


}
