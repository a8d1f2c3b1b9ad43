/*
 * Turns a product record deserialized by Gson through the SerializedName keys into the domain
 * Product. mapApiProduct gives every absent field a default and can build formula children. It
 * then passes the result to mapProductAlternate, which looks up each requested key in the record's
 * alternates map and folds each matching record in through overwriteProduct. overwriteProduct sets
 * no defaults of its own, so a field the alternate leaves null keeps the value already built. map
 * runs the same pipeline over a list. No state is shared between calls, and each step returns a
 * Product rather than changing one.
 */
package com.renravia.labellevie.data.models.response

import com.renravia.labellevie.data.apis.renravia.entities.ApiLabelUnitNotation
import com.google.gson.annotations.SerializedName
import com.renravia.labellevie.data.entities.LabelUnitNotation
import com.renravia.labellevie.domain.entities.Product
import java.math.BigDecimal
import timber.log.Timber

/**
 * Every field is nullable, and a key missing from the JSON leaves its field null. Fields without
 * SerializedName are read under their Kotlin names, such as quantity, brand or isStarter. Prices
 * arrive as strings and are parsed with toBigDecimal only during mapping, so a non-null price
 * string that is not decimal text, even an empty one, throws NumberFormatException out of the
 * whole mapping. alternates holds full nested ApiProduct records by key, but mapping never reads
 * the nested records' own alternates.
 */
data class ApiProduct(
    val id: Int?,
    @SerializedName("selling_name")
    val name: String?,
    @SerializedName("selling_method")
    val sellingMode: String?,
    @SerializedName("price")
    val packPrice: String?,
    @SerializedName("gross_selling_price")
    val grossSellingPrice: String?,
    @SerializedName("weight_price")
    val weightPrice: String?,
    @SerializedName("min_weight_price")
    val weightPriceMin: String?,
    @SerializedName("max_weight_price")
    val weightPriceMax: String?,
    val quantity: Double?,
    val pack: Int?,
    @SerializedName("category_name")
    val categoryName: String?,
    @SerializedName("category_id")
    val categoryId: Int?,
    val picture: String?,
    @SerializedName("picture_thumbnail_url")
    val pictureThumbnail: String?,
    @SerializedName("picture_thumbnail_big_url")
    val pictureThumbnailBig: String?,
    @SerializedName("additional_information")
    val additionalInformation: String?,
    @SerializedName("nutrition_facts")
    val nutritionFacts: String?,
    @SerializedName("is_on_sale")
    val isOnSale: Boolean?,
    @SerializedName("bio")
    val isBio: Boolean?,
    @SerializedName("disponibility")
    val disponibility: String?,
    @SerializedName("unit_notation")
    val unitNotation: String?,
    @SerializedName("pack_unit_notation")
    val packUnitNotation: String?,
    @SerializedName("sale_rate")
    val saleRate: Int?,
    @SerializedName("unlimited_stocks")
    val isUnlimitedStocks: Boolean?,
    @SerializedName("stock_quantity")
    val stockQuantity: Int?,
    @SerializedName("primeur")
    val isFruitOrVegetable: Boolean?,
    @SerializedName("unit")
    val productUnit: ApiProductUnit?,
    @SerializedName("mesure_unit")
    val measureUnit: String?,
    @SerializedName("min_shipping_time")
    val minShippingTime: Long?,
    @SerializedName("min_shipping_time_label_long")
    val minShippingTimeLabelLong: String?,
    @SerializedName("min_shipping_time_label_short")
    val minShippingTimeLabelShort: String?,
    @SerializedName("min_shipping_time_icon")
    val minShippingTimeIcon: String?,
    val ingredients: String?,
    val allergens: String?,
    val informations: String?,
    val alternates: HashMap<String, ApiProduct>? = null,
    @SerializedName("extra_pictures")
    val extraPictures:ArrayList<ApiExtraPicture>?,
    val brand: String?,
    val labelUnitNotationItem: ApiLabelUnitNotation?,
    val labelUnitNotationListing: ApiLabelUnitNotation?,
    @SerializedName("formula_part_type")
    val formulaPartType: String?,
    val isStarter: Boolean?,
    val isMainCourse: Boolean?,
    val isDessert: Boolean?,
    @SerializedName("is_restaurant_ticket_eligible")
    val isTrEligible: Boolean?,
    @SerializedName("sale_reason_label")
    val saleReasonLabel: String?,
    @SerializedName("is_hot_choice_enabled")
    val isHotChoiceEnabled: Boolean?,
    val formulaExtraPrice: Double?,

)

/**
 * Maps each product with the same alternate keys, keeping the input order.
 */
internal fun map(apiProducts: List<ApiProduct>, alternates: List<String> = listOf()) = apiProducts.map {
    // Each element goes through the default-and-alternate pipeline with formulaContent left null,
    // so every product mapped here has an empty formulaContent list. An empty input list gives an
    // empty result. Missing prices become 0.0.toBigDecimal(), which has scale 1, so an equals
    // check against BigDecimal.ZERO is false while compareTo returns 0.
    mapApiProduct(it, alternates)
}

/**
 * Builds a Product with a default for every absent field, then applies the requested alternates on
 * top. When formulaContent is given, it becomes a list of minimal child products.
 */
internal fun mapApiProduct(apiProduct: ApiProduct, alternates: List<String> = listOf(),
                           formulaContent: List<ApiFormulaContentProduct>? = null): Product {
    // packPrice falls back to grossSellingPrice, then to zero. unitNotation falls back to
    // productUnit's notation. A missing minShippingTime becomes now plus one week: 7 * 24 *
    // 3600000 = 604,800,000 ms, which fits in an Int before it is added to the Long from
    // currentTimeMillis.
    return mapProductAlternate(
        Product(_id = apiProduct.id?.toString() ?: "",
            name = apiProduct.name ?: "",
            sellingMode = apiProduct.sellingMode ?: "",
            packPrice = if (apiProduct.packPrice != null) apiProduct.packPrice.toBigDecimal() else if (apiProduct.grossSellingPrice != null) apiProduct.grossSellingPrice.toBigDecimal() else 0.0.toBigDecimal(),
            grossSellingPrice = if (apiProduct.grossSellingPrice != null) apiProduct.grossSellingPrice.toBigDecimal() else 0.0.toBigDecimal(),
            _weightPrice = if (apiProduct.weightPrice != null) apiProduct.weightPrice.toBigDecimal() else 0.0.toBigDecimal(),
            weightPriceMin = if (apiProduct.weightPriceMin != null) apiProduct.weightPriceMin.toBigDecimal() else 0.0.toBigDecimal(),
            weightPriceMax = if (apiProduct.weightPriceMax != null) apiProduct.weightPriceMax.toBigDecimal() else 0.0.toBigDecimal(),
            quantity = apiProduct.quantity ?: 0.0,
            pack = apiProduct.pack ?: 1,
            categoryName = apiProduct.categoryName ?: "",
            categoryId = apiProduct.categoryId ?: 0,
            picture = apiProduct.picture ?: "",
            pictureThumbnail = apiProduct.pictureThumbnail ?: "",
            pictureThumbnailBig = apiProduct.pictureThumbnailBig ?: "",
            additionalInformation = apiProduct.additionalInformation ?: "",
            isOnSale = apiProduct.isOnSale ?: false,
            isBio = apiProduct.isBio ?: false,
            disponibility = apiProduct.disponibility ?: "",
            unitNotation = apiProduct.unitNotation ?: apiProduct.productUnit?.notation ?: "",
            packUnitNotation = apiProduct.packUnitNotation ?: "",
            saleRate = apiProduct.saleRate ?: 0,
            isUnlimitedStocks = apiProduct.isUnlimitedStocks ?: false,
            stockQuantity = apiProduct.stockQuantity ?: 0,
            measureUnit = apiProduct.measureUnit ?: "kg",
            isFruitOrVegetable = apiProduct.isFruitOrVegetable ?: false,
            ingredients = apiProduct.ingredients ?: "",
            allergens = apiProduct.allergens ?: "",
            informations = apiProduct.informations ?: "",
            nutritionFacts = apiProduct.nutritionFacts ?: "",
            minShippingTime = apiProduct.minShippingTime ?: System.currentTimeMillis() + 7 * 24 * 3600000,
            minShippingTimeLabelLong = apiProduct.minShippingTimeLabelLong,
            minShippingTimeLabelShort = apiProduct.minShippingTimeLabelShort,
            minShippingTimeIcon = apiProduct.minShippingTimeIcon,
            extraPictures = apiProduct.extraPictures ?: arrayListOf(),
            brand = apiProduct.brand ?: "",
            labelUnitNotationItem = LabelUnitNotation.maybeCreateInstance(apiProduct.labelUnitNotationItem),
            labelUnitNotationListing = LabelUnitNotation.maybeCreateInstance(apiProduct.labelUnitNotationListing),
            formulaPartType = apiProduct.formulaPartType,
            isStarter = apiProduct.isStarter ?: false,
            isMainCourse = apiProduct.isMainCourse ?: false,
            isDessert = apiProduct.isDessert ?: false,
            isTrEligible = apiProduct.isTrEligible ?: false,
            formulaContent = formulaContent?.map { formulaProduct ->
                Product(_id = formulaProduct.id?.toString() ?: "",
                    name = formulaProduct.name ?: "",
                    price = 0.0.toBigDecimal(),
                    image = formulaProduct.thumbnailUrl ?: "").apply {
                    // Formula children get only id, name, picture and a zero gross price at
                    // construction. The extra price and hot flag are set afterwards.
                    formulaExtraPrice = formulaProduct.formulaExtraPrice
                    // These children are built from ApiFormulaContentProduct and never pass
                    // through mapProductAlternate. overwriteProduct also copies formulaContent
                    // from the base unchanged, so requested alternates change the parent product
                    // but never its formula children.
                    isHotChoice = formulaProduct.isHot
                }
            } ?: emptyList(),
            saleReasonLabel = apiProduct.saleReasonLabel,
            isHotChoiceEnabled = apiProduct.isHotChoiceEnabled ?: false,
            formulaExtraPrice = apiProduct.formulaExtraPrice), apiProduct, alternates)

}

/**
 * Applies alternates in the order of the alternates list, so when several keys match, later ones
 * win field by field. Nothing changes unless both the product's alternate map and the key list are
 * non-empty.
 */
fun mapProductAlternate(baseProduct: Product, apiProduct: ApiProduct, alternates: List<String> = listOf()):
        Product {
    // Each overwrite builds a new Product from the previous result, so the changes accumulate.
    var localProduct = baseProduct
    // A null alternates map, as for a record whose JSON has no alternates key, skips the whole
    // block, and the base product is returned as it is.
    apiProduct.alternates?.let { contentAlternates ->
        if (contentAlternates.isNotEmpty() && alternates.isNotEmpty()) {
            // Worked case: the list is ["a", "b"] and both keys are in the map. Record a sets the
            // name to X and packPrice to 2.50, and record b sets only the name to Y. After a, the
            // product has X and 2.50. After b, it has Y and 2.50. A key repeated in the list
            // applies the same record twice, and the second pass produces the same fields again.
            alternates.forEach { alt ->
                if (contentAlternates.containsKey(alt)) {
                    // A key that is present but maps to null is skipped without logging.
                    contentAlternates[alt]?.let { alternateProduct ->
                        localProduct = overwriteProduct(localProduct, alternateProduct)
                    }
                } else {
                    // Unknown keys are only logged, and the product is left unchanged.
                    Timber.d("====> alternate=$alt NOT IN PRODUCT=${localProduct.id} ${localProduct.name}")
                }
            }

        }

    }
    // This is the same baseProduct instance when no key matched, and otherwise the Product built
    // by the last overwriteProduct call.
    return localProduct
}

/**
 * Copies the base product and takes each field from apiProduct wherever that field is non-null.
 * The four minShippingTime fields are taken from apiProduct with no fallback. formulaContent
 * always stays the base product's.
 */
fun overwriteProduct(product: Product, apiProduct: ApiProduct): Product {
    // Each field follows the pattern alternate value ?: current value, so a null in the alternate
    // never erases a value, and an id of 42 becomes the string "42". The exceptions are the four
    // minShippingTime fields, which are copied as they are. An alternate without min_shipping_time
    // sets minShippingTime to null, replacing even the one-week default from mapApiProduct. The
    // two label notations keep the base value whenever maybeCreateInstance returns null.
    return Product(
        _id = apiProduct.id?.toString() ?: product.id,
        name = apiProduct.name ?: product.name,
        sellingMode = apiProduct.sellingMode ?: product.sellingMode,
        packPrice = if (apiProduct.packPrice != null) apiProduct.packPrice.toBigDecimal()
        else product.packPrice,
        grossSellingPrice = if (apiProduct.grossSellingPrice != null) apiProduct.grossSellingPrice.toBigDecimal() else product.grossSellingPrice,
        _weightPrice = if (apiProduct.weightPrice != null) apiProduct.weightPrice.toBigDecimal() else product._weightPrice,
        weightPriceMin = if (apiProduct.weightPriceMin != null) apiProduct.weightPriceMin.toBigDecimal() else product.weightPriceMin,
        weightPriceMax = if (apiProduct.weightPriceMax != null) apiProduct.weightPriceMax.toBigDecimal() else product.weightPriceMax,
        quantity = apiProduct.quantity ?: product.quantity,
        pack = apiProduct.pack ?: product.pack,
        categoryName = apiProduct.categoryName ?: product.categoryName,
        categoryId = apiProduct.categoryId ?: product.categoryId,
        picture = apiProduct.picture ?: product.picture,
        pictureThumbnail = apiProduct.pictureThumbnail ?: product.pictureThumbnail,
        pictureThumbnailBig = apiProduct.pictureThumbnailBig ?: product.pictureThumbnailBig,
        additionalInformation = apiProduct.additionalInformation ?: product.additionalInformation,
        isOnSale = apiProduct.isOnSale ?: product.isOnSale,
        isBio = apiProduct.isBio ?: product.isBio,
        disponibility = apiProduct.disponibility ?: product.disponibility,
        unitNotation = apiProduct.unitNotation ?: product.unitNotation,
        packUnitNotation = apiProduct.packUnitNotation ?: product.packUnitNotation,
        saleRate = apiProduct.saleRate ?: product.saleRate,
        isUnlimitedStocks = apiProduct.isUnlimitedStocks ?: product.isUnlimitedStocks,
        stockQuantity = apiProduct.stockQuantity ?: product.stockQuantity,
        measureUnit = apiProduct.measureUnit ?: product.measureUnit,
        isFruitOrVegetable = apiProduct.isFruitOrVegetable ?: product.isFruitOrVegetable,
        ingredients = apiProduct.ingredients ?: product.ingredients,
        allergens = apiProduct.allergens ?: product.allergens,
        informations = apiProduct.informations ?: product.informations,
        nutritionFacts = apiProduct.nutritionFacts ?: product.nutritionFacts,
        minShippingTime = apiProduct.minShippingTime,
        minShippingTimeLabelLong = apiProduct.minShippingTimeLabelLong,
        minShippingTimeLabelShort = apiProduct.minShippingTimeLabelShort,
        minShippingTimeIcon = apiProduct.minShippingTimeIcon,
        extraPictures = apiProduct.extraPictures ?: product.extraPictures,
        brand = apiProduct.brand ?: product.brand,
        labelUnitNotationItem = LabelUnitNotation.maybeCreateInstance(apiProduct.labelUnitNotationItem) ?: product.labelUnitNotationItem,
        labelUnitNotationListing = LabelUnitNotation.maybeCreateInstance(apiProduct.labelUnitNotationListing) ?: product.labelUnitNotationListing,
        formulaPartType = apiProduct.formulaPartType ?: product.formulaPartType,
        isStarter = apiProduct.isStarter ?: product.isStarter,
        isMainCourse = apiProduct.isMainCourse ?: product.isMainCourse,
        isDessert = apiProduct.isDessert ?: product.isDessert,
        isTrEligible = apiProduct.isTrEligible ?: product.isTrEligible,
        formulaContent = product.formulaContent,
        saleReasonLabel = apiProduct.saleReasonLabel ?: product.saleReasonLabel,
        isHotChoiceEnabled = apiProduct.isHotChoiceEnabled ?: product.isHotChoiceEnabled,
        formulaExtraPrice = apiProduct.formulaExtraPrice ?: product.formulaExtraPrice
    )
}
