package com.renravia.labellevie.data.models.response.recipe

import com.google.gson.annotations.SerializedName as c_2

/**
 * Every property is nullable and has no default, so each must be passed explicitly and readers
 * must handle null for any of them. The price fields are strings, not numbers, so any arithmetic
 * on them needs parsing first.
 */
data class RecipeProductBody (
val id: Int?,
@c_2("item_name")
val itemName: String?,
@c_2("disponibility")
val disponibility: String?,
@c_2("unit_notation")
val unitNotation: String?,
@c_2("stock_quantity")
val stockQuantity: Double?,
@c_2("picture_thumbnail_url")
val pictureThumbnailUrl: String?,
@c_2("picture_thumbnail_big_url")
val pictureThumbnailBigUrl: String?,
@c_2("staff_price")
val priceStaff: String?,
@c_2("pack_price")
val packPrice: String?,
@c_2("gross_selling_price")
val grossSellingPrice: String?,
@c_2("pack_price_staff")
val packPriceStaff: String?,
@c_2("primeur")
val primeur: String?,
@c_2("pack_unit_notation")
val packUnitNotation: String?,
@c_2("is_on_sale")
val isOnSale: Boolean?,
@c_2("sale_rate")
val saleRate: Int?,
@c_2("selling_name")
val sellingName: String?,
@c_2("tranche")
val tranche: Double?,
@c_2("mesure_unit")
val mesureUnit: String?,
@c_2("selling_method")
val sellingMethod: String?,
@c_2("unit_in_product")
val unitInProduct: Double?,
@c_2("bio")
val isBio: Boolean?,
@c_2("is_frozen")
val isFrozen: Boolean?,
@c_2("pack")
val pack: Int?,
@c_2("unlimited_stocks")
val isUnlimitedStocks: Boolean?

)
