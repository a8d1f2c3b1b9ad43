package checkout

import java.math.BigDecimal

/**
 * Amounts mix BigDecimal and nullable Double; the lists are star-typed, so elements need casting
 * before use.
 */
data class Cart(
    val price: BigDecimal,
    val priceToPay: BigDecimal,
    val staffPrice: BigDecimal,
    val creditsUsed: BigDecimal,
    val credits: BigDecimal,
    val isStaff: Boolean,
    val isNeedTruckDelivery: Boolean,
    val productsCount: Int,
    val cartItems: MutableList<*>,
    val alternates: MutableList<*>,
    val warnings: MutableList<*>?,
    val paymentDetails: MutableList<*>?,
    val trPaperList: MutableList<*>?,
    val isTrAllowed: Boolean?,
    val finalPriceToPay : Double?,
    val shippingFees: Double?,
    val promoCodeCredit : Double?
)
