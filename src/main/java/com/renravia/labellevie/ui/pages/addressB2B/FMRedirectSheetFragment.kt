/*
 * Bottom sheet with two tappable items: one tries to open a store listing and the other closes the
 * sheet. While the sheet's view exists, the host activity's loading overlay is shown, and both
 * overlay calls assume the host is a BaseActivity.
 */
package com.renravia.labellevie.ui.pages.addressB2B

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.databinding.ListItemBinding
import app.util2.IntentUtils
import com.renravia.labellevie.ui.BaseActivity
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class FMRedirectSheetFragment : BottomSheetDialogFragment() {
    /**
     * Non-null only between onCreateView and onDestroyView; it is cleared there so the sheet holds
     * no views after they are destroyed.
     */
    private var binding: ListItemBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding =
            ListItemBinding.inflate(
                inflater,
                container,
                false
            )
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        (activity as BaseActivity).hideLoadingOverlay()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (activity as BaseActivity).showLoadingOverlay()
        binding?.thirdDivider?.setOnClickListener {
            // The sheet stays open only when openPlayStore returns true. A false result, or a
            // detached fragment whose context is null, dismisses it.
            if (context?.let { IntentUtils.openPlayStore(it, "market://details?id=com.example.redirectapp") } !=
                true) {
                dismiss()
            }
        }
        binding?.firstLabel?.setOnClickListener {
            dismiss()
        }
    }

}
