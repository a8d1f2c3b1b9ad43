/*
 * Displays one order product row by inflating its layout into itself and filling the image, name,
 * price and quantity labels from an OrderProduct.
 */
package orders

import android.content.Context
import android.view.LayoutInflater
import android.widget.RelativeLayout

import app.databinding.ItemDetailsBinding
import app.util2.loadImage

import com.renravia.labellevie.domain.entities.OrderProduct

class OrderProductItemView : RelativeLayout {
    /**
     * The layout is inflated and attached during construction, so setData can run as soon as the
     * view exists.
     */
    private val binding = ItemDetailsBinding.inflate(LayoutInflater.from(context), this, true)

    fun setData(orderProduct: OrderProduct) {
        with(binding) {
            imageView.loadImage(orderProduct.picture)
            nameLabel.text = orderProduct.name
            // Uses the default locale's decimal separator, so 3.5 shows as "3.50 €" or "3,50 €".
            priceLabel.text = String.format("%.2f €", orderProduct.amount)
            detailLabel.text = "${orderProduct.quantityBought}"
        }
    }

    constructor(context: Context) : super(context)
}
