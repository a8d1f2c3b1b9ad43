/*
 * Converts the Gson-deserialized bootstrap configuration into the domain BootstrapConfig. The
 * top-level map hands each nested block to an overload of map chosen by argument type, so the
 * promo code, end-of-life, Trustpilot and Crisp converters run only for blocks present in the
 * payload. The end-of-life, Trustpilot and Crisp converters log their input through Timber before
 * building the domain object.
 */
package com.renravia.labellevie.data.models.response

import com.renravia.labellevie.domain.entities.PaymentDetailType
import com.google.gson.annotations.SerializedName
import com.renravia.labellevie.domain.entities.BootstrapConfig
import com.renravia.labellevie.domain.entities.CrispConfig
import com.renravia.labellevie.domain.entities.EndOfLife
import com.renravia.labellevie.domain.entities.PromoCode
import com.renravia.labellevie.domain.entities.PushBanner
import com.renravia.labellevie.domain.entities.Trustpilot
import com.renravia.labellevie.domain.entities.TrustpilotAction
import java.math.BigDecimal
import java.text.SimpleDateFormat
import timber.log.Timber

data class ApiBootstrapConfig(
    @SerializedName("header_default_text")
    val headerText: String?,

    @SerializedName("header_postal_code_no_result_text")
    val headerPostalCodeNoResultText: String?,

    @SerializedName("bottom_push_banner")
    val pushBanner: ApiPushBanner?,

    @SerializedName("payement_detail_types")
    val paymentDetailTypes: List<PaymentDetailType>?,

    @SerializedName("couvert_product_id")
    val couvertProductId: Int?,

    @SerializedName("couvert_product_price")
    val couvertProductPrice: String?,

    @SerializedName("cafet_promo_codes")
    val cafetPromoCodes: List<ApiPromoCode>?,

    @SerializedName("canteen_promo_codes")
    val canteenPromoCodes: List<ApiPromoCode>?,

    @SerializedName("end_of_life")
    val endOfLife: ApiEndOfLife?,

    @SerializedName("trustpilot")
    val trustpilot: ApiTrustpilot?,

    @SerializedName("crisp")
    val crisp: ApiCrispConfig?
)

/**
 * Text fields default to "", and a missing push banner becomes a placeholder built from empty
 * strings, null and false. The couvert price string is parsed as a BigDecimal, with null read as
 * "0", so "2.50" becomes 2.50 and non-numeric text throws NumberFormatException. Absent promo code
 * lists, paymentDetailTypes and the nested blocks stay null rather than empty.
 */
fun map(apiBoostrapConfig: ApiBootstrapConfig): BootstrapConfig {
    return BootstrapConfig(
        headerText = apiBoostrapConfig.headerText ?: "",
        headerPostalCodeNoResultText = apiBoostrapConfig.headerPostalCodeNoResultText ?: "",
        pushBanner = apiBoostrapConfig.pushBanner?.map() ?: PushBanner("", null, false, "", "", ""),
        paymentDetailTypes = apiBoostrapConfig.paymentDetailTypes,
        ustensilProductId = apiBoostrapConfig.couvertProductId,
        ustensilProductPrice = BigDecimal(apiBoostrapConfig.couvertProductPrice ?: "0"),
        cafetPromoCodes = apiBoostrapConfig.cafetPromoCodes?.map { map(it) },
        canteenPromoCodes = apiBoostrapConfig.canteenPromoCodes?.map { map(it) },
        endOfLife = apiBoostrapConfig.endOfLife?.let { map(it) },
        trustpilot = apiBoostrapConfig.trustpilot?.let { map(it) },
        crispConfig = apiBoostrapConfig.crisp?.let { map(it) }
    )
}

/**
 * Absent fields become "".
 */
fun map(apiPromoCode: ApiPromoCode) = PromoCode(
    emoji = apiPromoCode.emoji ?: "",
    code = apiPromoCode.code ?: "",
    text = apiPromoCode.text ?: "",
    header = apiPromoCode.header ?: "",
    highlightedText = apiPromoCode.highlightedText ?: ""
)

fun map(endOfLife: ApiEndOfLife?): EndOfLife? {
    return endOfLife?.let {

        Timber.d("ApiEndOfLife: $it")

        // A new formatter is built per call because SimpleDateFormat is not thread-safe to share.
        // It parses in the default time zone, text not matching yyyy-MM-dd throws ParseException,
        // and a missing soft or hard date stays null.
        val format = SimpleDateFormat("yyyy-MM-dd")

        EndOfLife(
            soft = it.soft?.let { format.parse(it) },
            hard = it.hard?.let { format.parse(it) },
            imageUrl = it.imageUrl,
            link = it.link
        )
    }
}

fun map(trustpilot: ApiTrustpilot?): Trustpilot? {
    return trustpilot?.let {

        Timber.d("ApiTrustpilot: ${it}")

        // A null actions object makes both actions null; each action that is present goes through
        // the ApiTrustpilotAction overload.
        Trustpilot(
            display = it.display,
            title = it.title,
            subtitle = it.subtitle,
            positiveAction = map(it.actions?.positive),
            negativeAction = map(it.actions?.negative)
        )
    }
}

fun map(trustpilotAction: ApiTrustpilotAction?): TrustpilotAction? {
    return trustpilotAction?.let {

        Timber.d("ApiTrustpilotAction: $it")

        TrustpilotAction(
            type = it.type,
            url = it.url,
            email = it.email,
            subject = it.subject,
            message = it.message
        )
    }
}

fun map(crispConfig: ApiCrispConfig?): CrispConfig? {
    return crispConfig?.let {

        Timber.d("ApiCrispConfig: $it")

        // Only websiteId is carried over into the domain object.
        CrispConfig(
            websiteId = it.websiteId
        )
    }
}
