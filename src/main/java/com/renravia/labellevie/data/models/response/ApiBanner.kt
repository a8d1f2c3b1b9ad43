package com.renravia.labellevie.data.models.response

import banner.BannerVisibility
import banner.BannerVisibility.Companion as CategoriesAdapter
import com.renravia.labellevie.domain.entities.Banner
import com.google.gson.annotations.SerializedName as JsonFieldName

/**
 * Every field is nullable, so a banner missing any key still parses; the mapping below supplies
 * the defaults.
 */
data class ApiBanner(
    val id: Int?,
    @JsonFieldName("image_mobile")
    val image: String?,
    @JsonFieldName("target_url")
    val url: String?,
    @JsonFieldName("category_id")
    val categoryId: String?,
    @JsonFieldName("display_after_category_id")
    val displayAfterCategoryId: String?,
    val visibility: String?,
    val name: String?,
    val rank: Int?,
    @JsonFieldName("auto_swipe_delay")
    val autoSwipeDelay: Int?,
    @JsonFieldName("public_title")
    val title: String?,
    @JsonFieldName("public_subtitle")
    val subtitle: String?,
    @JsonFieldName("button_text")
    val buttonText: String?,
    @JsonFieldName("ecommerce_display_type")
    val ecommerceDisplayType: String? = null
)

/**
 * A null page or a null results list gives an empty list, never null.
 */
fun map(apiBanners: PaginatedResult<ApiBanner>?): List<Banner> {
    val result = mutableListOf<Banner>()
    if (apiBanners != null) {
        apiBanners.results?.map { apiBanner -> result.add(map(apiBanner)) }
    }
    return result
}

/**
 * Missing strings become empty, rank and autoSwipeDelay become 0, and visibility falls back to
 * ALWAYS_DISPLAY. The Boolean argument is true only for a non-empty image.
 */
fun map(apiBanner: ApiBanner): Banner {
    return Banner(
        apiBanner.url.orEmpty(),
        apiBanner.image.orEmpty(),
        apiBanner.categoryId,
        apiBanner.displayAfterCategoryId,
        !apiBanner.image.isNullOrEmpty(),
        apiBanner.visibility?.let { CategoriesAdapter.fromValue(it) } ?: BannerVisibility.ALWAYS_DISPLAY,
        apiBanner.name.orEmpty(),
        apiBanner.autoSwipeDelay ?: 0,
        apiBanner.title.orEmpty(),
        apiBanner.subtitle.orEmpty(),
        apiBanner.buttonText.orEmpty(),
        apiBanner.rank ?: 0,
        apiBanner.ecommerceDisplayType,
    )
}
