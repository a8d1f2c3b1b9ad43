/*
 * Holds one recipe with its ingredients and the servings it is currently shown for. Construction
 * runs each product's remains computation once. updatePersons changes the serving count, rescales
 * every product from the original count and then recomputes remains. Price per person is derived
 * from realPrice and the original serving count, not the current one.
 */
package com.renravia.labellevie.domain.entities.recipe

import com.renravia.labellevie.domain.entities.Preset
import com.renravia.labellevie.domain.entities.VideoProvider
import java.math.BigDecimal
import java.math.RoundingMode
import java.net.URLEncoder
import java.util.Date

data class Recipe (
    var id: Int,
    var name: String,
    val description: String,
    val price: BigDecimal,
    val realPrice: BigDecimal,
    val personsOriginal: Int,
    val preparationTime: Int,
    val bakingTime: Int,
    val restTime: Int,
    val difficulty: Int,
    val picture: String,
    val externalLink: String,
    val isPublic: Boolean,
    val isValidated: Boolean,
    val isAvailable: Boolean,
    val score: Double,
    val scoreUsers: Int,
    val commentsCount: Int,
    val presets: Preset?,
    val presetsThumb: Preset?,
    val createdAt: Date,
    val updatedAt: Date,
    val externalLinkDomain: String,
    val recipeCreator: RecipeCreator?,
    val isDeleted: Boolean,
    val ustensils: List<Ustensil>,
    val instructions: List<Instruction>,
    val instructionsPerPersons: List<InstructionsPerPersons>,
    val ingredients: List<Ingredient>,
    val cooklists: List<Int>,
    val nbTimeBought: Int,
    val nbTimeBoughtByMe: Int,
    val externalPdf: String?,
    var videoProviders: List<VideoProvider>,
    val shortVideoProvider: VideoProvider?,
    var isFavorite: Boolean


) {
    /**
     * Current serving count; starts at personsOriginal and is changed only through updatePersons.
     */
    var persons: Int = personsOriginal
    private fun pricePerPerson() : BigDecimal {
        // A zero realPrice returns zero without dividing. A non-zero price with personsOriginal of
        // zero makes divide throw ArithmeticException.
        if (this.realPrice == BigDecimal(0)) {
            return BigDecimal(0)
        }
        // Rounds up to two decimals, e.g. 10.00 over 3 persons gives 3.34.
        return this.realPrice.divide(BigDecimal(this.personsOriginal), 2, RoundingMode.CEILING)
    }
    fun apiVideo() : VideoProvider {
        // Throws NoSuchElementException when no provider matches.
        return this.videoProviders.first{ it.provider == "api.video"}
    }
    fun computeRecipePrice() : Recipe {
        return this
    }

    /**
     * Init blocks run after the constructor properties are assigned, so ingredients is already set
     * here.
     */
    init {
        computeRecipeRemains()
    }

    /**
     * Each ingredient can carry a products list, a single product, both or neither; all present
     * ones are refreshed.
     */
    fun computeRecipeRemains() {
        this.ingredients.forEach { ingredient ->
            ingredient.products?.forEach { it.computeRemains() }
            ingredient.product?.computeRemains()
        }
    }

    fun formatPrice(): String {
        // String.format uses the default locale, so the decimal separator can be a comma.
        return String.format("%.2f \u20ac", this.pricePerPerson().toDouble())
    }

    fun updatePersons(nbPersons: Int) : Recipe {
        this.persons = nbPersons
        this.ingredients.forEach { ingredient ->
            ingredient.products?.forEach { it.updateQuantity(this.personsOriginal, this.persons) }
            ingredient.product?.updateQuantity(this.personsOriginal, this.persons)
        }
        // Runs after the quantities change, since remains are computed from the rescaled
        // quantities.
        this.computeRecipeRemains()
        return this
    }

    fun url() : String {
        // URLEncoder turns spaces in the name into '+'.
        return "https://www.grocer.example/recettes/${this.id}/${URLEncoder.encode(this.name, "utf-8")}"
    }

    override fun toString(): String {
        // Includes persons, which is declared in the class body and so is absent from the data
        // class's generated toString.
        return "Recipe(id=$id, name='$name', description='$description', price=$price, realPrice=$realPrice, " +
                "personsOriginal=$personsOriginal, preparationTime=$preparationTime, bakingTime=$bakingTime, " +
                "restTime=$restTime, difficulty=$difficulty, picture='$picture', externalLink='$externalLink', " +
                "isPublic=$isPublic, isValidated=$isValidated, isAvailable=$isAvailable, score=$score, " +
                "scoreUsers=$scoreUsers, commentsCount=$commentsCount, presets=$presets, presetsThumb=$presetsThumb, " +
                "createdAt=$createdAt, updatedAt=$updatedAt, externalLinkDomain='$externalLinkDomain', " +
                "recipeCreator=$recipeCreator, isDeleted=$isDeleted, ustensils=$ustensils, " +
                "instructions=$instructions, ingredients=$ingredients, cooklists=$cooklists, " +
                "nbTimeBought=$nbTimeBought, nbTimeBoughtByMe=$nbTimeBoughtByMe, persons=$persons)"
    }

}
