package com.renravia.labellevie.ui.categoriesBam

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.util2.dpToPx
import app.util2.loadImage
import com.renravia.labellevie.R
import com.renravia.labellevie.domain.entities.Category

/**
 * The home mosaic: major categories as square tiles of columnWidth dp, other categories and
 * section titles across the whole row. The view type is the row's layout id.
 */
class CategoryAdapter(
    private val items: MutableList<CategoryItem>,
    private val listener: OnCategoryClickListener,
    private val columnWidth: Int
) : RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder>() {

    data class CategoryItem(
        val category: Category? = null,
        val sectionTitle: String? = null
    )

    interface OnCategoryClickListener {
        fun onCategoryHomeClicked(category: Category)
    }

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int {
        val category = items[position].category
        return when {
            category == null -> R.layout.fullWidthHeaderItem
            category.isMajor -> R.layout.view_category_tile
            else -> R.layout.fullWidthItem
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CategoryViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(viewType, parent, false)
        if (viewType == R.layout.view_category_tile) {
            view.layoutParams.width = dpToPx(columnWidth)
            view.layoutParams.height = dpToPx(columnWidth)
        }
        return CategoryViewHolder(view)
    }

    override fun onBindViewHolder(holder: CategoryViewHolder, position: Int) {
        holder.bind(items[position])
    }

    inner class CategoryViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val title: TextView? = view.findViewById(R.id.title)
        private val image: ImageView? = view.findViewById(R.id.image)

        fun bind(item: CategoryItem) {
            val category = item.category
            if (category == null) {
                title?.text = item.sectionTitle
                itemView.setOnClickListener(null)
                return
            }
            title?.text = category.name
            image?.loadImage(category.picture)
            itemView.setOnClickListener { listener.onCategoryHomeClicked(category) }
        }
    }
}
