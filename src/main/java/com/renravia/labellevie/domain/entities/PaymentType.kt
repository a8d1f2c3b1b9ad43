/*
 * Enumerates payment types; each constant carries a matching string value.
 */
package com.renravia.labellevie.domain.entities

enum class PaymentType(val value: String) {
    STRIPE("STRIPE"),
    CHECKOUT("CHECKOUT"),
    SOLNONOR("SOLNONOR"),
    EDENRED("EDENRED"),
    GOOGLE_PAY("GOOGLE_PAY");

    companion object {
        /**
         * Exact, case-sensitive match on value; an unknown string gives null.
         */
        fun fromValue(value: String): PaymentType? = entries.find { it.value == value }
    }
}
