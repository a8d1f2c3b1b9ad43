/*
 * A MaterialToolbar that replaces its default content with the container from an inflated toolbar
 * layout. Titles go to its own title view, and its subtitle view is exposed as a right-hand
 * button.
 */
package com.renravia.labellevie.ui.components

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView
import com.google.android.material.appbar.MaterialToolbar
import app.databinding.ToolbarBinding

class ToolbarFrichti(
    context: Context,
    attrs: AttributeSet?
) : MaterialToolbar(context, attrs) {

    private val binding: ToolbarBinding = ToolbarBinding.inflate(LayoutInflater.from(context), this, false)
    val activityToolbarRightButton: TextView get() = binding.subtitleView

    init {
        // The container must be detached from its inflated parent before it is added here, because
        // addView throws for a view that already has a parent.
        binding.root.removeAllViews()
        addView(binding.container)
    }

    override fun setTitle(title: CharSequence?) {
        binding.titleView.text = title
    }

    fun clearRightButton() {
        binding.subtitleView.text = ""
        binding.subtitleView.setOnClickListener(null)
    }
}
