/*
 * Reacts to every edit of the search field, whether typed, cleared or written by a popular tag. It
 * toggles the clear button and queues a scroll to top on both pages. It then runs the search with
 * the popular-tag flag and resets that flag.
 */
package com.renravia.labellevie.ui.pages.search

import android.text.Editable
import android.text.TextWatcher
import android.view.View

class SearchTextWatcher(
    private val views: SearchViews, private val layout: SearchLayout
) : TextWatcher {

    override fun afterTextChanged(text: Editable?) {
        views.clearButton.visibility = if (!text.isNullOrEmpty()) View.VISIBLE else View.GONE

        layout.pagerAdapter.requestScrollToTop()
        layout.getListener()?.onSearch(text.toString(), layout.isSearchValueFromPopularTag())
        layout.setSearchValueFromPopularTag(false)
    }


    override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) = Unit

    override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) = Unit

}
