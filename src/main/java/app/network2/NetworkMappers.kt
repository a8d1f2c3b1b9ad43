/*
 * Maps SDK models into network payloads. Environments become endpoint URLs and r_2 values, billing
 * and phone data become network entities, and scheme names become CardScheme values.
 * toTokenRequest combines parseExpiry, toNetworkBillingAddress and toNetworkPhone into a single
 * TokenRequest.
 */
package app.network2

import U4.CardScheme
import U4.ExpiryDate
import c6.BillingAddress
import c6.FormatPlugin
import com.garvatro.components.card.operations.tokenisation.network.model.TokenRequest
import com.garvatro.components.interfaces.Environment
import com.garvatro.components.interfaces.model.BillingAddressNetworkEntity
import com.garvatro.components.interfaces.model.PhoneNetworkEntity
import com.garvatro.risk.r_2
import o5.CardFormState

internal fun Environment.tokenEndpoint(): String = when (this) {
    Environment.SANDBOX -> "https://api.sandbox.garvatro.com/tokens"
    Environment.PRODUCTION -> "https://api.garvatro.com/tokens"
}

internal fun Environment.cardMetadataEndpoint(): String = when (this) {
    Environment.SANDBOX -> "https://card-acquisition-gateway.sandbox.garvatro.com/card-metadata"
    Environment.PRODUCTION -> "https://card-acquisition-gateway.garvatro.com/card-metadata"
}

/**
 * Only spaces become underscores after lowercasing, so "Cartes Bancaires" gives "cartes_bancaires"
 * but hyphens stay.
 */
internal fun String.toSnakeCase(): String {
    return this.lowercase().replace(" ", "_")
}

/**
 * The country is sent as its alpha2Value code.
 */
internal fun BillingAddress.toNetworkBillingAddress(): BillingAddressNetworkEntity =
    BillingAddressNetworkEntity(
        this.addressLine1,
        this.addressLine2,
        this.city,
        this.state,
        this.zip,
        this.country.alpha2Value,
    )

/**
 * Matching is case-insensitive on the whole name, and unknown names are dropped instead of
 * failing.
 */
internal fun List<String>.toCardSchemes(): List<CardScheme> = mapNotNull { name ->
    when (name.lowercase()) {
        "visa" -> CardScheme.VISA
        "mastercard" -> CardScheme.MASTERCARD
        "maestro" -> CardScheme.MASTERCARD
        "amex", "american_express", "american express" -> CardScheme.AMERICAN_EXPRESS
        "cartes_bancaires", "cartesbancaires", "cartes bancaires" -> CardScheme.CARTES_BANCAIRES
        "china union pay", "unionpay" -> CardScheme.UNION_PAY
        "diners club", "diners_club" -> CardScheme.DINERS_CLUB
        "discover" -> CardScheme.DISCOVER
        "jcb" -> CardScheme.JCB
        "mada" -> CardScheme.MADA
        else -> null
    }
}

/**
 * A three-character string gives a one-digit month, so "525" becomes month 5 and year 25. Any
 * other length gives ExpiryDate(0, 0), and non-digit characters make toInt throw.
 */
internal fun String.parseExpiry(): ExpiryDate {
    // len 3 => MYY ; len 4 => MMYY
    return when (this.length) {
        3 -> ExpiryDate(this[0].toString().toInt(), this.slice(1..2).toInt())
        4 -> ExpiryDate(this.slice(0..1).toInt(), this.slice(2..3).toInt())
        else -> ExpiryDate(0, 0)
    }
}

internal fun FormatPlugin.toNetworkPhone(): PhoneNetworkEntity =
    PhoneNetworkEntity(this.country.dialCode, this.number)

internal fun Environment.toNetworkEnvironment(): r_2 = when (this) {
    Environment.SANDBOX -> r_2.SANDBOX
    Environment.PRODUCTION -> r_2.PRODUCTION
}

/**
 * Each form value is cast to String and throws if it is not one. Month and year lose leading
 * zeros, so "0525" is sent as "5" and "25". Billing address and phone stay null when billingData
 * or its parts are absent.
 */
internal fun CardFormState.toTokenRequest(): TokenRequest {
    val expiry = (this.expiryDate.value as String).parseExpiry()
    return TokenRequest(
        "card",
        cardNumber.value as String,
        expiry.month.toString(),
        expiry.year.toString(),
        cardholderName.value as String,
        cvv.value as String,
        billingData.value?.billingAddress?.toNetworkBillingAddress(),
        billingData.value?.phone?.toNetworkPhone(),
    )
}
