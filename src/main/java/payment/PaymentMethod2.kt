package payment

/**
 * The payment method picked in the cart: a card, Google Pay, one of the digital meal-voucher
 * providers, or none yet.
 */
enum class PaymentMethod2 {
    NONE,
    CREDIT_CARD,
    GOOGLE_PAY,
    TR_DIGITAL_SOLNONOR_BIMPLY,
    TR_DIGITAL_SOLNONOR_RESTOFLASH,
    TR_DIGITAL_SOLNONOR_UP,
    TR_DIGITAL_SOLNONOR_SWILE,
    TR_DIGITAL_SOLNONOR_SODEXO,
    TR_DIGITAL_EDENRED,
}
