package tracking2

/**
 * The user actions that the navigation milestones of AnalyticsTracker count.
 */
enum class EventType2 {
    PRODUCT_VIEW,
    CATEGORY_VIEW,
    ADD_TO_CART,
    REGISTER,
    LOGIN,
}
