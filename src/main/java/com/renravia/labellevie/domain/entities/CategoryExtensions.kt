/*
 * Decides whether a Category is shown, based on its visibility tags and the member held by
 * MemberRepository. Reorders a category list, and each level of children in turn, to match the
 * sections sent by the server. Maps some special ids to fixed paths and slugifies other names.
 * Wraps categories as list adapter items.
 */
@file:JvmName("CategoryKt")

package com.renravia.labellevie.domain.entities

import app.util2.slugify
import com.renravia.labellevie.data.models.response.ApiSection
import com.renravia.labellevie.data.repositories.MemberRepository
import com.renravia.labellevie.ui.pages.category.list.CategoryListAdapter

const val ID_CATEGORY_SEE_ALL = "see_all"
const val ID_CATEGORY_GO_BACK = "goback"
const val ID_CATEGORY_FAST_ORDER = "fast_order"
const val ID_CATEGORY_PAST_ORDERS = "past_orders"
const val ID_CATEGORY_PAST_ORDER_DETAIL = "past_order_detail"
const val ID_CATEGORY_SPONSOR = "sponsor"

const val VISIBILITY_CONNECTED = "connected"
const val VISIBILITY_DISCONNECTED = "disconnected"
const val VISIBILITY_STAFF = "staff"

const val TYPE_STANDARD_CATEGORY = "standard"
const val TYPE_CATEGORY_GO_BACK = "goback"
const val TYPE_CATEGORY_SEE_ALL = "see_all"
const val TYPE_CATEGORY_PROMO = "promo"
const val TYPE_CATEGORY_RECIPES = "recipes"
const val TYPE_CATEGORY_RECIPES_PURCHASED = "recipes_purchased"
const val TYPE_CATEGORY_RECIPES_FAVORITES = "recipes_favorites"
const val TYPE_CATEGORY_PAST_ORDERS = "past_orders"
const val TYPE_CATEGORY_PAST_ORDER_DETAIL = "past_order_detail"
const val TYPE_CATEGORY_ORDERED_PRODUCTS = "ordered_products"
const val TYPE_CATEGORY_MOST_ORDERED_PRODUCTS = "most_ordered_products"
const val TYPE_CATEGORY_SPONSOR = "sponsor"

val Category.isVisible: Boolean
    get() {
        // A null or empty visibility shows the category to everyone.
        if (visibility.isNullOrEmpty()) return true
        val isConnected = MemberRepository.hasMember()
        // When both the connected and disconnected tags are present, the login checks are skipped,
        // so login state doesn't matter; the staff check below still applies.
        if (!(visibility!!.contains(VISIBILITY_DISCONNECTED) && visibility!!.contains(VISIBILITY_CONNECTED))) {
            if (visibility!!.contains(VISIBILITY_DISCONNECTED) && isConnected) return false
            if (visibility!!.contains(VISIBILITY_CONNECTED) && !isConnected) return false
        }

        // The staff tag needs a logged-in member whose isStaff is true; having no member counts as
        // not staff.
        if (visibility!!.contains(VISIBILITY_STAFF) && MemberRepository.getMember()?.isStaff != true) return false

        return true
    }

// Rebuilds the list in the order given by the sections that belong to [categoryId].
fun MutableList<Category>.orderBySections(sections: List<ApiSection>, categoryId: String? = null) {
    val newList = mutableListOf<Category>()
    // With a null categoryId only sections whose categoryId is null match, which gives the
    // top-level ordering.
    sections
        .filter { it.categoryId?.toString() == categoryId }
        .sortedBy { it.order }
        .apply {
            // With no matching section the current order is kept as it is.
            if (isEmpty()) {
                newList.addAll(this@orderBySections)
            } else {
                forEach { section ->
                    section.sectionCategories?.filter { it.type == "cat" }?.map { it.id }?.forEach { id ->
                        val category = this@orderBySections.firstOrNull { it.id == id.toString() } ?: return@forEach
                        // Each category is appended at the current size, so sectionOrder is its
                        // position, e.g. the third category added gets 2.
                        val sectionOrder = newList.size
                        // A category listed in several sections keeps the name and position of the
                        // first one.
                        if (newList.firstOrNull { it.id == category.id } == null) {
                            category.apply {
                                sectionName = section.name
                                this.sectionOrder = sectionOrder
                            }.let {
                                newList.add(sectionOrder, category)
                            }
                        }
                    }
                }
            }
        }
    // Children are reordered using the sections whose categoryId equals the parent id. This runs
    // over the list before it is replaced, so it also covers categories left out above.
    forEach {
        it.children = it.children?.toMutableList()?.apply { orderBySections(sections, it.id) }
    }
    // The contents are replaced only at the end, so the original list stays readable during the
    // loops above.
    clear()
    addAll(newList)
}

fun Category.slugify() = run {
    // The fast order id and both past-order ids get fixed paths; every other category uses a slug
    // of its name.
    when (id) {
        ID_CATEGORY_FAST_ORDER -> "/commande-rapide"
        ID_CATEGORY_PAST_ORDERS,
        ID_CATEGORY_PAST_ORDER_DETAIL -> "/commande-rapide/dernieres-commandes"
        else -> name.slugify()
    }
}

fun List<Category>.toCategoryItems(): List<CategoryListAdapter.CategoryListItem> {
    return map {
        // Every item is built with true as its first argument.
        CategoryListAdapter.CategoryListItem(
            true,
            it
        )
    }
}
