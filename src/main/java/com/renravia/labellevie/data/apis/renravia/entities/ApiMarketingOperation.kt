/*
 * A marketing operation with endpoint, image, link and an optional popin, every field nullable.
 */
package com.renravia.labellevie.data.apis.renravia.entities

data class ApiMarketingOperation(
        val endpoint: String?,
        val hasB2cOrder: Boolean?,
        val image: String?,
        val type: String?,
        val apiKey: String?,
        val linkButton: String?,
        val popin: ApiMarketingPopin?
) {
    /**
     * Constants for type values; type is a plain String, so other values still parse.
     */
    companion object {
        const val TYPE_B2C_TO_FM = "livraison_b2c_to_fm"
        const val TYPE_B2B_TO_B2C = "b2b_to_b2c"
    }
}
