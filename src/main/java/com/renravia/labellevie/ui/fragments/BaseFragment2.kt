/*
 * Adds a nullable view binding to BaseFragment and clears it in onDestroyView, so it is not held
 * after the view.
 */
package com.renravia.labellevie.ui.fragments

import androidx.viewbinding.ViewBinding

open class BaseFragment2<VB : ViewBinding> : BaseFragment() {

  protected var _binding: VB? = null

  open val binding: VB?
    get() = _binding

  override fun onDestroyView() {
    super.onDestroyView()
    _binding = null
  }
}
