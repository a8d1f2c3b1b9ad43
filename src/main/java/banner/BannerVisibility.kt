package banner

/**
 * Who sees a banner: members only, visitors only, or everyone.
 */
enum class BannerVisibility(val value: String) {
    CONNECTED("connected"),
    DISCONNECTED("disconnected"),
    ALWAYS_DISPLAY("always_display");

    companion object {
        /**
         * An unknown value shows the banner to everyone.
         */
        fun fromValue(value: String): BannerVisibility = entries.firstOrNull { it.value == value } ?: ALWAYS_DISPLAY
    }
}
