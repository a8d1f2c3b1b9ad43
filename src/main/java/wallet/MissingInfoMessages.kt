package wallet

internal object MissingInfoMessages {

    /**
     * Formats an error message when required info is null.
     * @param infoName The name of the required information
     * @return Formatted error message
     */
    fun formatMissingInfo(infoName: String): String {
        // For example, formatMissingInfo("token") returns "Required info token is null".
        return "Required info $infoName is null"
    }
}
