/*
 * Sends a dialog's accept action to the password fragment's back navigation.
 */
package com.renravia.labellevie.ui.pages.account

import com.renravia.labellevie.ui.AppDialogs

class BackPressListener(private val fragment: AccountPasswordFragment): AppDialogs.ActionCallback
{
    override fun onAccept()
    {
        fragment.onBackPressed()
    }
}
