/*
 * Shows and saves the member's email, SMS and push opt-ins, plus a local switch that stops
 * AppsFlyer tracking. The switches are filled from MemberRepository's cached member and from a
 * stored preference. On save, the opt-ins are sent through updateOptinSettings and reported by
 * SettingsSavedCollector. The tracking choice is applied to the SDK and stored right away.
 */
package com.renravia.labellevie.ui.pages.account

import alert.dialog.ToolbarMode
import android.content.SharedPreferences
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import app.databinding.NotificationSettingsBinding
import app.network.AppPreferences
import com.renravia.labellevie.R
import com.appsflyer.AppsFlyerLib
import com.renravia.labellevie.App
import com.renravia.labellevie.data.repositories.ConfigRepository
import com.renravia.labellevie.data.repositories.MemberRepository
import com.renravia.labellevie.ui.fragments.BaseFragment3
import kotlinx.coroutines.launch
import timber.log.Timber

class AccountPrefsFragment : BaseFragment3<NotificationSettingsBinding>()
{
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View
    {
        _binding = NotificationSettingsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?)
    {
        super.onViewCreated(view, savedInstanceState)
        init()
    }

    private fun init()
    {
        // fourthSwitch mirrors the stored tracking-disabled flag. The opt-in switches default to
        // off when no member is cached or a value is missing.
        binding.fourthSwitch.isChecked = AppPreferences.getBoolean("PREF_IS_TRACKING_DISABLED", false)
        binding.firstSwitch.isChecked = MemberRepository.getMember()?.optinEmail ?: false
        binding.thirdSwitch.isChecked = MemberRepository.getMember()?.optinSms ?: false
        binding.secondSwitch.isChecked = MemberRepository.getMember()?.optinPush ?: false
        binding.saveButton.setOnClickListener {
            onSaveClicked(it)
        }
    }

    private fun onSaveClicked(view: View)
    {
        // The opt-in save runs in a coroutine and its result arrives later, while updateTracking
        // acts at once, so the tracking change is applied even if the server save fails.
        saveSettings()
        updateTracking()
    }

    private fun saveSettings()
    {
        viewLifecycleOwner.lifecycleScope.launch {
            val optinEmail = binding.firstSwitch.isChecked
            val optinSms = binding.thirdSwitch.isChecked
            val optinPush = binding.secondSwitch.isChecked
            MemberRepository().updateOptinSettings(optinEmail, optinSms, optinPush).collect(SettingsSavedCollector(this@AccountPrefsFragment))
        }
    }

    private fun updateTracking()
    {
        val stopTracking = binding.fourthSwitch.isChecked
        val isTrackingStopped = AppsFlyerLib.getInstance().isStopped
        Timber.d("====> onClick update stopTracking=$stopTracking isTrackingStopped=$isTrackingStopped")
        // The SDK is touched only when the switch and its current state disagree. Switch on while
        // running calls stop(true); switch off while stopped calls stop(false) and restarts it;
        // matching states change nothing.
        if (stopTracking && !isTrackingStopped)
        {
            AppsFlyerLib.getInstance().stop(true, context)
        }
        else if (!stopTracking && isTrackingStopped)
        {
            AppsFlyerLib.getInstance().stop(false, context)
            // Tracking is resumed only when the app context and the AppsFlyer key are available
            App.getInstance()?.let {
                it.applicationContext?.let { context ->
                    ConfigRepository.appsFlyerApiKey?.let { key ->
                        AppsFlyerLib.getInstance().start(context, key)
                    }
                }
            }
        }
        // The preference is written in every case, even when the restart was skipped for lack of a
        // context or key, so the stored value follows the switch rather than the SDK.
        AppPreferences.edit { putTrackingDisabled(stopTracking, it) }
    }

    private fun putTrackingDisabled(isDisabled: Boolean, editor: SharedPreferences.Editor)
    {
        editor.putBoolean("PREF_IS_TRACKING_DISABLED", isDisabled)
    }

    override fun setupToolbar()
    {
        setActivityToolbar(ToolbarMode.TOOLBAR_BACK)
        requireAppCompatActivity().supportActionBar?.let {
            it.setDisplayHomeAsUpEnabled(true)
            it.setTitle(R.string.account_prefs_title)
        }
    }
}
