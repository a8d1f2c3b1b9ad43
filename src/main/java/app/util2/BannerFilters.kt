package app.util2

import com.renravia.labellevie.domain.entities.Banner

/** Banners whose parent category is [parentCategoryId] and whose displayAfterCategoryId
 *  equals [displayAfterCategoryId]. */
fun Iterable<Banner>.filterBannersAfterCategory(displayAfterCategoryId: String, parentCategoryId: String): List<Banner> =
    this.filter { it.categoryId == parentCategoryId && it.displayAfterCategoryId == displayAfterCategoryId }

/** Banners of [categoryId] that are not displayed after another category. */
fun Iterable<Banner>.filterBannersByCategory(categoryId: String): List<Banner> =
    this.filter { it.categoryId == categoryId && it.displayAfterCategoryId == null }

object BannerFilters {
    fun filterBannersAfterCategory(banners: Iterable<Banner>, displayAfterCategoryId: String, parentCategoryId: String): List<Banner> =
        banners.filterBannersAfterCategory(displayAfterCategoryId, parentCategoryId)
    fun filterBannersByCategory(banners: Iterable<Banner>, categoryId: String): List<Banner> =
        banners.filterBannersByCategory(categoryId)
}
