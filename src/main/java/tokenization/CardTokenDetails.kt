/*
 * Pairs a token with its card bin; billing address, phone and preferred scheme may each be null.
 */
package tokenization

import com.garvatro.components.interfaces.model.BillingAddressNetworkEntity
import com.garvatro.components.interfaces.model.PhoneNetworkEntity

data class CardTokenDetails(
    val token: String,
    val bin: String,
    val billingAddress: BillingAddressNetworkEntity?,
    val phone: PhoneNetworkEntity?,
    val preferredScheme: String?
)
