/*
 * Result for one code: validity flag, amount, cart minimum, optional message and description.
 */
package checkout

data class PromoCodeCheck(val code: String,
                     val amount : Double,
                     val message : String?,
                     val isValid: Boolean,
                     val minAmountCart: Double,
                     val description : String?) {}
