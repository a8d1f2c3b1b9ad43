package app.model

/**
 * The digital meal-voucher providers. Edenred is paid on its own web page, the others through
 * the Solnonor payment; the name is what the backend and the cards carry as the provider.
 */
enum class TrdProvider(private val label: String) {
    BIMPLY("Bimply"),
    RESTOFLASH("Restoflash"),
    UP("Up"),
    SWILE("Swile"),
    SODEXO("Sodexo"),
    EDENRED("Edenred");

    /** The provider's code in the backend's provider list, e.g. "swile". */
    val code: String get() = name.lowercase()

    fun displayName(): String = label
}
