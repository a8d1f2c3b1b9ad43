/*
 * Shows product pictures as thumbnails in a RecyclerView and reports taps by adapter position. The
 * picture list is fixed at construction, and a click listener can be set or cleared at any time.
 */
package com.renravia.labellevie.ui.products

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.renravia.labellevie.data.models.response.ApiExtraPicture
import com.renravia.labellevie.R
import app.util2.loadImage

internal class ProductImagesAdapter(
    context: Context,
    private val items: List<ApiExtraPicture>
) : RecyclerView.Adapter<ProductImagesAdapter.ImageViewHolder>() {
    private val inflater: LayoutInflater = LayoutInflater.from(context)
    private var itemClickListener: ItemClickListener? = null

    override fun getItemCount(): Int {
        return items.size
    }

    fun setItemClickListener(listener: ItemClickListener?) {
        itemClickListener = listener
    }

    /**
     * Loads the item's big thumbnail URL into the holder's ImageView. It installs a fresh click
     * handler on every bind, so a recycled view always reports its latest position.
     */
    override fun onBindViewHolder(holder: ImageViewHolder, i: Int) {
        val pictureUrl = items[i]
        holder.imageView.loadImage(pictureUrl.pictureThumbnailBigUrl)
        // The listener is read when the tap happens, so a later setItemClickListener call takes
        // effect without rebinding.
        holder.imageView.setOnClickListener { view ->
            itemClickListener?.onItemClick(i)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, i: Int): ImageViewHolder {
        val view = inflater.inflate(R.layout.itemProductPicture, parent, false) as ImageView
        return ImageViewHolder(view)
    }

    internal class ImageViewHolder(val imageView: ImageView) : RecyclerView.ViewHolder(imageView)

    fun interface ItemClickListener {
        fun onItemClick(i: Int)
    }
}
