/*
 * Puts the profile screens' NavDirections behind one set of helpers, each forwarding its arguments
 * unchanged to NavigationActions.factory. The defaults let callers omit flags;
 * createUrlAction(url), for example, passes a null currentPath and collapsible false.
 */
package com.renravia.labellevie.ui.pages.profile

import androidx.navigation.NavDirections
import app.resources.NavigationActions

// Navigation directions opened from the profile screen.
abstract class ProfileLinks {

    companion object {
        fun createDefaultAction(fromProfile: Boolean = false, showWebView: Boolean = false): NavDirections {
            return NavigationActions.factory.defaultAction(fromProfile, showWebView)
        }

        fun createLinkAction(isSignUp: Boolean, currentPath: String?): NavDirections {
            return NavigationActions.factory.linkAction(isSignUp, currentPath)
        }

        fun createUrlAction(url: String, currentPath: String? = null, collapsible: Boolean = false): NavDirections {
            return NavigationActions.factory.urlAction(url, currentPath, collapsible)
        }
    }
}
