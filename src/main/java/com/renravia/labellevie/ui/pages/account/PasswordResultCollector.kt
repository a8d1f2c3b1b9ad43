/*
 * Turns each DataResult from the password update into a dialog on the fragment. Incomplete results
 * are ignored, and a completed error shows its error text. Success shows a confirmation whose
 * accept action navigates back through BackPressListener.
 */
package com.renravia.labellevie.ui.pages.account

import app.delivery.data.DataResult
import com.renravia.labellevie.R
import com.renravia.labellevie.ui.AppDialogs
import kotlinx.coroutines.flow.FlowCollector

class PasswordResultCollector(private val fragment: AccountPasswordFragment): FlowCollector<DataResult<*>>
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
        AppDialogs.showMessageDialog(fragment.requireContext(), "Mon compte", "Votre changement de mot de passe a bien été effectué", BackPressListener(fragment))
    }
}
