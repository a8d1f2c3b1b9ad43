/*
 * Banner holds one banner's content and display rules, and decides each time it is asked whether
 * the banner should show. isActive combines the enabled flag with two checks that read shared
 * global state: the member repository's connection status and the cached work address's
 * ecommerceDisplayType. The answer is computed on each call, so it follows changes in that state.
 */
package com.renravia.labellevie.domain.entities

import banner.BannerVisibility
import com.renravia.labellevie.data.repositories.MemberRepository
import com.renravia.labellevie.data.repositories.WorkAddressRepository
import timber.log.Timber

data class Banner(
    val link: String,
    val image: String,
    val categoryId: String?,
    val displayAfterCategoryId: String?,
    val isEnabled: Boolean,
    val visibility: BannerVisibility = BannerVisibility.ALWAYS_DISPLAY,
    val name: String,
    val autoSwipeDelay: Int,
    val title: String,
    val subtitle: String,
    val buttonText: String,
    val rank: Int,
    val ecommerceDisplayType: String? = null,
) {

    /**
     * The && chain short-circuits, so a disabled banner never queries either repository.
     */
    fun isActive(): Boolean = isEnabled && isVisibleForUser() && isVisibleForCurrentAddress()

    /**
     * Any nonzero delay, negative values included, counts as auto-swipe enabled.
     */
    fun isAutoSwipeEnabled(): Boolean = autoSwipeDelay != 0

    /**
     * For example, categoryId "0" with displayAfterCategoryId null returns true, but categoryId
     * null with displayAfterCategoryId "12" returns false.
     */
    fun isBannerForHomeCarousel(): Boolean {
        // homepage
        return (categoryId == null || categoryId == "0") && displayAfterCategoryId == null
    }

    /** Si le banner n'a pas de filtre, il est visible pour tout le monde.
     *  Sinon, on compare avec l'ecommerceDisplayType de l'adresse courante */
    fun isVisibleForCurrentAddress(): Boolean {
        Timber.d("====> isVisibleForCurrentAddress() banner=$name ecommerceDisplayType=$ecommerceDisplayType")
        if (ecommerceDisplayType == null) return true // Pas de filtre applicable
        val address = WorkAddressRepository.getCachedAddress()
        // With no cached address the left side is null, which never equals the non-null filter, so
        // the banner stays hidden.
        return address?.ecommerceDisplayType == ecommerceDisplayType
    }

    fun isVisibleForUser(): Boolean {
        return when (visibility) {
            BannerVisibility.CONNECTED -> MemberRepository.isConnected()
            BannerVisibility.DISCONNECTED -> !MemberRepository.isConnected()
            BannerVisibility.ALWAYS_DISPLAY -> true
        }
    }

    override fun toString(): String {
        return "Banner(link='$link', image='$image', categoryId=$categoryId, autoSwipeDelay=$autoSwipeDelay, " +
            "displayAfterCategoryId=$displayAfterCategoryId, isEnabled=$isEnabled, visibility=$visibility, " +
            "name='$name, title='$title', subtitle='$subtitle', buttonText='$buttonText', rank=$rank " +
            "ecommerceDisplayType=$ecommerceDisplayType)"
    }
}
