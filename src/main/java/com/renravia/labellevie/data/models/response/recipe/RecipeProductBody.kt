/*
 * Gson fills this immutable holder from one recipe product JSON object, and the nested product of
 * a recipe ingredient entry is parsed into it. Every property is nullable, so a missing or null
 * key leaves null, and readers must check each value. Prices arrive as strings, while stock,
 * tranche and unit counts are doubles.
 */
package com.renravia.labellevie.data.models.response.recipe

import com.google.gson.annotations.SerializedName

/**
 * Each SerializedName ties a property to its snake_case JSON key, so renaming the property is
 * harmless but editing the string breaks mapping; id carries no annotation and is matched by its
 * own name.
 */
data class RecipeProductBody (
val id: Int?,
@SerializedName("item_name")
val itemName: String?,
@SerializedName("disponibility")
val disponibility: String?,
@SerializedName("unit_notation")
val unitNotation: String?,
@SerializedName("stock_quantity")
val stockQuantity: Double?,
@SerializedName("picture_thumbnail_url")
val pictureThumbnailUrl: String?,
@SerializedName("picture_thumbnail_big_url")
val pictureThumbnailBigUrl: String?,
@SerializedName("staff_price")
val priceStaff: String?,
@SerializedName("pack_price")
val packPrice: String?,
@SerializedName("gross_selling_price")
val grossSellingPrice: String?,
@SerializedName("pack_price_staff")
val packPriceStaff: String?,
@SerializedName("primeur")
val primeur: String?,
@SerializedName("pack_unit_notation")
val packUnitNotation: String?,
@SerializedName("is_on_sale")
val isOnSale: Boolean?,
@SerializedName("sale_rate")
val saleRate: Int?,
@SerializedName("selling_name")
val sellingName: String?,
@SerializedName("tranche")
val tranche: Double?,
@SerializedName("mesure_unit")
val mesureUnit: String?,
@SerializedName("selling_method")
val sellingMethod: String?,
@SerializedName("unit_in_product")
val unitInProduct: Double?,
@SerializedName("bio")
val isBio: Boolean?,
@SerializedName("is_frozen")
val isFrozen: Boolean?,
@SerializedName("pack")
val pack: Int?,
@SerializedName("unlimited_stocks")
val isUnlimitedStocks: Boolean?

)
