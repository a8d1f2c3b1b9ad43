/*
 * Models a catalog product, including a formula whose formulaContent holds simplified copies of
 * the chosen products, and lets it travel through Android Parcels. The price and weight strings
 * are computed once, during construction, by the companion formatters from packPrice and the label
 * unit notations. Getters such as id, originalPrice and minShippingTimeLabel are recomputed on
 * each read. writeToParcel and the Parcel constructor must keep exactly the same field order.
 * formulaContent and formulaPrice are not written, so a formula read back from a Parcel has empty
 * content.
 */
package com.renravia.labellevie.domain.entities

import android.os.Parcel
import android.os.Parcelable
import app.cart.CartManager
import app.util2.AppUtils
import com.renravia.labellevie.data.entities.LabelUnitNotation
import com.renravia.labellevie.data.models.response.ApiExtraPicture
import com.renravia.labellevie.data.repositories.ConfigRepository
import java.math.BigDecimal
import java.math.RoundingMode
import kotlin.jvm.JvmField

/**
 * Only constructor parameters take part in equals, hashCode and copy; formulaPrice and the
 * formatted strings do not.
 */
data class Product(
    val _id: String,
    val name: String,
    val sellingMode: String,
    val packPrice: BigDecimal,
    val grossSellingPrice: BigDecimal,
    val _weightPrice: BigDecimal,
    val weightPriceMin: BigDecimal?,
    val weightPriceMax: BigDecimal?,
    val quantity: Double,
    val pack: Int,
    val categoryName: String?,
    val categoryId: Int,
    val picture: String,
    val pictureThumbnail: String,
    val pictureThumbnailBig: String,
    val additionalInformation: String,
    val isOnSale: Boolean,
    val isBio: Boolean,
    val disponibility: String,
    val unitNotation: String,
    val packUnitNotation: String,
    val saleRate: Int,
    val isUnlimitedStocks: Boolean,
    val stockQuantity: Int,
    var unitInProduct: Double = 1.0,
    var tranche: Double = 0.0,
    var measureUnit: String,
    var isFruitOrVegetable: Boolean,
    val ingredients: String,
    val allergens: String,
    val informations: String,
    val nutritionFacts: String,
    val minShippingTime: Long?,
    val minShippingTimeLabelLong: String?,
    val minShippingTimeLabelShort: String?,
    val minShippingTimeIcon: String?,
    val extraPictures: ArrayList<ApiExtraPicture>,
    var brand: String?,
    var labelUnitNotationItem: LabelUnitNotation?,
    var labelUnitNotationListing: LabelUnitNotation?,
    val formulaPartType: String? = null,
    val isStarter: Boolean? = null,
    val isMainCourse: Boolean? = null,
    val isDessert: Boolean? = null,
    val isTrEligible: Boolean? = null,
    var formulaContent: List<Product> = listOf(),
    var saleReasonLabel: String? = null,
    val isHotChoiceEnabled: Boolean = false,
    var isHotChoice: Boolean? = null,
    var formulaExtraPrice: Double?
) : Parcelable {
    // A formula's id is its base id followed by the ids of its content
    val id: String
        get() = if (isFormula) {
            (if (_id.endsWith(".")) _id.substringBeforeLast(".") else _id) + "." + formulaContent.map { it.id }.sorted().joinToString(".")
        } else {
            // For a non-formula product the id is _id unchanged. For a formula with _id "F1." or
            // "F1" and content ids "b" and "a", the id is "F1.a.b", because a trailing dot is
            // dropped and the content ids are sorted.
            _id
        }

    // The primary constructor defaults formulaContent to empty, and toFormula fills it after
    // construction, so this flag can change on a live object.
    val isFormula
        get() = formulaContent.isNotEmpty()

    // Marks a part of a formula, independently of isFormula; a null or blank formulaPartType gives
    // false.
    val isFormulaItem get() = !formulaPartType.isNullOrBlank()

    // These four strings are fixed when the object is built. Prices pass appIsLbv false, so no
    // unit prefix is added, and weight strings pass appIsLgep true. Later changes to the var
    // labelUnitNotation fields do not refresh them.
    val priceFormattedItem = formatPrice(false,labelUnitNotationItem, packPrice)
    val priceFormattedListing = formatPrice(false, labelUnitNotationListing, packPrice)
    val weightAndWeightPriceFormattedItem = formatWeightAndWeightPrice(true, labelUnitNotationItem)
    val weightAndWeightPriceFormattedListing = formatWeightAndWeightPrice(true, labelUnitNotationListing)
    // Not a constructor parameter, so it is not parcelled or copied; in this file only toFormula
    // sets it.
    var formulaPrice: BigDecimal = BigDecimal.ZERO

    // Builds a minimal product: packPrice and grossSellingPrice both equal price, and sellingMode
    // is blank, so it is never sold by weight. Brand becomes "", and every other optional field is
    // empty or null.
    constructor(_id: String, name: String, price: BigDecimal, image: String) : this(
        _id, name, "", price, price, BigDecimal(0), null, null, 1.0, 1, "", 0, image, image, image, "", false,
        false, "", "", "", 0, false, 0, 1.0, 0.0, "", false, "", "", "", "", null, null, null, null,
        ArrayList(), "", null, null, null, null, null, null, null,
        saleReasonLabel = null,
        isHotChoiceEnabled = false,
        isHotChoice = null,
        formulaExtraPrice = null
    )

    // Reads fields in the order writeToParcel writes them. A null in a non-null String field comes
    // back as "", formulaContent always comes back empty, and minShippingTime is read as a plain
    // Long, so it is never null afterwards.
    constructor(source: Parcel) : this(
        source.readString() ?: "",
        source.readString() ?: "",
        source.readString() ?: "",
        source.readSerializable() as BigDecimal,
        source.readSerializable() as BigDecimal,
        source.readSerializable() as BigDecimal,
        source.readSerializable() as BigDecimal?,
        source.readSerializable() as BigDecimal?,
        source.readDouble(),
        source.readInt(),
        source.readString(),
        source.readInt(),
        source.readString() ?: "",
        source.readString() ?: "",
        source.readString() ?: "",
        source.readString() ?: "",
        source.readInt() == 1,
        source.readInt() == 1,
        source.readString() ?: "",
        source.readString() ?: "",
        source.readString() ?: "",
        source.readInt(),
        source.readInt() == 1,
        source.readInt(),
        source.readDouble(),
        source.readDouble(),
        source.readString() ?: "",
        source.readInt() == 1,
        source.readString() ?: "",
        source.readString() ?: "",
        source.readString() ?: "",
        source.readString() ?: "",
        source.readLong(),
        source.readString() ?: "",
        source.readString() ?: "",
        source.readString() ?: "",
        (source.readSerializable() as? ArrayList<ApiExtraPicture>) ?: ArrayList(),
        source.readString() ?: "",
        source.readSerializable() as? LabelUnitNotation,
        source.readSerializable() as? LabelUnitNotation,
        source.readString(),
        source.readValue(Boolean::class.java.classLoader) as? Boolean,
        source.readValue(Boolean::class.java.classLoader) as? Boolean,
        source.readValue(Boolean::class.java.classLoader) as? Boolean,
        source.readValue(Boolean::class.java.classLoader) as? Boolean,
        listOf(),
        source.readValue(String::class.java.classLoader) as? String,
        source.readInt() == 1,
        source.readValue(Boolean::class.java.classLoader) as? Boolean,
        source.readValue(Double::class.java.classLoader) as? Double
        ) {
    }


    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Writes the derived id, which the reader stores as _id; for a formula that is the
        // composite id.
        dest.writeString(id)
        dest.writeString(name)
        dest.writeString(sellingMode)
        dest.writeSerializable(packPrice)
        dest.writeSerializable(grossSellingPrice)
        dest.writeSerializable(_weightPrice)
        dest.writeSerializable(weightPriceMin)
        dest.writeSerializable(weightPriceMax)
        dest.writeDouble(quantity)
        dest.writeInt(pack)
        dest.writeString(categoryName)
        dest.writeInt(categoryId)
        dest.writeString(picture)
        dest.writeString(pictureThumbnail)
        dest.writeString(pictureThumbnailBig)
        dest.writeString(additionalInformation)
        dest.writeInt(if (isOnSale) 1 else 0)
        dest.writeInt(if (isBio) 1 else 0)
        dest.writeString(disponibility)
        dest.writeString(unitNotation)
        dest.writeString(packUnitNotation)
        dest.writeInt(saleRate)
        dest.writeInt(if (isUnlimitedStocks) 1 else 0)
        dest.writeInt(stockQuantity)
        dest.writeDouble(unitInProduct)
        dest.writeDouble(tranche)
        dest.writeString(measureUnit)
        dest.writeInt(if (isFruitOrVegetable) 1 else 0)
        dest.writeString(ingredients)
        dest.writeString(allergens)
        dest.writeString(informations)
        dest.writeString(nutritionFacts)
        // Always written, the parcel constructor always reads these fields
        dest.writeLong(minShippingTime ?: 0L)
        dest.writeString(minShippingTimeLabelLong)
        dest.writeString(minShippingTimeLabelShort)
        dest.writeString(minShippingTimeIcon)
        dest.writeSerializable(extraPictures)
        dest.writeString(brand)
        dest.writeSerializable(labelUnitNotationItem)
        dest.writeSerializable(labelUnitNotationListing)
        dest.writeString(formulaPartType)
        dest.writeValue(isStarter)
        dest.writeValue(isMainCourse)
        dest.writeValue(isDessert)
        dest.writeValue(isTrEligible)
        // Nullable values go through writeValue, so null survives the round trip and matches the
        // readValue calls in the Parcel constructor.
        dest.writeValue(saleReasonLabel)
        dest.writeInt(if (isHotChoiceEnabled) 1 else 0)
        dest.writeValue(isHotChoice)
        dest.writeValue(formulaExtraPrice)
    }

    override fun describeContents(): Int {
        return 0
    }

    // Returns the short label once the cart already contains this id and the long label otherwise,
    // so the result depends on the current state of CartManager.instance.
    val minShippingTimeLabel: String?
        get() = when (
            CartManager.instance.containsProduct(id)
        ) {
            false -> minShippingTimeLabelLong
            true -> minShippingTimeLabelShort
        }

    fun hasMinimumDeliveryTime(): Boolean {
        // A null time and a zero time both mean no minimum, which keeps the 0 written for null in
        // writeToParcel consistent.
        return this.minShippingTime != null && this.minShippingTime > 0
    }

    // This is an exact, case-sensitive comparison.
    val isSellingByWeight: Boolean
        get() = sellingMode == "weight"

    val originalPrice: BigDecimal
        get() {
            return if(isOnSale && saleRate > 0) {
                // Undoes the discount. For example, packPrice 8.00 with saleRate 20 gives 8.00 /
                // 0.8 = 10.00, rounded HALF_UP to 2 decimals. A saleRate of 100 makes the divisor
                // zero, and divide then throws ArithmeticException.
                packPrice.divide(BigDecimal(1 - saleRate.toDouble()/100), 2, RoundingMode.HALF_UP)
            } else {
                packPrice
            }
        }

    val originalPriceRounded: String
        get() = "%.2f".format(originalPrice).replace(".", ",")

    fun computeExtrasTotalPrice(): Double {
        // A null formulaExtraPrice counts as 0.0. For example, items with extras 1.5, null and 2.0
        // total 3.5.
        var price = 0.0
        for (formulaItem in this.formulaContent) {
            price += formulaItem.formulaExtraPrice ?: 0.0
        }
        return price
    }

    fun hasExtras(): Boolean {
        for (formulaItem in this.formulaContent) {
            // Any non-null extra counts, including 0.0, so this can return true while
            // computeExtrasTotalPrice returns 0.0.
            if (formulaItem.formulaExtraPrice != null) {
                return true
            }
        }
        return false
    }

    val pictureUrl: String?
        get() = if (pictureThumbnail.isNotBlank()) {
            pictureThumbnail
        } else if(picture.isNotBlank()) {
            picture
        } else {
            null
        }

    val isUstensil: Boolean
        get() {
            // Compares the derived id, so for a formula the composite id is what is matched.
            return id == ConfigRepository.ustensilProductId
        }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which is where the Android Parcelable
         * mechanism looks for it.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<Product> = object : Parcelable.Creator<Product> {
            override fun createFromParcel(source: Parcel): Product = Product(source)
            override fun newArray(size: Int): Array<Product?> = arrayOfNulls(size)
        }
        fun formatPrice(
            appIsLbv: Boolean = false,
            labelUnitNotation: LabelUnitNotation? = null,
            packPrice: BigDecimal
        ): String {
            // BigDecimal equals also compares scale, so only a zero with scale 0 gives "Gratuit";
            // 0.00 is formatted as a price.
            return if (packPrice == BigDecimal.ZERO) {
                "Gratuit"
            } else {
                val formattedPackPrice = AppUtils.formatBigDecimalPrice(packPrice)
                if (!appIsLbv) {
                    formattedPackPrice
                } else {
                    val unitNotation = labelUnitNotation?.formattedSellingUnit
                    // With appIsLbv true and a selling unit such as "1 kg", the result is that
                    // unit, then " : ", then the formatted price. An empty unit leaves the price
                    // alone.
                    if (!unitNotation.isNullOrEmpty()) {
                        "$unitNotation : $formattedPackPrice"
                    } else {
                        formattedPackPrice
                    }
                }
            }
        }

        /**
         * Returns null without a notation. With appIsLgep true, it joins the selling unit and the
         * weight price with a space; otherwise it prefixes the weight price with "Soit ".
         */
        fun formatWeightAndWeightPrice(
            appIsLgep: Boolean,
            labelUnitNotation: LabelUnitNotation?
        ) =
            if (labelUnitNotation == null) {
                null
            } else if (appIsLgep) {
                String.format(
                    "%s %s",
                    labelUnitNotation.formattedSellingUnit,
                    labelUnitNotation.formattedWeightPrice
                )
            } else {
                String.format(
                    "Soit %s",
                    labelUnitNotation.formattedWeightPrice
                )
            }

        /**
         * Builds a formula from a base product with the given price, then attaches copies of the
         * chosen products.
         */
        fun toFormula(
            id: String,
            name: String,
            price: BigDecimal,
            picture: String,
            products: List<Product>
        ): Product {
            val base = Product(
                id,
                name,
                price,
                picture
            )
            base.formulaContent = products.map {
                // Each copy keeps only the source's id, name and thumbnail, a zero price, its
                // extra price and its hot-choice flag. it.id is the derived id, so a nested
                // formula keeps its composite id.
                Product(it.id, it.name, BigDecimal.ZERO, it.pictureThumbnail).also { p ->
                    p.formulaExtraPrice = it.formulaExtraPrice
                    p.isHotChoice = it.isHotChoice
                }
            }
            // Here the formula price equals the base product's packPrice; extras are held
            // separately on the items and summed by computeExtrasTotalPrice.
            base.formulaPrice = price
            return base
        }
    }

}
