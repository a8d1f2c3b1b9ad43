/*
 * A MaterialToolbar whose only content is the title view from an inflated title layout, with every
 * title routed to that view.
 */
package com.renravia.labellevie.ui.components

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import com.google.android.material.appbar.MaterialToolbar
import app.databinding.ToolbarTitleBinding

class ToolbarLgep(
    context: Context,
    attrs: AttributeSet?
) : MaterialToolbar(context, attrs) {

    private val binding: ToolbarTitleBinding = ToolbarTitleBinding.inflate(LayoutInflater.from(context), this, false)

    init {
        binding.root.removeAllViews()
        addView(binding.titleView)
    }

    override fun setTitle(title: CharSequence?) {
        // Posting defers the update until the view's message queue runs it, so the binding is read
        // when the runnable executes rather than at the time of the call.
        post {
            binding.titleView.text = title
        }
    }
}
