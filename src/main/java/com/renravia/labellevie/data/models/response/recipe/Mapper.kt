/*
 * Converts nullable API response bodies for recipes into domain entities, filling each missing
 * field with a fixed default so the domain layer sees mostly non-null values. mapRecipe is the
 * entry point. It fans out to the list mappers for utensils, instructions, per-person
 * instructions, ingredients and video providers, and each list mapper delegates to a single-item
 * mapper. Integer flags become booleans by comparison with 1, or with 0 for notNumbered. Null
 * lists become empty lists, while a missing preset, creator, video provider or product becomes
 * null. No state is kept between calls, so the mappers can be called in any order.
 */
package com.renravia.labellevie.data.models.response.recipe

import com.renravia.labellevie.data.models.response.ApiVideoProvider
import com.renravia.labellevie.domain.entities.Preset
import com.renravia.labellevie.domain.entities.Product
import com.renravia.labellevie.domain.entities.VideoProvider
import com.renravia.labellevie.domain.entities.recipe.Ingredient
import com.renravia.labellevie.domain.entities.recipe.IngredientProduct
import com.renravia.labellevie.domain.entities.recipe.Instruction
import com.renravia.labellevie.domain.entities.recipe.InstructionsPerPersons
import com.renravia.labellevie.domain.entities.recipe.Measure
import com.renravia.labellevie.domain.entities.recipe.Recipe
import com.renravia.labellevie.domain.entities.recipe.RecipeCategory
import com.renravia.labellevie.domain.entities.recipe.RecipeCreator
import com.renravia.labellevie.domain.entities.recipe.Ustensil

import java.math.BigDecimal
import java.util.Date

/**
 * isActive and isTitle are true only for exactly 1, so null or 2 gives false. isNumbered is true
 * only when notNumbered is exactly 0, so a missing notNumbered reads as not numbered. A missing
 * createdAt becomes the time of mapping, and persons is passed through as is, possibly null.
 */
fun mapInstruction(instructionBody: InstructionBody): Instruction {
    return Instruction(
        id = instructionBody.id ?: -1,
        recipeId = instructionBody.recipeId ?: -1,
        instruction = instructionBody.instruction ?: "",
        order = instructionBody.order ?: 1,
        isActive = instructionBody.isActive == 1,
        isNumbered = instructionBody.notNumbered == 0,
        isTitle = instructionBody.isTitle == 1,
        createdAt = instructionBody.createdAt ?: Date(),
        persons = instructionBody.persons
    )
}

/**
 * Missing persons becomes 0, and a null instruction list becomes an empty list through
 * mapInstructions.
 */
fun mapInstructionPerPerson(instructionsPerPersonsBody: InstructionsPerPersonsBody): InstructionsPerPersons {
    return InstructionsPerPersons(
        persons = instructionsPerPersonsBody.persons ?: 0,
        instructions = mapInstructions(instructionsPerPersonsBody.instructions)
    )
}

/**
 * A null input gives an empty list. Otherwise there is one output per input, in the same order,
 * with nothing filtered out.
 */
fun mapInstructionsPerPersons(instructionBodies: List<InstructionsPerPersonsBody>?): List<InstructionsPerPersons> {
    return instructionBodies?.let {
        val instructionsPerPersons = mutableListOf<InstructionsPerPersons>()

        it.forEach { instructionsPerPerson ->
            instructionsPerPersons.add(mapInstructionPerPerson(instructionsPerPerson))
        }

        instructionsPerPersons
    } ?: mutableListOf()
}

/**
 * Built the same way as mapInstructionsPerPersons: null gives an empty list, and input order is
 * kept.
 */
fun mapInstructions(instructionBodies: List<InstructionBody>?): List<Instruction> {
    return instructionBodies?.let {
        val instructions = mutableListOf<Instruction>()

        it.forEach { instructionBody ->
            instructions.add(mapInstruction(instructionBody))
        }

        instructions
    } ?: mutableListOf()
}

/**
 * The ingredient's own measure body goes to the single product and to every entry in products, so
 * their measureUnit and measureName always come from the ingredient. measure is never null because
 * mapMeasure builds a default, but preset is null when presets is absent.
 */
fun mapIngredient(ingredientBody: IngredientBody): Ingredient {
    return Ingredient(
        id = ingredientBody.id ?: -1,
        name = ingredientBody.name ?: "",
        addToCart = ingredientBody.addToCart == 1,
        measure = mapMeasure(ingredientBody.measure),
        measureId = ingredientBody.measureId ?: -1,
        measureName = ingredientBody.measureName ?: "",
        quantity = ingredientBody.quantity ?: 0.0,
        product = mapIngredientProduct(ingredientBody.product, ingredientBody.measure),
        products = mapIngredientProducts(ingredientBody.products, ingredientBody.measure),
        preset = mapPreset(ingredientBody.presets)
    )
}

/**
 * One Ingredient per body, in input order. A null list gives an empty list.
 */
fun mapIngredients(ingredientBodies: List<IngredientBody>?): List<Ingredient> {
    return ingredientBodies?.let {
        val ingredients = mutableListOf<Ingredient>()

        it.forEach { ingredientBody ->
            ingredients.add(mapIngredient(ingredientBody))
        }

        ingredients
    } ?: mutableListOf()
}

/**
 * Null handling differs from the other list mappers here: the empty list is created first, and a
 * null input just skips the loop.
 */
fun mapIngredientProducts(
    productContainerBodies: List<RecipeProductContainerBody>?,
    measureBody: MeasureBody?
): List<IngredientProduct> {
    val listIngredientProducts = mutableListOf<IngredientProduct>()

    productContainerBodies?.forEach {
        listIngredientProducts.add(
            mapIngredientProduct(it, measureBody)
        )
    }

    return listIngredientProducts
}

/**
 * A null container still yields an IngredientProduct, with id -1, both quantities zero and product
 * null. measureUnit and measureName stay null when measureBody is null, unlike mapMeasure, which
 * falls back to "".
 */
fun mapIngredientProduct(
    productContainerBody: RecipeProductContainerBody?,
    measureBody: MeasureBody?
): IngredientProduct {
    val ingredient = IngredientProduct(
        id = productContainerBody?.id ?: -1,
        quantityOriginal = productContainerBody?.quantity ?: 0,
        realQuantityOriginal = productContainerBody?.realQuantity ?: 0.0,
        product = mapProduct(productContainerBody?.product),
        measureUnit = measureBody?.unit,
        measureName = measureBody?.name,
    )

    // Start from the original quantities
    ingredient.quantity = ingredient.quantityOriginal
    ingredient.realQuantity = ingredient.realQuantityOriginal
    // quantity and realQuantity start equal to the originals. For example, a container with
    // quantity 3 and realQuantity 0.25 yields quantity 3 and realQuantity 0.25.
    return ingredient
}

/**
 * A null body yields a Measure, never null. value falls back to 1.0 and defaultValue to -1.0.
 */
fun mapMeasure(measureBody: MeasureBody?): Measure {
    return Measure(
        id = measureBody?.id ?: -1,
        name = measureBody?.name ?: "",
        unit = measureBody?.unit ?: "",
        value = measureBody?.value ?: 1.0,
        defaultValue = measureBody?.defaultValue ?: -1.0
    )
}

/**
 * A null body gives a null Preset. Any single missing size within a present body becomes "".
 */
fun mapPreset(presetBody: PresetBody?): Preset? {
    return presetBody?.let {
        Preset(
            preset100 = it.preset100 ?: "",
            preset200 = it.preset200 ?: "",
            preset400 = it.preset400 ?: "",
            preset600 = it.preset600 ?: "",
            preset800 = it.preset800 ?: ""
        )
    }
}

/**
 * One Ustensil per body, in input order. A null list gives an empty list.
 */
fun mapUstensils(ustensilBodies: List<UstensilBody>?): List<Ustensil> {
    return ustensilBodies?.let {
        val ustensils = mutableListOf<Ustensil>()

        it.forEach { ustensilBody ->
            ustensils.add(mapUstensil(ustensilBody))
        }

        ustensils
    } ?: mutableListOf()
}

/**
 * id and utensilId default to -1, and order defaults to 1, the same as for instructions.
 */
fun mapUstensil(ustensilBody: UstensilBody): Ustensil {
    return Ustensil(
        id = ustensilBody.id ?: -1,
        utensilId = ustensilBody.utensilId ?: -1,
        name = ustensilBody.name ?: "",
        order = ustensilBody.order ?: 1
    )
}

/**
 * Null entries are dropped because mapVideoProvider returns null for them. For example, [a, null,
 * b] maps to two providers, so the output can be shorter than the input.
 */
fun mapVideoProviders(apiVideoProviders: List<ApiVideoProvider>?): List<VideoProvider> {
    return apiVideoProviders?.let {
        val videoProviders = mutableListOf<VideoProvider>()

        apiVideoProviders.forEach { apiVideoProvider ->
            val videoProvider = mapVideoProvider(apiVideoProvider)
            videoProvider?.let { videoProviders.add(videoProvider) }
        }

        videoProviders
    } ?: mutableListOf()
}

/**
 * Missing start and end become 0.0, and missing strings become "".
 */
fun mapVideoProvider(apiVideoProvider: ApiVideoProvider?): VideoProvider? {
    return apiVideoProvider?.let {
        VideoProvider(
            provider = apiVideoProvider.provider ?: "",
            videoId = apiVideoProvider.videoId ?: "",
            start = apiVideoProvider.start ?: 0.0,
            end = apiVideoProvider.end ?: 0.0,
            link = apiVideoProvider.link ?: "",
        )
    }
}

/**
 * Returns null for a null body. Weight prices, category, nutrition texts, shipping fields, brand
 * and extra pictures are not read from the body; they are set to zero, empty or null. picture and
 * pictureThumbnailBig both take pictureThumbnailBigUrl.
 */
fun mapProduct(productBody: RecipeProductBody?): Product? {
    val product = productBody?.let {
        Product(
            _id = it.id?.toString() ?: "",
            name = it.sellingName ?: "",
            sellingMode = it.sellingMethod ?: "",
            packPrice = it.packPrice?.let { price -> BigDecimal(price) } ?: BigDecimal("0.0"),
            grossSellingPrice = it.grossSellingPrice?.let { price -> BigDecimal(price) }
                ?: BigDecimal("0.0"),
            _weightPrice = BigDecimal("0.0"),
            weightPriceMin = BigDecimal("0.0"),
            weightPriceMax = BigDecimal("0.0"),
            tranche = 0.0,
            pack = it.pack ?: 0,
            categoryName = "",
            categoryId = 0,
            additionalInformation = "",
            picture = it.pictureThumbnailBigUrl ?: "",
            pictureThumbnail = it.pictureThumbnailUrl ?: "",
            pictureThumbnailBig = it.pictureThumbnailBigUrl ?: "",
            isOnSale = it.isOnSale ?: false,
            isBio = it.isBio ?: false,
            disponibility = it.disponibility ?: "",
            unitNotation = it.unitNotation ?: "",
            packUnitNotation = it.packUnitNotation ?: "",
            saleRate = it.saleRate ?: 0,
            isUnlimitedStocks = it.isUnlimitedStocks ?: false,
            stockQuantity = it.stockQuantity?.toInt() ?: 0,
            quantity = 0.0, measureUnit = "", isFruitOrVegetable = false, ingredients = "", allergens = "",
            informations = "", nutritionFacts = "", minShippingTime = null, minShippingTimeLabelLong = null,
            minShippingTimeLabelShort = null, minShippingTimeIcon = null, extraPictures = arrayListOf(),
            brand = null, labelUnitNotationItem = null, labelUnitNotationListing = null, formulaExtraPrice = null,
        )
    }

    // The tranche of 0.0 passed to the constructor is replaced here with the body's value.
    // unitInProduct defaults to 1.0. With a null body, product is null and both safe-call
    // assignments are skipped.
    product?.tranche = productBody?.tranche ?: 0.0
    product?.unitInProduct = productBody?.unitInProduct ?: 1.0

    return product
}

/**
 * A missing id defaults to 0 here, unlike the -1 used by the other mappers. Missing prices become
 * BigDecimal zero, persons is stored as personsOriginal, and externalPdf is passed through
 * unchanged. cooklists is deduplicated with distinct(), which keeps the first occurrence in order,
 * so [a, b, a] becomes [a, b]. A null cooklists gives an empty mutable list.
 */
fun mapRecipe(recipeBody: RecipeBody): Recipe {
    return Recipe(
        id = recipeBody.id ?: 0,
        name = recipeBody.name ?: "",
        description = recipeBody.description ?: "",
        price = recipeBody.price?.let { BigDecimal(it) } ?: BigDecimal(0.0),
        realPrice = recipeBody.realPrice?.let { BigDecimal(it) } ?: BigDecimal(0.0),
        personsOriginal = recipeBody.persons ?: 0,
        preparationTime = recipeBody.preparationTime ?: 0,
        bakingTime = recipeBody.bakingTime ?: 0,
        restTime = recipeBody.restTime ?: 0,
        difficulty = recipeBody.difficulty ?: 0,
        picture = recipeBody.picture ?: "",
        externalLink = recipeBody.externalLink ?: "",
        isPublic = recipeBody.isPublic == 1,
        isValidated = recipeBody.isValidated == 1,
        isAvailable = recipeBody.isAvailable == 1,
        score = recipeBody.score ?: 0.0,
        scoreUsers = recipeBody.scoreUsers ?: 0,
        commentsCount = recipeBody.commentsCount ?: 0,
        presets = mapPreset(recipeBody.presets),
        presetsThumb = mapPreset(recipeBody.presetsThumb),
        createdAt = recipeBody.createdAt ?: Date(),
        updatedAt = recipeBody.updatedAt ?: Date(),
        externalLinkDomain = recipeBody.externalLinkDomain ?: "",
        recipeCreator = mapRecipeCreator(recipeBody.creator),
        isDeleted = recipeBody.isDeleted == 1,
        ustensils = mapUstensils(recipeBody.ustensils),
        instructions = mapInstructions(recipeBody.instructions),
        instructionsPerPersons = mapInstructionsPerPersons(recipeBody.instructionsPerPersons),
        ingredients = mapIngredients(recipeBody.ingredients),
        cooklists = recipeBody.cooklists?.let { cooklists ->
            cooklists.distinct()
        }?.toMutableList() ?: mutableListOf(),
        nbTimeBought = recipeBody.nbTimeBought ?: 0,
        nbTimeBoughtByMe = recipeBody.nbTimeBoughtByMe ?: 0,
        externalPdf = recipeBody.externalPdf,
        videoProviders = mapVideoProviders(recipeBody.videoProviders),
        shortVideoProvider = mapVideoProvider(recipeBody.shortVideoProvider),
        isFavorite = recipeBody.isFavorite ?: false,
    )
}

/**
 * id is passed without a fallback, unlike the name fields, which default to "". A null body gives
 * a null creator.
 */
fun mapRecipeCreator(creatorBody: CreatorBody?): RecipeCreator? {
    return creatorBody?.let {
        RecipeCreator(
            id = it.id,
            firstname = it.firstname ?: "",
            lastname = it.lastname ?: "",
            pseudo = it.pseudo ?: ""
        )
    }
}

/**
 * One Recipe per body, in input order. A null list gives an empty list.
 */
fun mapRecipes(recipeBodies: List<RecipeBody>?): List<Recipe> {
    return recipeBodies?.let {
        val recipes = mutableListOf<Recipe>()

        it.forEach { recipeBody ->
            recipes.add(mapRecipe(recipeBody))
        }

        recipes
    } ?: mutableListOf()
}

/**
 * id, name and dateCreated are passed through without defaults. Only the creator goes through a
 * mapper and may come out null.
 */
fun mapRecipeCategory(recipeCategoryBody: RecipeCategoryBody): RecipeCategory {
    return RecipeCategory(
        id = recipeCategoryBody.id,
        name = recipeCategoryBody.name,
        dateCreated = recipeCategoryBody.dateCreated,
        creator = mapRecipeCreator(recipeCategoryBody.creator)
    )
}

/**
 * One RecipeCategory per body, in input order. A null list gives an empty list.
 */
fun mapRecipeCategories(recipeCategoryBodies: List<RecipeCategoryBody>?): List<RecipeCategory> {
    return recipeCategoryBodies?.let {
        val recipeCategories = mutableListOf<RecipeCategory>()

        it.forEach { recipeCategoryBody ->
            recipeCategories.add(mapRecipeCategory(recipeCategoryBody))
        }

        recipeCategories
    } ?: mutableListOf()
}
