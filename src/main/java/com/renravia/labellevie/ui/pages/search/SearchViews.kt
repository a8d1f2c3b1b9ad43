/*
 * Gathers the header's clear button and search input from the binding. toolbar is always null, so
 * SearchLayout.getToolbar returns null.
 */
package com.renravia.labellevie.ui.pages.search

import android.view.View
import android.widget.EditText
import androidx.appcompat.widget.Toolbar
import app.databinding.CategoriesTabsBinding

class SearchViews(binding: CategoriesTabsBinding) {
    val clearButton: View = binding.headerSection.ibClear
    val searchInput: EditText = binding.headerSection.searchInput
    val toolbar: Toolbar? = null
}
