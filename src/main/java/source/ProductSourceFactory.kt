package source

import com.renravia.labellevie.domain.entities.Category
import com.renravia.labellevie.domain.entities.SortBy

/**
 * Builds the source sent with a cart change: the screen's source, then the category, product or
 * search it came from, joined by ":". For example "formula_upsell:123" or "search:pain:price_asc".
 */
object ProductSourceFactory {
    fun create(from: ProductSource): String = from.key

    fun create(from: ProductSource?, category: Category?): String =
        listOfNotNull(from?.key, category?.let { "category" }, category?.id).joinToString(":")

    fun create(from: ProductSource, mainProductId: String): String = "${from.key}:$mainProductId"

    fun create(query: String, sortOption: SortBy?): String =
        listOfNotNull("search", query, sortOption?.name).joinToString(":")
}
