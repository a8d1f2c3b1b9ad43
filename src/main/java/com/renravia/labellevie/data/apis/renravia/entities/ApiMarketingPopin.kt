/*
 * Text for a marketing popin: title, warning, solution, offer details and button label, all
 * nullable.
 */
package com.renravia.labellevie.data.apis.renravia.entities

data class ApiMarketingPopin(
        val title: String?,
        val textWarning: String?,
        val textSolution: String?,
        val textOfferTitle: String?,
        val textOffer: String?,
        val textOfferCode: String?,
        val textButton: String?
)
