/*
 * Mutable amount and quantity pair; total() sums amount times quantity, counting null amounts as
 * zero.
 */
package com.renravia.labellevie.domain.entities

data class TrPaper(
    var amount: Double? = null,
    var quantity: Int,
)

fun List<TrPaper>.total() = sumOf { (it.amount ?: 0.0) * it.quantity }
