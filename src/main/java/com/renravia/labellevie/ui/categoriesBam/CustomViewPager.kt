/*
 * Keeps a ViewPager from taking over gestures that start on the sub-category strip of a visible,
 * added CategoryViewPagerFragment, so the strip can scroll while other touches still page
 * normally.
 */
package com.renravia.labellevie.ui.categoriesBam

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager
import com.renravia.labellevie.ui.MainActivity

class CustomViewPager(context: Context, attrs: AttributeSet?) : ViewPager(context, attrs) {

    /**
     * Checks only the activity's top-level fragments and the first match; a null event, a context
     * that is not MainActivity, or no match all count as outside.
     */
    private fun isTouchInsideSubCategories(event: MotionEvent?) : Boolean {
        if (event == null)
            return false

        return (context as? MainActivity)?.supportFragmentManager?.fragments?.firstOrNull { it is CategoryViewPagerFragment && it.isVisible && it.isAdded }?.let {
            (it as? CategoryViewPagerFragment)?.run {
                isTouchEventInSubCategoriesRect(event.x.toInt(), event.y.toInt())
            }
        } ?: false
    }

    // Touches on the visible sub-category list are left to the list instead of paging.
    override fun onInterceptTouchEvent(event: MotionEvent?): Boolean {
        return if (isTouchInsideSubCategories(event)) {
            false
        } else {
            super.onInterceptTouchEvent(event)
        }
    }
}
