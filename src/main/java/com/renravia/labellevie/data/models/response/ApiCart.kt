/*
 * Converts the Gson cart response into the checkout Cart. map(ApiCart) parses the string amounts
 * to BigDecimal and fills in defaults for missing flags and counts. It collects the non-null
 * alternate keys and passes them through map(list) to map(item), which gives each product to
 * mapApiProduct. map(item) builds a dotted id for formula items, then applyProductOptions adjusts
 * the hot-choice flag on the mapped product. Nested payment and paper ticket details are copied
 * into checkout types, and the double totals pass through as nullable.
 */
package com.renravia.labellevie.data.models.response

import app.delivery.data.WarningAddProduct
import com.google.gson.annotations.SerializedName
import checkout.Cart
import checkout.PaymentDetail
import checkout.TrPaperDetail
import com.renravia.labellevie.domain.entities.CartItem
import com.renravia.labellevie.domain.entities.Product
import com.renravia.labellevie.domain.entities.TrPaper
import java.math.BigDecimal
import timber.log.Timber

/**
 * The price fields arrive as strings and are parsed in map, while the final totals are already
 * numbers and may stay null.
 */
data class ApiCart(
    val price: String?,
    @SerializedName("price_to_pay")
    val priceToPay: String?,
    @SerializedName("staff_price")
    val staffPrice: String?,
    @SerializedName("credits_used")
    val creditsUsed: String?,
    @SerializedName("credits")
    val credits: String?,
    @SerializedName("is_staff")
    val isStaff: Boolean?,
    @SerializedName("needs_truck_delivery")
    val isTruckDelivery: Boolean?,
    @SerializedName("products_count")
    val productsCount: Int?,
    @SerializedName("products")
    val cartItems: List<ApiCartItem>?,
    val alternates: List<ApiAlternate>? = null,
    val warnings: List<WarningAddProduct>? = null,
    val paymentDetails: List<ApiPaymentDetail>? = null,
    @SerializedName("paper_tr_detail")
    val trPaperList: List<ApiTrPaper>? = null,
    @SerializedName("is_restaurant_ticket_eligible")
    val isTrAllowed : Boolean?=null,
    @SerializedName("final_price_to_pay")
    val finalPriceToPay: Double?,
    @SerializedName("shipping_fees")
    val shippingFees: Double?,
    @SerializedName("promo_code_credit")
    val promoCodeCredit: Double?,
    val user: ApiMember? = null,
)

/**
 * Only a null amount becomes BigDecimal(0); a non-numeric string makes toBigDecimal throw
 * NumberFormatException.
 */
fun map(apiCart: ApiCart): Cart {
    /**
     * A missing cart item list or alternates list becomes empty, while warnings, paymentDetails,
     * trPaperList and user stay null when absent.
     */
    return Cart(
            price = apiCart.price?.toBigDecimal() ?: BigDecimal(0),
            staffPrice = apiCart.staffPrice?.toBigDecimal() ?: BigDecimal(0),
            priceToPay = apiCart.priceToPay?.toBigDecimal() ?: BigDecimal(0),
            creditsUsed = apiCart.creditsUsed?.toBigDecimal() ?: BigDecimal(0),
            credits = apiCart.credits?.toBigDecimal() ?: BigDecimal(0),
            isStaff = apiCart.isStaff ?: false,
            isNeedTruckDelivery = apiCart.isTruckDelivery ?: false,
            productsCount = apiCart.productsCount ?: 0,
            cartItems = apiCart.cartItems?.let { cartItems ->
                map(apiCartItems = cartItems, alternates = (apiCart.alternates?.map { it.key }?.filterNotNull() ?: listOf()))
            } ?: mutableListOf(),
            alternates = apiCart.alternates ?: listOf(),
            warnings = apiCart.warnings,
            paymentDetails = apiCart.paymentDetails?.map { apiPaymentDetail ->
                PaymentDetail(
                        type = apiPaymentDetail.type,
                        amount = apiPaymentDetail.amount ?: 0.0,
                        trPaperDetail = apiPaymentDetail.paperTrDetail?.let {
                            // The paper ticket amounts are copied as they are, with no defaults.
                            TrPaperDetail(
                                    totalTrAmount = it.totalTrAmount,
                                    appliedAmount = it.appliedAmount,
                                    toCreditAmount = it.toCreditAmount
                            )
                        }
                )
            },
            trPaperList = (apiCart.trPaperList?.map { TrPaper(amount = it.amount, quantity = it.quantity)}),
            isTrAllowed = apiCart.isTrAllowed ?: false,
            finalPriceToPay = apiCart.finalPriceToPay,
            shippingFees = apiCart.shippingFees,
            promoCodeCredit = apiCart.promoCodeCredit,
            user = apiCart.user?.let { map(it) }
    )
}

/**
 * Keeps the input order and size, and every item gets the same alternates list.
 */
fun map(apiCartItems: List<ApiCartItem>, alternates: List<String>): List<CartItem> =
    apiCartItems.map { map(it, alternates) }

fun map(apiCartItem: ApiCartItem, alternates: List<String>): CartItem {
    Timber.d("=====> map apiCartItem=$apiCartItem")

    // The line id wins, then the product id as a string, then an empty string when both are
    // missing.
    var id = apiCartItem.id ?: apiCartItem.product?.id?.toString() ?: ""

    Timber.d("=====> map apiCartItem.product.formulaContent=${apiCartItem.formulaContent}")

    // For example, id "12" with content ids 3 and 7 gives "12.3.7"; entries with a null id are
    // dropped, so if none remain the id becomes "12.".
    if (apiCartItem.isFormula()) {
        // A formula item's id is followed by the ids of its content products
        id = id + "." + apiCartItem.formulaContent?.mapNotNull { it.id?.toString() }?.toList()?.joinToString(".")
    }
    Timber.d("=====> map apiCartItem.id=$id")

    // A missing price, stock status or quantity becomes zero, an empty string or zero; the product
    // stays null if the response had none.
    return CartItem(
            id = id,
            price = apiCartItem.price?.toBigDecimal() ?: BigDecimal(0),
            stockStatus = apiCartItem.stockStatus ?: "",
            product = apiCartItem.product?.let { mapApiProduct(it, alternates, apiCartItem.formulaContent) }?.let { applyProductOptions(apiCartItem.productOption, it) },
            quantity = apiCartItem.quantity ?: 0
    )
}

/**
 * A null option or hot value leaves the flag as it was, and the same instance is changed in place
 * and returned.
 */
fun applyProductOptions(apiProductOption: ApiProductOption?, product: Product): Product {
    apiProductOption?.hot?.let { product.isHotChoice = it }
    return product
}
