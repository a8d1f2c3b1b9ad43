package payment

/**
 * The kinds of payment detail a cart carries; the backend names each by the lowercase enum name
 * (e.g. "tr_paper", "unlimited_funds").
 */
enum class CartStatus {
    TR_PAPER,
    EDENRED,
    SUBVENTION,
    FINAL,
    UNLIMITED_FUNDS,
}
