/*
 * Holds one customer order, with its identifiers, addresses, product lines, amounts, status,
 * delivery window and display flags, and lets it pass between Android components as a Parcelable.
 * Fields are filled one by one, by the full constructor, or by the Parcel constructor, which must
 * read values in exactly the order writeToParcel writes them. Dates are kept as ZonedDateTime and
 * turned into French display strings by the formatted getters, each of which returns an empty
 * string when its date is null. CREATOR is the entry Android uses to rebuild an order from a
 * parcel.
 */
package com.renravia.labellevie.domain.entities

import android.os.Parcel
import android.os.Parcelable
import app.util2.toParisTime
import java.math.BigDecimal
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter

/**
 * The no-argument primary constructor leaves every field at its default: id and userId -1, empty
 * strings, zero amounts, false flags and null dates. Both secondary constructors start from it and
 * then overwrite the fields.
 */
class Order() : Parcelable {

    var id: Int = -1
    var products: List<OrderProduct> = emptyList()
    var amount: BigDecimal = BigDecimal(0)
    var amountWithoutDeliveryFeeAndVAT: BigDecimal = BigDecimal(0)
    var source: String = ""
    var status: String = ""
    var statusMessage: String = ""
    var uniqId: String = ""
    var additionalInformation: String = ""

    var userId: Int = -1

    /**
     * Includes the two companion constants; in this class it is read only by toString.
     */
    private val statuses =
        arrayOf("paid", "prep", "prepared", "to-check", "shipping", STATUS_CANCELED, STATUS_RECEIVED)
    /**
     * Quoted text is literal, so this prints day/month/year, then " à ", then 24-hour time such as
     * 14:30.
     */
    val dateTimeformatter: DateTimeFormatter = DateTimeFormatter.ofPattern("dd/MM/yyyy' à 'HH:mm")
    val dateFormatter: DateTimeFormatter = DateTimeFormatter.ofPattern("dd/MM/yyyy")
    /**
     * formatterStart and formatterEnd are joined by a space to describe a delivery window, for
     * example a start at 14:00 and an end at 16:30 give "Le dd/MM/yyyy entre 14h00 et 16h30".
     */
    val formatterStart: DateTimeFormatter = DateTimeFormatter.ofPattern("'Le 'dd/MM/yyyy' entre 'HH'h'mm")
    val formatterEnd: DateTimeFormatter = DateTimeFormatter.ofPattern("'et 'HH'h'mm")
    val formatterDateInterval: DateTimeFormatter = DateTimeFormatter.ofPattern("'Le 'dd/MM/yyyy' à 'HH'h'mm")

    var shippingAddress: Address? = null
    var billingAddress: Address? = null
    var isImportant: Boolean = false
    var orderTime: ZonedDateTime? = null
    var shippingTime: ZonedDateTime? = null
    var maxShippingTime: ZonedDateTime? = null
    var nbBags: Int = 0
    var randomId: Int = 0
    var isGift: Boolean = false
    var giftMessage: String? = null
    var isOptionTranquility: Boolean = false
    var trackingUrl: String? = null
    var displayTrustpilot: Boolean = false
    var displayRateStore: Boolean = false


    /**
     * Assigns each argument to the field of the same name, without checks or conversions.
     */
    constructor (
        _id: Int, _shippingAddress: Address?, _billingAddress: Address?,
        _products: List<OrderProduct>,
        _amount: BigDecimal,
        _amountWithoutDeliveryFeeAndVAT: BigDecimal,
        _source: String,
        _isImportant : Boolean,
        _orderTime: ZonedDateTime?,
        _shippingTime: ZonedDateTime?,
        _maxShippingTime: ZonedDateTime?,
        _nbBags: Int,
        _status: String,
        _statusMessage: String,
        _randomId: Int,
        _uniqId: String,
        _additionalInformation: String,
        _isGift: Boolean,
        _giftMessage: String?,
        _isOptionTranquility: Boolean,
        _userId: Int,
        _trackingUrl: String?,
        _displayTrustpilot: Boolean,
        _displayRateStore: Boolean
    )
    :
            this() {
        id = _id
        shippingAddress = _shippingAddress
        billingAddress = _billingAddress
        products = _products
        amount = _amount
        amountWithoutDeliveryFeeAndVAT = _amountWithoutDeliveryFeeAndVAT
        source = _source
        isImportant = _isImportant
        orderTime = _orderTime
        shippingTime = _shippingTime
        maxShippingTime = _maxShippingTime
        nbBags = _nbBags
        status = _status
        statusMessage = _statusMessage
        randomId = _randomId
        uniqId = _uniqId
        additionalInformation = _additionalInformation
        isGift = _isGift
        giftMessage = _giftMessage
        isOptionTranquility = _isOptionTranquility
        userId = _userId
        trackingUrl = _trackingUrl
        displayTrustpilot = _displayTrustpilot
        displayRateStore = _displayRateStore
    }

    /**
     * Reads values in exactly the sequence writeToParcel writes them; reordering, adding or
     * removing a read on one side only shifts every later value.
     */
    constructor(parcel: Parcel) : this() {
        id = parcel.readInt()
        shippingAddress = parcel.readSerializable() as Address
        billingAddress = parcel.readSerializable() as Address
        // Amounts travel as their string form so the BigDecimal value and scale are rebuilt
        // exactly.
        amount = BigDecimal(parcel.readString())
        amountWithoutDeliveryFeeAndVAT = BigDecimal(parcel.readString())
        source = parcel.readString() ?: ""
        // Any nonzero byte counts as true, matching the 1 or 0 that writeToParcel writes.
        isImportant = parcel.readByte() != 0.toByte()

        // All three date strings are read before any conversion, so the parcel cursor moves in
        // write order; an empty string or null both turn into a null date below.
        val orderTimeSTring = parcel.readString()
        val shippingTimeString = parcel.readString()
        val maxShippingTimeString = parcel.readString()

        orderTime = if (orderTimeSTring != "" && orderTimeSTring != null) toParisTime(orderTimeSTring) else null
        shippingTime = if (shippingTimeString != "" && shippingTimeString != null) toParisTime(
            shippingTimeString
        ) else null
        maxShippingTime = if (maxShippingTimeString != "" && maxShippingTimeString != null) toParisTime(
            maxShippingTimeString
        ) else null
        nbBags = parcel.readInt()
        status = parcel.readString() ?: ""
        randomId = parcel.readInt()
        uniqId = parcel.readString() ?: ""
        additionalInformation = parcel.readString() ?: ""
        isGift = parcel.readByte() != 0.toByte()
        giftMessage = parcel.readString()
        isOptionTranquility = parcel.readByte() != 0.toByte()
        userId = parcel.readInt()
        trackingUrl = parcel.readString()
        displayTrustpilot = parcel.readByte() != 0.toByte()
        displayRateStore = parcel.readByte() != 0.toByte()
    }

    private fun getDateFormated(zonePublicationDate: ZonedDateTime): String {
        return dateFormatter.format(zonePublicationDate)
    }

    /**
     * With no end time this gives a single moment, such as "Le dd/MM/yyyy à 14h00"; with an end
     * time it gives the two-part window. The end time supplies only its clock time, so an end on
     * another day still prints the start's date.
     */
    private fun getDateIntervalFormated(
        zonePublicationDate: ZonedDateTime,
        zoneMaxPublicationDate: ZonedDateTime?
    ): String {

        return if (zoneMaxPublicationDate == null) {
            formatterDateInterval.format(zonePublicationDate)
        } else
            formatterStart.format(zonePublicationDate) + " " + formatterEnd.format(zoneMaxPublicationDate)
    }

    private fun getDateTimeFormated(zonePublicationDate: ZonedDateTime): String {
        return dateTimeformatter.format(zonePublicationDate)
    }


    /**
     * Formats with the default locale and two decimals, so an amount of 12.345 becomes "12.35", or
     * "12,35" where the locale uses a decimal comma.
     */
    val amountRounded: String get() {
        return String.format("%.2f", amount)
    }

    val orderDateFormated: String get() {
        // orderTime is a mutable property, so Kotlin cannot smart-cast it after the null check;
        // the !! relies on that check.
        if(orderTime == null) return ""
        return getDateFormated(orderTime!!)
    }

    val orderTimeFormated: String get() {
        if(orderTime == null) return ""
        return getDateTimeFormated(orderTime!!)
    }


    val shippingTimeFormated: String get() {
        if(shippingTime == null) return ""
        // maxShippingTime may be null here, which selects the single-moment form in
        // getDateIntervalFormated.
        return getDateIntervalFormated(shippingTime!!, maxShippingTime)
    }

    override fun toString(): String {
        // Also calls orderTimeFormated, so the output carries the display form of the order time
        // next to its raw value.
        return "Order(id=$id, shippingAddress=${shippingAddress?.toDebugString()}, billingAddress=${billingAddress?.toDebugString()}, products=$products, amount=$amount, amountWithoutDeliveryFeeAndVAT=$amountWithoutDeliveryFeeAndVAT, source='$source', isImportant=$isImportant, orderTime=$orderTime, shippingTime=$shippingTime, maxShippingTime=$maxShippingTime, nbBags=$nbBags, status='$status', randomId=$randomId, uniqId='$uniqId', additionalInformation='$additionalInformation', isGift=$isGift, giftMessage=$giftMessage, isOptionTranquility=$isOptionTranquility, userId=$userId, statuses=${statuses.contentToString()}, dateTimeFormatter=$dateTimeformatter, formatterStart=$formatterStart, formatterEnd=$formatterEnd, formatterDateInterval=$formatterDateInterval, orderTimeFormated=${orderTimeFormated}, trackingUrl=$trackingUrl, displayTrustpilot=$displayTrustpilot, displayRateStore=$displayRateStore)"
    }

    /**
     * Defines the parcel layout that the Parcel constructor reads back field by field.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeSerializable(shippingAddress)
        parcel.writeSerializable(billingAddress)
        parcel.writeString(amount?.toString() ?: "")
        parcel.writeString(amountWithoutDeliveryFeeAndVAT?.toString() ?: "")
        parcel.writeString(source)
        parcel.writeByte(if (isImportant) 1 else 0)
        // Dates are written with ZonedDateTime.toString, and null is written as an empty string,
        // which the reader turns back into null.
        parcel.writeString(orderTime?.toString() ?: "")
        parcel.writeString(shippingTime?.toString() ?: "")
        parcel.writeString(maxShippingTime?.toString() ?: "")
        parcel.writeInt(nbBags)
        parcel.writeString(status)
        parcel.writeInt(randomId)
        parcel.writeString(uniqId)
        parcel.writeString(additionalInformation)
        parcel.writeByte(if (isGift) 1 else 0)
        parcel.writeString(giftMessage)
        parcel.writeByte(if (isOptionTranquility) 1 else 0)
        parcel.writeInt(userId)
        parcel.writeString(trackingUrl)
        parcel.writeByte(if (displayTrustpilot) 1 else 0)
        parcel.writeByte(if (displayRateStore) 1 else 0)
    }

    /**
     * Zero declares that the parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object {
        const val STATUS_CANCELED = "canceled"
        const val STATUS_RECEIVED = "received"

        @JvmField
        val CREATOR: Parcelable.Creator<Order> = object : Parcelable.Creator<Order> {
            override fun createFromParcel(parcel: Parcel): Order {
                return Order(parcel)
            }

            // Returns an array of nulls of the requested size for Android to fill.
            override fun newArray(size: Int): Array<Order?> {
                return arrayOfNulls(size)
            }
        }
    }

}
