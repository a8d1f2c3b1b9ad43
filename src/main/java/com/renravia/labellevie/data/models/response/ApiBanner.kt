/*
 * Converts Gson-deserialized banner payloads into domain Banner objects. The single-item mapper
 * fills absent fields with defaults, and the paginated mapper applies it to each result in order.
 */
package com.renravia.labellevie.data.models.response

import banner.BannerVisibility
import com.renravia.labellevie.domain.entities.Banner
import com.google.gson.annotations.SerializedName

data class ApiBanner(
    val id: Int?,
    @SerializedName("image_mobile")
    val image: String?,
    @SerializedName("target_url")
    val url: String?,
    @SerializedName("category_id")
    val categoryId: String?,
    @SerializedName("display_after_category_id")
    val displayAfterCategoryId: String?,
    val visibility: String?,
    val name: String?,
    val rank: Int?,
    @SerializedName("auto_swipe_delay")
    val autoSwipeDelay: Int?,
    @SerializedName("public_title")
    val title: String?,
    @SerializedName("public_subtitle")
    val subtitle: String?,
    @SerializedName("button_text")
    val buttonText: String?,
    @SerializedName("ecommerce_display_type")
    val ecommerceDisplayType: String? = null
)

/**
 * Null input or a null results list gives an empty list, never null.
 */
fun map(apiBanners: PaginatedResult<ApiBanner>?): List<Banner> {
    val result = mutableListOf<Banner>()
    if (apiBanners != null) {
        // map is used only to append each converted banner to result; the list it returns is
        // discarded.
        apiBanners.results?.map { apiBanner -> result.add(map(apiBanner)) }
    }
    return result
}

/**
 * The fifth argument is derived: it is true only when image is neither null nor empty. A missing
 * visibility falls back to ALWAYS_DISPLAY, missing rank and autoSwipeDelay become 0, and
 * categoryId, displayAfterCategoryId and ecommerceDisplayType stay nullable.
 */
fun map(apiBanner: ApiBanner): Banner {
    return Banner(
        apiBanner.url.orEmpty(),
        apiBanner.image.orEmpty(),
        apiBanner.categoryId,
        apiBanner.displayAfterCategoryId,
        !apiBanner.image.isNullOrEmpty(),
        apiBanner.visibility?.let { BannerVisibility.fromValue(it) } ?: BannerVisibility.ALWAYS_DISPLAY,
        apiBanner.name.orEmpty(),
        apiBanner.autoSwipeDelay ?: 0,
        apiBanner.title.orEmpty(),
        apiBanner.subtitle.orEmpty(),
        apiBanner.buttonText.orEmpty(),
        apiBanner.rank ?: 0,
        apiBanner.ecommerceDisplayType,
    )
}
