/*
 * Shows a full-screen image with the bottom navigation hidden. Tapping the image navigates to the
 * action produced by NavigationActions.factory and then hides the activity's content dialog.
 */
package com.renravia.labellevie.ui.pages.addressB2B

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.databinding.FrameImageBinding
import app.resources.NavigationActions
import app.util2.NavExtensions
import com.renravia.labellevie.ui.MainActivity
import com.renravia.labellevie.ui.fragments.BaseFragment

class AddressB2BRequestFragment : BaseFragment() {

    private val binding by lazy { FrameImageBinding.inflate(layoutInflater) }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = binding.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Hiding the bar again from a posted runnable, along with the direct calls below and in
        // onResume, reapplies the hidden state after any work already queued on the view has run.
        view.post { setBottomNavigationVisible(false) }
        binding.image.setOnClickListener {
            val action = NavigationActions.factory.createAction()
            (context as MainActivity).apply {
                NavExtensions.navigateToDirectionsSafely(this, action)
                hideContentDialog()
            }
            setBottomNavigationVisible(false)
        }
        setBottomNavigationVisible(false)
    }

    override fun onResume() {
        super.onResume()
        setBottomNavigationVisible(false)
    }

}
