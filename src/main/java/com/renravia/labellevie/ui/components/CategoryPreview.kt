/*
 * Shows a category as a titled, horizontally scrolling list with an action button, and forwards
 * item taps and button taps to an optional CategoryPreviewListener. Scroll positions are kept in
 * the shared ScrollStateRegistry under the title text. setData must therefore set the title before
 * saveScrollState or restoreScrollState is called. Two previews with the same category name share
 * one saved position.
 */
package com.renravia.labellevie.ui.components

import android.content.Context
import android.os.Parcelable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import app.databinding.RecyclerListBinding
import com.renravia.labellevie.R
import app.state.ScrollStateRegistry
import app.ui.adapters.ProductRecipeAdapter
import com.renravia.labellevie.domain.entities.Category

class CategoryPreview @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet?
) : RelativeLayout(context, attrs) {
    val binding = RecyclerListBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * Assigned in setupList during init, so it is ready once construction finishes; only this
     * class can replace it.
     */
    lateinit var listAdapter: ProductRecipeAdapter
        private set
    var listener: CategoryPreviewListener? = null
    
    companion object {
        private fun onButtonClicked(preview: CategoryPreview, view: View?) {
            preview.listener?.onActionClicked()
        }
    }

    init {
        setupList()
        setupButton()
    }

    private fun setupList() {
        listAdapter = ProductRecipeAdapter(object : ProductRecipeAdapter.OnItemClickListener {
            override fun onItemClicked(item: Any) {
                listener?.onItemSelected(item)
            }
        })
        with(binding.recyclerView) {
            adapter = listAdapter
            layoutManager = LinearLayoutManager(this@CategoryPreview.context, LinearLayoutManager.HORIZONTAL, false)
        }
    }

    private fun setupButton() {
        // The action button is looked up by id in the inflated views rather than through the
        // binding.
        findViewById<Button>(R.id.actionButton).setOnClickListener {
            onButtonClicked(
                this@CategoryPreview,
                it
            )
        }
    }

    private fun getScrollStateKey(): String {
        return binding.messageView.text.toString()
    }

    fun restoreScrollState() {
        val state = ScrollStateRegistry.states.get(getScrollStateKey())
        // The saved state is removed after it is applied, so each save is restored at most once.
        state?.let {
            binding.recyclerView.layoutManager?.onRestoreInstanceState(it as Parcelable)
            ScrollStateRegistry.states.remove(getScrollStateKey())
        }
    }

    fun saveScrollState() {
        binding.recyclerView.layoutManager?.let {
            val scrollState = it.onSaveInstanceState()
            // No entry is written when the layout manager returns no state.
            if (scrollState != null) {
                ScrollStateRegistry.states.put(getScrollStateKey(), scrollState)
            }
        }
    }

    fun setData(category: Category) {
        binding.messageView.text = category.name
    }

    interface CategoryPreviewListener {
        fun onItemSelected(item: Any)
        fun onActionClicked()
    }
}
