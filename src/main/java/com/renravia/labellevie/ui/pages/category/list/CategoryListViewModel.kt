/*
 * Builds the row list for the category page by merging a banner source and a category source in a
 * MediatorLiveData. setCategoryId chooses the root level or a selected category. observeSources
 * wires both sources, and each emission stores its active items and calls computeCategories, which
 * publishes only after both sources have emitted. The output places banner rows between category
 * rows: root banners first, then each category followed by the banners set to appear after it.
 */
package com.renravia.labellevie.ui.pages.category.list

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.items.list.BannerViewModel
import app.items.list.ItemsViewModel
import app.util2.BannerFilters
import com.renravia.labellevie.data.repositories.CategoryRepository
import com.renravia.labellevie.domain.entities.Banner
import com.renravia.labellevie.domain.entities.Category
import com.renravia.labellevie.domain.entities.isVisible
import com.renravia.labellevie.domain.entities.toCategoryItems
import com.renravia.labellevie.ui.pages.category.list.CategoryListAdapter.CategoryListItem

class CategoryListViewModel : ViewModel() {

    private var categoryId: String? = null
    private var activeBanners: List<Banner>? = null
    private var activeCategories: List<Category>? = null
    private val selectedCategory = MutableLiveData<Category?>()
    private val itemsMediator = MediatorLiveData<List<CategoryListItem>>()

    fun getItems(): MediatorLiveData<List<CategoryListItem>> = itemsMediator

    /**
     * Changing the id does not recompute the list; the new selection appears on the next emission
     * from either source.
     */
    fun setCategoryId(id: String?) {
        categoryId = id
        if (id == null) {
            selectedCategory.value = null
            return
        }
        selectedCategory.value = CategoryRepository.findCategory(id)
    }

    /**
     * Each source is removed before it is re-added, because addSource throws
     * IllegalArgumentException when a source already added is given a different observer.
     */
    fun observeSources(bannerViewModel: BannerViewModel, categoryViewModel: ItemsViewModel) {
        itemsMediator.removeSource(bannerViewModel.getBanners())
        itemsMediator.removeSource(categoryViewModel.itemsFlow)
        itemsMediator.addSource(bannerViewModel.getBanners()) { banners: List<Banner>? ->
            activeBanners = banners?.filter { it.isActive() }
            computeCategories()
        }
        itemsMediator.addSource(categoryViewModel.itemsFlow) { categories: List<Category>? ->
            activeCategories = categories?.filter { it.isActive }
            computeCategories()
        }
    }

    /**
     * Nothing is published until both lists have arrived; an empty list still counts as arrived.
     */
    private fun computeCategories() {
        val banners = activeBanners ?: return
        val categories = activeCategories ?: return
        val result = mutableListOf<CategoryListItem>()
        val selected = selectedCategory.value

        // At root level, categories are sorted by index. Children of a selected category keep
        // their given order.
        if (selected == null) {
            result.addAll(categories.toCategoryItems())
            if (result.size > 1) {
                result.sortWith(CategoryIndexComparator())
            }
        } else {
            val goBack = Category.goBackCategory
            goBack.name = selected.name
            result.add(CategoryListItem(isCategory = true, category = goBack))

            // Shown unless explicitly disabled
            if (selected.isSeeAllEnabled != false) {
                val seeAll = Category.seeAllCategory
                seeAll.name = "Voir tout ${selected.name}"
                result.add(CategoryListItem(isCategory = true, category = seeAll))
            }

            // Only visible children of the selection are listed, after the go-back row and the
            // see-all row.
            selected.children?.let { children ->
                result.addAll(
                    children
                        .filter { it.isVisible }
                        .toCategoryItems()
                )
            }
        }

        // The sponsor row is added last among category rows in both modes.
        result.add(CategoryListItem(isCategory = true, category = Category.sponsorCategory))

        val final = mutableListOf<CategoryListItem>()
        // "0" is the root id for banner filtering when no category is selected.
        val rootId = selected?.id ?: "0"

        // One match becomes a single banner row and several become a carousel: for example, three
        // matches give banner null and banners of size 3, and none adds no row.
        val rootBanners = BannerFilters.filterBannersByCategory(banners, rootId)
        if (rootBanners.isNotEmpty()) {
            final.add(
                CategoryListItem(
                    banner = if (rootBanners.size == 1) rootBanners.single() else null,
                    banners = rootBanners.takeIf { it.size > 1 }
                )
            )
        }

        result.forEach { item ->
            final.add(item)
            val category = item.category ?: return@forEach
            // Banners after a category are found by its id within the current root, and this
            // includes the go-back, see-all and sponsor rows.
            val afterBanners = BannerFilters.filterBannersAfterCategory(banners, category.id, rootId)
            if (afterBanners.isNotEmpty()) {
                final.add(
                    CategoryListItem(
                        banner = if (afterBanners.size == 1) afterBanners.single() else null,
                        banners = afterBanners.takeIf { it.size > 1 }
                    )
                )
            }
        }

        itemsMediator.value = final
    }

    /**
     * compareValues sorts a null index before any number, and sortWith is stable, so items with
     * equal indexes keep their original order.
     */
    class CategoryIndexComparator : Comparator<CategoryListItem> {
        override fun compare(o1: CategoryListItem, o2: CategoryListItem): Int {
            val index1 = o1.category?.index
            val index2 = o2.category?.index
            return compareValues(index1, index2)
        }
    }

}
