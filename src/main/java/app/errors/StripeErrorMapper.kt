package app.errors

/**
 * Turns the error code of a failed Stripe payment into the message shown to the user.
 */
object StripeErrorMapper {
    fun map(code: String?): String = when (code) {
        "card_declined" -> "Votre carte a été refusée."
        "insufficient_funds" -> "Le solde de votre carte est insuffisant."
        "expired_card" -> "Votre carte a expiré."
        "incorrect_cvc", "invalid_cvc" -> "Le code de sécurité de votre carte est incorrect."
        "incorrect_number", "invalid_number" -> "Le numéro de votre carte est incorrect."
        "processing_error" -> "Une erreur est survenue lors du traitement de votre carte. Veuillez réessayer."
        "authentication_required", "payment_intent_authentication_failure" -> "L'authentification de votre paiement a échoué."
        else -> "Le paiement a échoué. Veuillez réessayer."
    }
}
