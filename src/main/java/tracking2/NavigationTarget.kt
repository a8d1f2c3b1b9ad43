package tracking2

/**
 * The kinds of lead the analytics track, each with the page it started from (see
 * AnalyticsTracker.leadTypeToSlug for their slugs).
 */
enum class NavigationTarget {
    ANY,
    CART,
    REGISTER,
    SHIPPING,
    PAYMENT,
    SUPPORT,
}
