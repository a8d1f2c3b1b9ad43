package uistrings

/**
 * The languages the payment components can show their texts in.
 */
sealed class AppLanguage {
    object French : AppLanguage()
}
