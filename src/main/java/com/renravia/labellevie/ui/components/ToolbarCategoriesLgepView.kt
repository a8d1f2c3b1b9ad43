/*
 * A frame-based toolbar that implements ToolbarView by exposing parts of its inflated tab-frame
 * layout: the tab bar, the overlay frame as back-arrow container, the close button, and itself as
 * the custom view. Each time the view is attached to a window, setupViews hides the tab bar. It
 * shows the content frame only when CategoryRepository has no current category. Search clicks are
 * passed on to a SearchHeaderFragment instance that this view owns.
 */
package com.renravia.labellevie.ui.components

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import com.renravia.labellevie.data.repositories.CategoryRepository
import com.renravia.labellevie.ui.fragments.SearchHeaderFragment
import com.google.android.material.tabs.TabLayout
import app.databinding.TabFrameBinding as CustomViewCategoriesSearchBinding
import com.renravia.labellevie.R
import timber.log.Timber
import app.ui.ToolbarView

class ToolbarCategoriesLgepView : FrameLayout, ToolbarView {

    private val binding: CustomViewCategoriesSearchBinding
    /**
     * Created together with the view, so listeners set through setOnSearchClickListener reach this
     * one instance for the whole life of the view.
     */
    private val searchHeaderFragment = SearchHeaderFragment()

    override val tabLayout: TabLayout
        get() = binding.tabBar

    override val customView: View
        get() = this

    override val backArrowContainer: View
        get() = binding.overlayFrame

    override val backArrowButton: View
        get() = binding.closeButton

    /**
     * JvmOverloads generates the one-, two- and three-argument constructors, so the view can be
     * built from code or inflated from XML.
     */
    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0)
            : super(context, attrs, defStyle) {
        // Inflating with attachToRoot true adds the layout as a child of this frame, so no
        // separate addView is needed.
        binding = CustomViewCategoriesSearchBinding.inflate(LayoutInflater.from(context), this, true)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Runs on every attach, so the visibility rules in setupViews are applied again whenever
        // the view returns to a window and reflect the current value of
        // CategoryRepository.currentCategory.
        setupViews()
    }

    override fun setHomeIconOnClickListener(listener: OnClickListener) {
    }

    override fun setHomeIconVisibility(visibility: Int) {
    }

    fun setOnSearchClickListener(listener: OnClickListener) {
        searchHeaderFragment.setOnSearchClickListener(listener)
    }

    private fun setupViews() {
        Timber.d("====> setupViews CategoryRepository.currentCategory=${CategoryRepository.currentCategory}")
        binding.tabBar.setVisibility(View.GONE)

        if (CategoryRepository.currentCategory == null) {
            binding.contentFrame.setVisibility(View.VISIBLE)

            post {
                val activity = context as? FragmentActivity ?: return@post
                val frame = activity.findViewById<FrameLayout>(R.id.frame_container)

                if (!searchHeaderFragment.isAdded && frame != null) {
                    // The visibility is only read; nothing is attached here
                    visibility
                }
            }
        } else {
            binding.contentFrame.setVisibility(View.GONE)
        }
    }
}
