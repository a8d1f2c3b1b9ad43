/*
 * Converts decoded order payloads into domain Order and OrderProduct objects, replacing each null
 * field with a fixed default. A page of orders goes to the list mapper, which maps each order, and
 * each order maps its product list one product at a time. Address conversion goes through a
 * separate map overload.
 */
@file:JvmName("ApiOrderKt")

package com.renravia.labellevie.data.models.response

import com.renravia.labellevie.domain.entities.Order
import com.renravia.labellevie.domain.entities.OrderProduct
import java.math.BigDecimal

/**
 * Keeps input order and maps each element, so an empty input gives an empty list.
 */
fun map(apiOrderProducts: List<ApiOrderProduct>): List<OrderProduct> {
    val orderProducts = mutableListOf<OrderProduct>()
    apiOrderProducts.forEach { apiOrderProduct ->
        orderProducts.add(map(apiOrderProduct))
    }
    return orderProducts
}

/**
 * Missing quantity and quantityBought both default to 1, and a missing amount becomes zero.
 */
fun map(apiProduct: ApiOrderProduct): OrderProduct {
    return OrderProduct(
        id = apiProduct.productId ?: "",
        name = apiProduct.name ?: "",
        quantity = apiProduct.quantity ?: 1.0,
        amount = BigDecimal(apiProduct.amount ?: 0.0),
        picture = apiProduct.image ?: "",
        quantityBought = apiProduct.quantityBought ?: 1
    ).apply {
        // Copies the already resolved quantityBought, so a product with no bought count starts
        // with 1 here as well.
        addToCartQuantity = quantityBought
    }
}

/**
 * Only the results of the page are mapped, and any other fields on the paginated wrapper are
 * dropped.
 */
fun map(apiOrders: PaginatedResult<ApiOrder>): List<Order> {
    val result = mutableListOf<Order>()
    for (apiOrder in apiOrders.results) {
        result.add(map(apiOrder))
    }
    return result
}

/**
 * Arguments are passed by position, so their order must match Order's constructor. Missing id and
 * userId become -1, text becomes empty, flags become false, and the times and giftMessage stay
 * null. A total such as "12.50" parses with toBigDecimal, which throws NumberFormatException on
 * non-numeric text.
 */
fun map(apiOrder: ApiOrder): Order {
    return Order(
        apiOrder.id ?: -1,
        apiOrder.shippingAddress?.let { map(it) },
        apiOrder.billingAddress?.let { map(it) },
        apiOrder.products?.let { map(it) } ?: mutableListOf(),
        apiOrder.amount?.toBigDecimal() ?: BigDecimal(0),
        apiOrder.totalWithoutDeliveryFeeAndVAT?.toBigDecimal() ?: BigDecimal(0),
        apiOrder.source ?: "",
        (apiOrder.isImportant ?: false),
        apiOrder.orderTime,
        apiOrder.deliveryTime,
        apiOrder.maxDeliveryTime,
        apiOrder.nbBags ?: 0,
        apiOrder.status ?: "",
        apiOrder.statusMessage ?: "",
        apiOrder.randomId ?: 0,
        apiOrder.uniqueId ?: "",
        apiOrder.information ?: "",
        apiOrder.isGift ?: false,
        apiOrder.giftMessage,
        apiOrder.isTranquility ?: false,
        apiOrder.userId ?: -1,
        apiOrder.trackingUrl ?: "",
        apiOrder.displayTrustpilot ?: false,
        apiOrder.displayRateStore ?: false
    )
}
