package com.renravia.labellevie.ui.pages.sponsorship

import app.resources.NavigationActions

/**
 * Construit les requêtes de navigation du programme de parrainage.
 */
abstract class SponsorshipLinks {
    companion object {
        /**
         * Construit une requête de navigation vers une URL.
         */
        fun buildUrlIntent(
            url: String,
            mode: String? = null,
            allowInternalPages: Boolean = false
        ) =
            NavigationActions.createWebRequest(url, mode, allowInternalPages)
    }
}
