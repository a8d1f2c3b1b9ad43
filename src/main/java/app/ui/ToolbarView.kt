package app.ui

import android.view.View
import com.google.android.material.tabs.TabLayout

/**
 * A catalogue toolbar installed as the activity toolbar's custom view: category tabs, an optional
 * back arrow and a home icon.
 */
interface ToolbarView {
    val tabLayout: TabLayout
    val backArrowContainer: View?
    val backArrowButton: View?
    val customView: View

    fun setHomeIconOnClickListener(listener: View.OnClickListener)

    fun setHomeIconVisibility(visibility: Int)
}
