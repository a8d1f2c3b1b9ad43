/*
 * Turns nullable API category payloads into domain Category objects and fills in defaults for
 * missing fields. The list mapper converts each item and then orders the result by index. The
 * single mapper builds its children through that list mapper. It then sets the mutable properties
 * after construction, so each direct child points back to its new parent and carries the same
 * operation.
 */
@file:JvmName("ApiCategoryKt")

package com.renravia.labellevie.data.models.response

import com.renravia.labellevie.data.apis.renravia.entities.ApiMarketingOperation
import com.renravia.labellevie.domain.entities.Category
import com.renravia.labellevie.domain.entities.CategoryContentType
import formula.toFormulaType

fun List<ApiCategory>.map(): List<Category> {
    // Lists of zero or one item skip sorting; otherwise a missing order becomes 0.0, so orders
    // 2.0, null and 1.0 end up as 0.0, 1.0, 2.0.
    return this.map { it.map() }.toMutableList().apply { if (this.size > 1) sortBy { it.index } }
}

fun ApiCategory.map(isExtra: Boolean = false, operation: ApiMarketingOperation? = null): Category {
    return Category(
        id = this.id.orEmpty(),
        name = this.name.orEmpty(),
        picture = this.pictureMobile.orEmpty(),
        children = this.children?.map()?.toMutableList(),
        isChildrenVisible = this.isChildrenVisible ?: false,
        isMajor = this.isMajor ?: true,
        index = this.order ?: 0.0,
        isActive = this.isActive ?: true,
        preview = this.preview ?: false,
        isSeeAllEnabled = this.isSeeAllEnabled,
        categoryContentType = this.categoryContentType?.let { CategoryContentType.fromInt(it.toInt()) } ?: CategoryContentType.PRODUCTS,
        numberOfProducts = this.numberOfProducts ?: 0,
        formulaId = this.formulaId,
        formulaType = this.formulaType?.toFormulaType(),
        formulaPrice = this.formulaPrice ?: 0.0,
        formulaIsRecommendedProductActive = this.formulaIsRecommendedProductActive ?: false,
        isExtra = isExtra,
    ).also {
        it.parentId = this.parentId
        // Content, type and visibility are assigned only when the payload has them, so otherwise
        // the Category keeps its own values.
        this.content?.let { content -> it.content = content }
        this.type?.let { type -> it.type = type }
        this.visibility?.let { visibility -> it.visibility = visibility }
        it.operation = operation
        // Only direct children get this operation; grandchildren were mapped by the list mapper
        // with a null operation.
        it.children?.forEach { child ->
            child.parent = it
            child.operation = operation
        }
    }
}
