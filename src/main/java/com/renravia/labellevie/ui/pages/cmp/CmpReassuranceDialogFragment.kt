/*
 * A bottom sheet that the user cannot dismiss by pressing back or tapping outside; the action
 * button is the only way to close it. While its view exists, the host activity shows a loading
 * overlay: it is shown in onViewCreated and hidden in onDestroyView. The host activity must be a
 * BaseActivity, or both casts throw.
 */
package com.renravia.labellevie.ui.pages.cmp

import app.databinding.ActionFooterBinding
import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.renravia.labellevie.ui.BaseActivity
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import timber.log.Timber

class CmpReassuranceDialogFragment : BottomSheetDialogFragment() {


    private var binding: ActionFooterBinding? = null

    private fun initViews() {

    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Both the dialog and the fragment are marked non-cancelable, because DialogFragment
        // applies its own cancelable flag to the dialog.
        val d = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        d.setCancelable(false)
        setCancelable(false)
        return d
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?):
            View  {
        binding = ActionFooterBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        timber.log.Timber.d("====> CmpReassuranceDialogFragment onDestroyView")
        // Hiding the overlay here pairs with the show in onViewCreated, so the overlay lasts
        // exactly as long as the sheet's view.
        super.onDestroyView()
        (activity as BaseActivity).hideLoadingOverlay()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        timber.log.Timber.d("====> CmpReassuranceDialogFragment onViewCreated")
        (activity as BaseActivity).showLoadingOverlay()
        initViews()
        // The binding was set in onCreateView, so this safe call finds the button.
        binding?.actionButton?.setOnClickListener {
            dismissOnClick(it)
        }
    }

    private fun dismissOnClick(it: View) {
        dismiss()
    }

}
