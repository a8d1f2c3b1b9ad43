package com.renravia.labellevie.ui.fragments

import app.databinding.SearchBarBinding as SearchHeaderBinding

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

class SearchHeaderFragment : BaseFragment3<SearchHeaderBinding>() {

  /**
   * Kept so a listener set before onCreateView, or before a view is recreated, is still applied.
   */
  private var clickListener: View.OnClickListener? = null

  override fun onCreateView(
    inflater: LayoutInflater, container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    // Inflate the view
    _binding = SearchHeaderBinding.inflate(inflater, container, false)

    // Apply the stored click listener if available
    binding.root.setOnClickListener(clickListener)

    return binding.root
  }

  /**
   * Sets the click listener of the search header
   */
  fun setOnSearchClickListener(listener: View.OnClickListener) {
    this.clickListener = listener
    // Before the view exists or after it is destroyed, only the stored listener changes, since
    // binding would throw.
    if (_binding != null) {
      binding.root.setOnClickListener(listener)
    }
  }
}
