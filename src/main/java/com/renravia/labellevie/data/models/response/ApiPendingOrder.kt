/*
 * Holds one pending order as Gson builds it from a JSON response, with snake_case keys bound
 * through SerializedName and every field nullable. The status field arrives as a raw string, and
 * callers compare it against the companion constants.
 */
package com.renravia.labellevie.data.models.response

import java.time.ZonedDateTime

import com.google.gson.annotations.SerializedName

data class ApiPendingOrder(
    val id : String? = null,

    @SerializedName(value = "estimate_time_arrival")
    val estimateTimeArrival : ZonedDateTime? = null,
    @SerializedName(value = "estimate_time_arrival_label")
    val estimateTimeArrivalLabel : String? = null,
    @SerializedName(value = "shipping_date_label")
    val shippingDateLabel : String? = null,
    @SerializedName(value = "shipping_slot_label")
    val shippingSlotLabel : String? = null,
    @SerializedName(value = "slot_title_label")
    val slotTitleLabel : String? = null,

    val status : String? = null,
    @SerializedName(value = "status_message")
    val statusMessage : String? = null,
    @SerializedName(value = "tracking_url")
    val trackingUrl : String?
) {

    /**
     * True whenever tracking_url was present and non-null, so an empty string still counts as
     * having a URL.
     */
    fun hasTrackingUrl() = trackingUrl != null

    /**
     * Known values of the status field. Nothing in this class checks status against them, so an
     * unlisted value passes through unchanged.
     */
    companion object {
        const val STATUS_NOW = "now"
        const val STATUS_LATER = "later"
        const val STATUS_BLOCKED = "blocked"
        const val STATUS_PAID = "paid"
        const val STATUS_SHIPPING = "shipping"
        const val STATUS_RECEIVED = "received"
        const val STATUS_UNDELIVERED_CLIENT = "undeliveredclient"
    }

}
