/*
 * Models a payment's follow-up step, either a Redirect or a ThreeDS, each holding only a URL.
 */
package com.garvatro.components.core.network.model.response

import com.garvatro.components.core.network.model.enums.PaymentActionType
import com.squareup.moshi.JsonClass

sealed class PaymentAction  {

    @JsonClass(generateAdapter = true)
    data class Redirect(
        val url: String
    ) : PaymentAction() {
        /**
         * Set from the enum rather than the constructor, so it is left out of equals, hashCode and
         * toString.
         */
        private val type: String = PaymentActionType.Redirect.value
    }

    @JsonClass(generateAdapter = true)
    data class ThreeDS(
        val url: String
    ) : PaymentAction() {
        private val type: String = PaymentActionType.ThreeDS.value
    }
}
