package com.renravia.labellevie.data.models.response

import com.renravia.labellevie.domain.entities.CategoryContent
import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable, so any key may be absent and callers must handle null. Annotated fields
 * take their JSON key from SerializedName. Children nest ApiCategory recursively. Var fields
 * default to null and can be set after construction.
 */
data class ApiCategory(
    val id: String?,
    val name: String?,
    val nameWeb: String?,
    val picture: String?,
    val pictureMobile: String?,
    @field:SerializedName("short_description")
    val description: String?,
    @field:SerializedName("descendent")
    val children: List<ApiCategory>?,
    @field:SerializedName("show_sub_categories")
    val isChildrenVisible: Boolean?,
    val isMajor: Boolean?,
    @field:SerializedName("progressive_children_load")
    val isProgressiveChildrenLoad: Boolean?,
    val isActive: Boolean?,
    val preview: Boolean?,
    val order: Double?,
    var isSeeAllEnabled: Boolean? = null,
    var parentId: String? = null,
    var content: CategoryContent? = null,
    var type: String? = null,
    val visibility: List<String>? = null,
    var externalType: Int? = null,
    var externalTypeId: String? = null,
    var categoryContentType: Int? = null,
    var numberOfProducts: Int? = null,
    @field:SerializedName("formula_main_product_id")
    val formulaId: String? = null,
    val formulaType: String? = null,
    val formulaPrice: Double? = null,
    @field:SerializedName("formula_is_recommended_product_active")
    var formulaIsRecommendedProductActive: Boolean? = null
)
