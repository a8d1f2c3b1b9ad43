package com.renravia.labellevie.data.models.response

import com.renravia.labellevie.data.apis.renravia.entities.ApiLabelUnitNotation
import json.JsonFieldName

data class ApiProduct(
    val id: Int?,
    @JsonFieldName("selling_name")
    val name: String?,
    @JsonFieldName("selling_method")
    val sellingMode: String?,
    @JsonFieldName("price")
    val packPrice: String?,
    @JsonFieldName("gross_selling_price")
    val grossSellingPrice: String?,
    @JsonFieldName("weight_price")
    val weightPrice: String?,
    @JsonFieldName("min_weight_price")
    val weightPriceMin: String?,
    @JsonFieldName("max_weight_price")
    val weightPriceMax: String?,
    val quantity: Double?,
    val pack: Int?,
    @JsonFieldName("category_name")
    val categoryName: String?,
    @JsonFieldName("category_id")
    val categoryId: Int?,
    val picture: String?,
    @JsonFieldName("picture_thumbnail_url")
    val pictureThumbnail: String?,
    @JsonFieldName("picture_thumbnail_big_url")
    val pictureThumbnailBig: String?,
    @JsonFieldName("additional_information")
    val additionalInformation: String?,
    @JsonFieldName("nutrition_facts")
    val nutritionFacts: String?,
    @JsonFieldName("is_on_sale")
    val isOnSale: Boolean?,
    @JsonFieldName("bio")
    val isBio: Boolean?,
    @JsonFieldName("disponibility")
    val disponibility: String?,
    @JsonFieldName("unit_notation")
    val unitNotation: String?,
    @JsonFieldName("pack_unit_notation")
    val packUnitNotation: String?,
    @JsonFieldName("sale_rate")
    val saleRate: Int?,
    @JsonFieldName("unlimited_stocks")
    val isUnlimitedStocks: Boolean?,
    @JsonFieldName("stock_quantity")
    val stockQuantity: Int?,
    @JsonFieldName("primeur")
    val isFruitOrVegetable: Boolean?,
    @JsonFieldName("unit")
    val productUnit: ApiProductUnit?,
    @JsonFieldName("mesure_unit")
    val measureUnit: String?,
    @JsonFieldName("min_shipping_time")
    val minShippingTime: Long?,
    @JsonFieldName("min_shipping_time_label_long")
    val minShippingTimeLabelLong: String?,
    @JsonFieldName("min_shipping_time_label_short")
    val minShippingTimeLabelShort: String?,
    @JsonFieldName("min_shipping_time_icon")
    val minShippingTimeIcon: String?,
    val ingredients: String?,
    val allergens: String?,
    val informations: String?,
    val alternates: HashMap<String, ApiProduct>? = null,
    @JsonFieldName("extra_pictures")
    val extraPictures:ArrayList<ApiExtraPicture>?,
    val brand: String?,
    val labelUnitNotationItem: ApiLabelUnitNotation?,
    val labelUnitNotationListing: ApiLabelUnitNotation?,
    @JsonFieldName("formula_part_type")
    val formulaPartType: String?,
    val isStarter: Boolean?,
    val isMainCourse: Boolean?,
    val isDessert: Boolean?,
    @JsonFieldName("is_restaurant_ticket_eligible")
    val isTrEligible: Boolean?,
    @JsonFieldName("sale_reason_label")
    val saleReasonLabel: String?,
    @JsonFieldName("is_hot_choice_enabled")
    val isHotChoiceEnabled: Boolean?,
    val formulaExtraPrice: Double?,

)
