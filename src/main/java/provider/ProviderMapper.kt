package provider

/**
 * Puts provider rows in the form the list shows and matches: the code in lower case.
 */
object ProviderMapper {
    fun map(items: List<ProviderItem>): List<ProviderItem> =
        items.map { it.copy(code = it.code.lowercase()) }
}
