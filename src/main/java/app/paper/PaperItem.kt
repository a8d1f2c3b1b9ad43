/*
 * Holds one row's amount and quantity, plus a random UUID string identifying it.
 */
package app.paper

import java.util.UUID

data class PaperItem(
    var amount: Double? = null,
    var quantity: Int,
    val hashcode: String = UUID.randomUUID().toString()
) {
    override fun toString(): String {
        return "TrPaperItem(amount=$amount, quantity=$quantity, hashcode=$hashcode)"
    }
}
