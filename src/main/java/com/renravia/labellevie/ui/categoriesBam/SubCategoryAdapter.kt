package com.renravia.labellevie.ui.categoriesBam

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.util2.getSortByLabelRes
import com.renravia.labellevie.R
import com.renravia.labellevie.domain.entities.Category
import com.renravia.labellevie.domain.entities.SortBy
import dialogs.SortByDialog
import ui.widgets.SortByListener

/**
 * The sub-category strip of a category page: a sort button first when sorting is enabled, then
 * one chip per sub-category. A chip click selects it and scrolls the product list to it.
 */
class SubCategoryAdapter(
    private val categories: List<Category>,
    private val listener: SubCategoryListener,
    private val isSortByEnabled: Boolean,
    private var sortBy: SortBy?
) : RecyclerView.Adapter<SubCategoryAdapter.SubCategoryViewHolder>(), SortByListener {

    interface SubCategoryListener : SortByListener {
        fun onSubCategoryClicked(category: Category)
    }

    private var selectedPosition = -1

    private val offset: Int
        get() = if (isSortByEnabled) 1 else 0

    override fun getItemCount(): Int = categories.size + offset

    override fun getItemViewType(position: Int): Int =
        if (position < offset) R.layout.view_sort_by else R.layout.view_sub_category

    /**
     * The adapter position of the sub-category with that name, or -1.
     */
    fun indexOfCategory(name: String): Int {
        val index = categories.indexOfFirst { it.name == name }
        return if (index == -1) -1 else index + offset
    }

    fun setSelectedPosition(position: Int) {
        selectedPosition = position
    }

    override fun onSortByChanged(sortBy: SortBy?) {
        this.sortBy = sortBy
        notifyItemChanged(0)
        listener.onSortByChanged(sortBy)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SubCategoryViewHolder =
        SubCategoryViewHolder(LayoutInflater.from(parent.context).inflate(viewType, parent, false))

    override fun onBindViewHolder(holder: SubCategoryViewHolder, position: Int) {
        holder.bind(position)
    }

    inner class SubCategoryViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val title: TextView = view.findViewById(R.id.title)

        fun bind(position: Int) {
            if (position < offset) {
                title.setText(getSortByLabelRes(sortBy))
                itemView.setOnClickListener {
                    SortByDialog(it.context, sortBy, this@SubCategoryAdapter).show()
                }
                return
            }
            val category = categories[position - offset]
            title.text = category.name
            itemView.isSelected = position == selectedPosition
            itemView.setOnClickListener {
                val previous = selectedPosition
                selectedPosition = bindingAdapterPosition
                if (previous != -1) notifyItemChanged(previous)
                notifyItemChanged(selectedPosition)
                listener.onSubCategoryClicked(category)
            }
        }
    }
}
