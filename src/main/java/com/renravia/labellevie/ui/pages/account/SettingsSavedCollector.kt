/*
 * Follows the same steps as PasswordResultCollector. Emissions that are not complete are skipped,
 * and a completed result with an error shows its text under the error title. Success shows a
 * confirmation that, unlike the password flow, passes no accept callback.
 */
package com.renravia.labellevie.ui.pages.account

import app.delivery.data.DataResult
import com.renravia.labellevie.R
import com.renravia.labellevie.ui.AppDialogs
import kotlinx.coroutines.flow.FlowCollector

/**
 * Shows the outcome of an opt-in save on the given fragment.
 */
class SettingsSavedCollector(private val fragment: AccountPrefsFragment): FlowCollector<DataResult<*>>
{
    override suspend fun emit(result: DataResult<*>)
    {
        handleResult(result)
    }

    private suspend fun handleResult(result: DataResult<*>)
    {
        if (!result.isComplete)
        {
            return
        }
        if (result.error != null)
        {
            AppDialogs.showInfoDialog(fragment.requireContext(), fragment.getString(R.string.error_title), result.error!!.error)
            return
        }

        AppDialogs.showInfoDialog(fragment.requireContext(), "Mon compte", "Vos préférences ont bien été mis à jour")
    }
}
