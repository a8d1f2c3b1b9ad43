/*
 * Shows a full-screen prompt asking the user to enable push notifications, built from a
 * PushNotifsPromptView whose accept and ignore callbacks this fragment handles. onCreateView
 * creates the view, and onViewCreated disables system back and the bottom navigation before wiring
 * the listener, so the buttons do nothing until setupPromptView runs. Both paths record the prompt
 * as handled with AnalyticsTracker and end by returning home. Accepting returns home only once the
 * permission request calls back.
 */
package com.renravia.labellevie.ui.pages.pushnotifsprompt

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import tracking2.AnalyticsTracker
import com.renravia.labellevie.libs.push.PushNotificationManager
import com.renravia.labellevie.ui.fragments.BaseFragment
import app.util2.navigateBackToHome
import timber.log.Timber
import alert.dialog.ToolbarMode

class PushNotifsPromptPageFragment : BaseFragment() {

    private lateinit var promptView: PushNotifsPromptView

    private fun requestPushPermission() {
        val activity = requireContext()

        // Navigation is posted to the UI thread from the completion callback; if the fragment has
        // been detached by then, activity is null and nothing navigates.
        PushNotificationManager.promptForPushNotificationPermission(activity) {
            this.activity?.runOnUiThread { navigateBackToHome() }
        }

        // Recorded as soon as the request starts, not when its callback fires.
        AnalyticsTracker.onPushPromptHandled()
    }

    private fun skipPrompt() {

        AnalyticsTracker.onPushPromptHandled()

        navigateBackToHome()
    }

    private fun setupPromptView() {
        promptView.setAcceptButtonVisible(true)
        // The ignore button appears only when the tracker allows skipping; otherwise accept is the
        // only way off this screen, because back navigation is disabled.
        promptView.setIgnoreButtonVisible(AnalyticsTracker.canIgnorePushPrompt())

        promptView.listener = object : PushNotifsPromptView.PromptListener {
            override fun onAccept() {
                requestPushPermission()
            }

            override fun onIgnore() {
                skipPrompt()
            }
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        promptView = PushNotifsPromptView(context)
        return promptView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        Timber.d("====> PushNotifPromptPage onViewCreated")

        disableSystemBackNavigation()
        hideProgress()
        setBottomNavigationVisible(false)

        setupPromptView()
    }

    override fun setupToolbar() {

        setActivityToolbar(ToolbarMode.NONE)

        val activity = requireAppCompatActivity()

        activity.supportActionBar?.setDisplayHomeAsUpEnabled(false)
    }
}
