/*
 * Shows a list of product thumbnails, one ImageView per product, in a RecyclerView. Callers
 * replace the whole list through submitItems, which redraws every row; each bind loads the
 * product's pictureThumbnail into its recycled view.
 */
package app.delivery

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.renravia.labellevie.R
import app.util2.loadImage
import com.renravia.labellevie.domain.entities.Product

class ProductImageAdapter(context: Context) : RecyclerView.Adapter<ProductImageAdapter.ProductImageViewHolder>() {

    private val inflater = LayoutInflater.from(context)
    private var items: List<Product> = emptyList()

    class ProductImageViewHolder(val imageView: ImageView) : RecyclerView.ViewHolder(imageView)

    fun submitItems(items: List<Product>) {
        this.items = items
        // Redraws every row rather than only the changed ones, because the old and new lists are
        // not compared.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProductImageViewHolder {
        // The layout's root must itself be an ImageView, or this cast throws ClassCastException.
        val productCategoryImage = inflater.inflate(R.layout.productImageItem, parent, false) as ImageView
        return ProductImageViewHolder(productCategoryImage)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: ProductImageViewHolder, position: Int) {
        val item = items[position]
        // A recycled view receives a new load call for its new position each time it is bound.
        holder.imageView.loadImage(item.pictureThumbnail)
    }
}
