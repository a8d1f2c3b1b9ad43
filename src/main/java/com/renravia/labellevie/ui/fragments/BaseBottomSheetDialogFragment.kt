/*
 * Base for bottom sheet dialogs using a view binding: after the view is created, the sheet opens
 * fully expanded and skips the collapsed state, and the binding is dropped when the view is
 * destroyed.
 */
package com.renravia.labellevie.ui.fragments

import androidx.viewbinding.ViewBinding

import android.os.Bundle
import android.view.View

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

abstract class BaseBottomSheetDialogFragment<VB : ViewBinding> : BottomSheetDialogFragment() {
  protected var _binding: VB? = null

  protected open val binding: VB?
    get() = _binding

  override fun onDestroyView() {
    super.onDestroyView()
    // Clearing the reference keeps the destroyed view from being held past its lifecycle.
    _binding = null
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    expandSheet()
    applySkipCollapsed()
  }

  private fun expandSheet() {
    // If the dialog is not a BottomSheetDialog, the cast yields null and nothing changes.
    val dialog = dialog as? BottomSheetDialog
    dialog?.behavior?.state = BottomSheetBehavior.STATE_EXPANDED
  }

  private fun applySkipCollapsed() {
    val dialog = dialog as? BottomSheetDialog
    val sheetBehavior = dialog?.behavior
    sheetBehavior?.skipCollapsed = true // Prevents collapsing after expansion
  }
}
