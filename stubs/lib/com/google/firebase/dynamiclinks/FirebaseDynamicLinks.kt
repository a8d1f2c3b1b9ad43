// Stand-in for Firebase Dynamic Links (the app reaches it through its Kotlin extensions, which are not
// served): a dynamic link opened by the app carries its deep link in the "link" query parameter,
// which is read from the intent here instead of by the Firebase servers.
package com.google.firebase.dynamiclinks

import android.content.Intent
import android.net.Uri
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class FirebaseDynamicLinks private constructor() {

    /**
     * The result is null when the intent holds no dynamic link.
     */
    fun getDynamicLink(intent: Intent): Task<PendingDynamicLinkData?> {
        val link = intent.data?.getQueryParameter("link")?.let { Uri.parse(it) }
        return Tasks.forResult(link?.let { PendingDynamicLinkData(it) })
    }

    companion object {
        private val instance = FirebaseDynamicLinks()

        @JvmStatic
        fun getInstance(): FirebaseDynamicLinks = instance
    }
}
