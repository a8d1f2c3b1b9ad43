package payment

/**
 * What the Stripe payment sheet needs to pay a payment intent: its client secret, the customer
 * and its ephemeral key, the publishable key and the merchant name shown on the sheet.
 */
data class StripeSheetConfig(
    val clientSecret: String,
    val ephemeralKey: String,
    val customerId: String,
    val publishableKey: String,
    val merchantDisplayName: String?,
)
