package payment

import org.json.JSONArray
import org.json.JSONObject

/**
 * The Google Pay API settings of the cart's Google Pay button.
 */
object GooglePayConfig {
    private val allowedCardNetworks = listOf("MASTERCARD", "VISA")
    private val allowedAuthMethods = listOf("PAN_ONLY", "CRYPTOGRAM_3DS")

    /**
     * The allowed payment methods, as the JSON array the Google Pay button takes: cards of the
     * allowed networks.
     */
    fun allowedPaymentMethods(): String {
        val parameters = JSONObject()
            .put("allowedAuthMethods", JSONArray(allowedAuthMethods))
            .put("allowedCardNetworks", JSONArray(allowedCardNetworks))
        val card = JSONObject()
            .put("type", "CARD")
            .put("parameters", parameters)
        return JSONArray().put(card).toString()
    }
}
