@file:JvmName("ApiOrderKt")

package com.renravia.labellevie.data.models.response

import com.renravia.labellevie.domain.entities.Order
import com.renravia.labellevie.domain.entities.OrderProduct
import java.math.BigDecimal

fun map(apiOrderProducts: List<ApiOrderProduct>): List<OrderProduct> {
    val orderProducts = mutableListOf<OrderProduct>()
    apiOrderProducts.forEach { apiOrderProduct ->
        orderProducts.add(map(apiOrderProduct))
    }
    return orderProducts
}

fun map(apiProduct: ApiOrderProduct): OrderProduct {
    return OrderProduct(
        uniqueProductId = apiProduct.productId ?: "",
        name = apiProduct.name ?: "",
        size = apiProduct.quantity ?: 1.0,
        priceIT = BigDecimal(apiProduct.amount ?: 0.0),
        imageUrl = apiProduct.image ?: "",
        quantityBought = apiProduct.quantityBought ?: 1
    ).apply {
        // The cart quantity starts equal to the bought quantity, which is 1 when missing.
        addToCartQuantity = quantityBought
    }
}

fun map(apiOrders: PaginatedResult<ApiOrder>): List<Order> {
    val result = mutableListOf<Order>()
    for (apiOrder in apiOrders.results) {
        result.add(map(apiOrder))
    }
    return result
}

fun map(apiOrder: ApiOrder): Order {
    return Order(
        id = apiOrder.id ?: -1,
        shippingAddress = apiOrder.shippingAddress?.let { map(it) },
        billingAddress = apiOrder.billingAddress?.let { map(it) },
        products = apiOrder.products?.let { map(it) } ?: mutableListOf(),
        amount = apiOrder.amount?.toBigDecimal() ?: BigDecimal(0),
        totalWithoutDeliveryFeeAndVAT = apiOrder.totalWithoutDeliveryFeeAndVAT?.toBigDecimal() ?: BigDecimal(0),
        source = apiOrder.source ?: "",
        isImportant = (apiOrder.isImportant ?: false),
        orderTime = apiOrder.orderTime,
        deliveryTime = apiOrder.deliveryTime,
        maxDeliveryTime = apiOrder.maxDeliveryTime,
        nbBags = apiOrder.nbBags ?: 0,
        status = apiOrder.status ?: "",
        statusMessage = apiOrder.statusMessage ?: "",
        randomId = apiOrder.randomId ?: 0,
        uniqueId = apiOrder.uniqueId ?: "",
        information = apiOrder.information ?: "",
        isGift = apiOrder.isGift ?: false,
        giftMessage = apiOrder.giftMessage,
        isTranquility = apiOrder.isTranquility ?: false,
        userId = apiOrder.userId ?: -1,
        trackingUrl = apiOrder.trackingUrl ?: "",
        displayTrustpilot = apiOrder.displayTrustpilot ?: false,
        displayRateStore = apiOrder.displayRateStore ?: false
    )
}
