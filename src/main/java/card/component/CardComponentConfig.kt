package card.component

import com.garvatro.components.interfaces.component.AddressConfiguration
import com.garvatro.components.interfaces.component.ComponentCallback

/**
 * The configuration for the card component
 * @param paymentSessionId The identifier of the current payment session
 * @param showPayButton Whether the pay button should be shown
 * @param addressConfiguration The address configuration object
 * @param componentCallback The callback for the card component
 * @param shouldInvokeOnReady Whether onReady should be invoked
 */
public data class CardComponentConfig(
    val componentCallback: ComponentCallback,
    val shouldInvokeOnReady: Boolean,
    val showPayButton: Boolean,
    val addressConfiguration: AddressConfiguration? = null,
    val paymentSessionId: String,
)
