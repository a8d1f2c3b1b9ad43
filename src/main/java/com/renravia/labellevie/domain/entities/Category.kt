/*
 * Models one node of a category tree, holding display flags, optional formula data and a children
 * list of sub-categories, while parent is a plain var left null until assigned. Properties
 * declared in the body (operation, content, parent, parentId, section fields, scroll state,
 * alternate) sit outside the primary constructor, so the overridden equals and hashCode, and copy,
 * ignore them. The companion builds fixed placeholder categories with index values 0.0, 0.1 and
 * 999999.0, plus one per past order. The query methods read children and flags to decide between
 * showing sub-categories and products.
 */
package com.renravia.labellevie.domain.entities

import android.os.Parcelable
import formula.FormulaType
import com.renravia.labellevie.data.apis.renravia.entities.ApiMarketingOperation
import timber.log.Timber

data class Category(
    var id: String,
    var name: String,
    val picture: String,
    var children: MutableList<Category>?,
    val isChildrenVisible: Boolean,
    val isMajor: Boolean,
    val index: Double,
    var type: String = "standard",
    var isActive: Boolean,
    var preview: Boolean,
    var isSeeAllEnabled: Boolean? = null,
    var visibility: List<String>? = null,
    val categoryContentType: CategoryContentType = CategoryContentType.PRODUCTS,
    val numberOfProducts: Int,
    val formulaId: String? = null,
    val formulaType: FormulaType? = null,
    val formulaPrice: Double = 0.0,
    val formulaIsRecommendedProductActive: Boolean = false,
    val isExtra: Boolean = false
) {
    var operation: ApiMarketingOperation? = null

    var content: CategoryContent? = null
    var parent: Category? = null
    /**
     * Kept private behind explicit accessors; it lives only on this instance and plays no part in
     * equality, hashing or copy.
     */
    private var lastScrollState: Parcelable? = null
    var parentId: String? = null

    var sectionName: String? = null
    var sectionOrder: Int = 0

    // Setting the alternate propagates it to every child category
    var alternate: String? = null
        set(value) {
            // Assigning a child's alternate runs that child's own setter, so the value reaches
            // every descendant, not just direct children; children attached later don't receive
            // it.
            field = value

            Timber.d("****= $name.$id alternate = $value")
            children?.forEach {
                it.alternate = value
            }
        }

    fun getLastScrollState(): Parcelable? {

        return lastScrollState
    }

    /**
     * Passing null clears the saved state.
     */
    fun setLastScrollState(parcelable: Parcelable?) {
        lastScrollState = parcelable
    }

    companion object {

        /**
         * Each call builds a fresh instance; with a null order the template prints null as text,
         * so the name reads "Commande du null".
         */
        fun createPastOrderDetailCategory(order: Order?): Category {
            return Category(
                id = "past_order_detail",
                name = "Commande du ${order?.orderDateFormated}",
                type = "past_order_detail",
                picture = "",
                children = null,
                isChildrenVisible = false,
                isMajor = false,
                index = 0.0,
                isActive = true,
                preview = false,
                numberOfProducts = 0
            )
        }

        /**
         * Built on first access and then shared, so every caller gets the same instance, and
         * assigning any of its var properties (parent, alternate and so on) changes it for all of
         * them.
         */
        val goBackCategory: Category by lazy {
            Category(
                id = "goback",
                name = "",
                type = "goback",
                picture = "",
                children = null,
                isChildrenVisible = false,
                isMajor = false,
                index = 0.0,
                isActive = true,
                preview = false,
                numberOfProducts = 0
            )
        }

        /**
         * The same shared lazy instance rule applies here; its index is 0.1 against goBack's 0.0.
         */
        val seeAllCategory: Category by lazy {
            Category(
                id = "see_all",
                name = "",
                type = "see_all",
                picture = "",
                children = null,
                isChildrenVisible = false,
                isMajor = false,
                index = 0.1,
                isActive = true,
                preview = false,
                numberOfProducts = 0
            )
        }

        /**
         * Shared lazy instance whose index is 999999.0.
         */
        val sponsorCategory: Category by lazy {
            Category(
                id = "sponsor",
                name = "",
                type = "sponsor",
                picture = "",
                children = null,
                isChildrenVisible = false,
                isMajor = false,
                index = 999999.0,
                isActive = true,
                preview = false,
                numberOfProducts = 0
            )
        }
    }

    /**
     * Minimal constructor with no picture, children or formula, marked active and not preview;
     * leaving order out gives index -1.0.
     */
    constructor(id: String, type: String, name: String, isMajor: Boolean, order: Double = -1.0) : this(
        id = id,
        name = name,
        picture = "",
        children = null,
        isChildrenVisible = false,
        isMajor = isMajor,
        index = order,
        type = type,
        isActive = true,
        preview = false,
        isSeeAllEnabled = null,
        visibility = null,
        numberOfProducts = 0
    )

    /**
     * Compares every primary-constructor property, with Doubles going through compareTo; children
     * lists compare element by element, recursing into each child's equals, while parent is never
     * read, so the back-link can't loop.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Category) return false

        if (id != other.id) return false
        if (name != other.name) return false
        if (picture != other.picture) return false
        if (children != other.children) return false
        if (isChildrenVisible != other.isChildrenVisible) return false
        if (isMajor != other.isMajor) return false
        if (index.compareTo(other.index) != 0) return false
        if (type != other.type) return false
        if (isActive != other.isActive) return false
        if (preview != other.preview) return false
        if (isSeeAllEnabled != other.isSeeAllEnabled) return false
        if (visibility != other.visibility) return false
        if (categoryContentType != other.categoryContentType) return false
        if (numberOfProducts != other.numberOfProducts) return false
        if (formulaId != other.formulaId) return false
        if (formulaType != other.formulaType) return false
        if (formulaPrice.compareTo(other.formulaPrice) != 0) return false
        if (formulaIsRecommendedProductActive != other.formulaIsRecommendedProductActive) return false
        return isExtra == other.isExtra
    }

    /**
     * Mixes the same properties as equals with the 31 multiplier; because vars like id, name,
     * children and type feed it, mutating one while the object is a HashSet element or HashMap key
     * changes its hash.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + picture.hashCode()
        result = 31 * result + (children?.hashCode() ?: 0)
        result = 31 * result + isChildrenVisible.hashCode()
        result = 31 * result + isMajor.hashCode()
        result = 31 * result + index.hashCode()
        result = 31 * result + type.hashCode()
        result = 31 * result + isActive.hashCode()
        result = 31 * result + preview.hashCode()
        result = 31 * result + (isSeeAllEnabled?.hashCode() ?: 0)
        result = 31 * result + (visibility?.hashCode() ?: 0)
        result = 31 * result + categoryContentType.hashCode()
        result = 31 * result + numberOfProducts.hashCode()
        result = 31 * result + (formulaId?.hashCode() ?: 0)
        result = 31 * result + (formulaType?.hashCode() ?: 0)
        result = 31 * result + formulaPrice.hashCode()
        result = 31 * result + formulaIsRecommendedProductActive.hashCode()
        result = 31 * result + isExtra.hashCode()
        return result
    }

    /**
     * A category counts as a formula as soon as formulaId is set, whatever formulaType or
     * formulaPrice hold.
     */
    fun isFormulaCategory() = formulaId != null

    /**
     * Looks only at the first child: children [A with 2 children, B with none] gives true, [B, A]
     * gives false, and null or empty children give false.
     */
    fun isIntermediate(): Boolean {
        return children?.firstOrNull()?.children?.isNotEmpty() == true
    }

    /**
     * True when children are hidden or the list is null; an empty but non-null list with
     * isChildrenVisible true gives false.
     */
    fun shouldDisplayProducts(): Boolean {
        return !isChildrenVisible || children == null
    }

    fun shouldFetchProductRecommendations(): Boolean {
        return formulaIsRecommendedProductActive
    }

    /**
     * Prints only the parent's type, so output never climbs the tree, while children print
     * recursively through their own toString.
     */
    override fun toString(): String {
        return "Category(id='$id', name='$name', sectionName='$sectionName', operation='$operation, isExtra='$isExtra, sectionOrder='$sectionOrder' picture='$picture', children=$children, isChildrenVisible=$isChildrenVisible, isMajor=$isMajor, index=$index, type='$type', isActive=$isActive, preview=$preview, isSeeAllEnabled=$isSeeAllEnabled, parent=${parent?.type}, lastScrollState=$lastScrollState, visibility=${visibility?.joinToString(",")}, formulaId=$formulaId, formulaType=$formulaType, formulaPrice=$formulaPrice), alternate=$alternate"
    }
}
