package payment

/**
 * The payment service providers that cards and payments go through, by their backend name.
 */
enum class PaymentProviders(val value: String) {
    STRIPE("stripe"),
    CHECKOUT("checkout"),
    SOLNONOR("solnonor");

    object PaymentProviderConstants {
        val stripe: String get() = STRIPE.value
        val solnonor: String get() = SOLNONOR.value
        fun stripe(): String = STRIPE.value
        fun checkout(): String = CHECKOUT.value
    }

    companion object {
        fun stripe(): String = STRIPE.value
        fun checkout(): String = CHECKOUT.value
    }
}
