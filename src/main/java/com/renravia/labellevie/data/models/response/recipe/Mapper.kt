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
 * Integer flags are compared exactly, so a null or any other value reads as false. numbered is
 * true only when notNumbered is 0, so a missing notNumbered gives false. A missing createdAt
 * becomes the time of mapping, and persons is passed through even when null.
 */
fun mapInstruction(instructionBody: InstructionBody): Instruction {
    return Instruction(
        id = instructionBody.id ?: -1,
        recipeId = instructionBody.recipeId ?: -1,
        instruction = instructionBody.instruction ?: "",
        order = instructionBody.order ?: 1,
        status = instructionBody.isActive == 1,
        numbered = instructionBody.notNumbered == 0,
        title = instructionBody.isTitle == 1,
        createdAt = instructionBody.createdAt ?: Date(),
        persons = instructionBody.persons
    )
}

/**
 * A missing persons count becomes 0, and null instructions give an empty list.
 */
fun mapInstructionPerPerson(instructionsPerPersonsBody: InstructionsPerPersonsBody): InstructionsPerPersons {
    return InstructionsPerPersons(
        persons = instructionsPerPersonsBody.persons ?: 0,
        instructions = mapInstructions(instructionsPerPersonsBody.instructions)
    )
}

/**
 * A null input list gives an empty list. Otherwise the output has exactly one entry per input, in
 * input order.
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
 * A null list maps to an empty list, and input order is kept.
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
 * The same measure body goes to the single product and to every product in the list. Each
 * IngredientProduct therefore carries this ingredient's unit and measure name.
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
        presets = mapPreset(ingredientBody.presets)
    )
}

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
 * A null container list maps to an empty list, not null.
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
 * A null container still yields an IngredientProduct with id -1, zero quantities and a null
 * product, never null.
 */
fun mapIngredientProduct(
    productContainerBody: RecipeProductContainerBody?,
    measureBody: MeasureBody?
): IngredientProduct {
    val ingredient = IngredientProduct(
        id = productContainerBody?.id ?: -1,
        quantity = productContainerBody?.quantity ?: 0,
        realQuantity = productContainerBody?.realQuantity ?: 0.0,
        product = mapProduct(productContainerBody?.product),
        baseUnit = measureBody?.unit,
        measurementUnit = measureBody?.name,
    )

    // Start from the original quantities
    ingredient.quantity = ingredient.quantityOriginal
    ingredient.realQuantity = ingredient.realQuantityOriginal
    return ingredient
}

/**
 * A null body yields a Measure, never null. value falls back to 1.0 and default to -1.0.
 */
fun mapMeasure(measureBody: MeasureBody?): Measure {
    return Measure(
        id = measureBody?.id ?: -1,
        name = measureBody?.name ?: "",
        unit = measureBody?.unit ?: "",
        value = measureBody?.value ?: 1.0,
        default = measureBody?.defaultValue ?: -1.0
    )
}

/**
 * Only a null body gives a null Preset. Each missing size becomes "" independently.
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

fun mapUstensils(ustensilBodies: List<UstensilBody>?): List<Ustensil> {
    return ustensilBodies?.let {
        val ustensils = mutableListOf<Ustensil>()

        it.forEach { ustensilBody ->
            ustensils.add(mapUstensil(ustensilBody))
        }

        ustensils
    } ?: mutableListOf()
}

fun mapUstensil(ustensilBody: UstensilBody): Ustensil {
    return Ustensil(
        id = ustensilBody.id ?: -1,
        utensilId = ustensilBody.utensilId ?: -1,
        name = ustensilBody.name ?: "",
        order = ustensilBody.order ?: 1
    )
}

/**
 * A null list maps to an empty list. Only providers that map to a non-null value are added.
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
 * Only a null argument gives null. Missing string fields become "", and missing start or end
 * become 0.0.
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
 * A null body gives a null product. Fields that the body does not carry get fixed empty or zero
 * values. A missing numeric id becomes "".
 */
fun mapProduct(productBody: RecipeProductBody?): Product? {
    val product = productBody?.let {
        Product(
            id = it.id?.toString() ?: "",
            shortName = it.sellingName ?: "",
            title = it.sellingMethod ?: "",
            pricePerPack = it.packPrice?.let { price -> BigDecimal(price) } ?: BigDecimal("0.0"),
            pricePerKg = it.grossSellingPrice?.let { price -> BigDecimal(price) }
                ?: BigDecimal("0.0"),
            grossSellingPrice = BigDecimal("0.0"),
            publicNetSellingPrice = BigDecimal("0.0"),
            privateNetSellingPrice = BigDecimal("0.0"),
            tranche = 0.0,
            unit = it.pack ?: 0,
            unitWithOffer = "",
            salePercentage = 0,
            description = "",
            imageURL = it.pictureThumbnailUrl ?: "",
            imageLargeURL = it.pictureThumbnailBigUrl ?: "",
            seller = "",
            hasCurrentOffer = it.isOnSale ?: false,
            isBio = it.isBio ?: false,
            disponibility = it.disponibility ?: "",
            unitRealNotation = it.unitNotation ?: "",
            baseUnit = it.packUnitNotation ?: "",
            saleRate = it.saleRate ?: 0,
            badgeId = "",
            isLimitedStock = it.isUnlimitedStocks ?: false,
            stockQuantity = it.stockQuantity?.toInt() ?: 0,
            unitRealNotationWithOffer = "",
            ref = "",
            isCustom = false,
        )
    }

    // These two are set after construction: the constructor call passes tranche as 0.0 and does
    // not set unitInProduct. When the body is null, the product is null and both lines do nothing.
    // A missing unitInProduct becomes 1.0, not 0.
    product?.tranche = productBody?.tranche ?: 0.0
    product?.unitInProduct = productBody?.unitInProduct ?: 1.0

    return product
}

/**
 * A missing uid becomes 0 here, not the -1 used by the nested mappers. Missing dates become the
 * time of mapping. Cookbook ids are de-duplicated in first-seen order, and a null list becomes an
 * empty one.
 */
fun mapRecipe(recipeBody: RecipeBody): Recipe {
    return Recipe(
        uid = recipeBody.id ?: 0,
        title = recipeBody.name ?: "",
        order = recipeBody.description ?: "",
        price = recipeBody.price?.let { BigDecimal(it) } ?: BigDecimal(0.0),
        realPrice = recipeBody.realPrice?.let { BigDecimal(it) } ?: BigDecimal(0.0),
        persons = recipeBody.persons ?: 0,
        preparation = recipeBody.preparationTime ?: 0,
        baking = recipeBody.bakingTime ?: 0,
        rest = recipeBody.restTime ?: 0,
        difficulty = recipeBody.difficulty ?: 0,
        imageURL = recipeBody.picture ?: "",
        itemURL = recipeBody.externalLink ?: "",
        onlyForCompany = recipeBody.isPublic == 1,
        restrictionCountries = recipeBody.isValidated == 1,
        isActive = recipeBody.isAvailable == 1,
        score = recipeBody.score ?: 0.0,
        numberOfScores = recipeBody.scoreUsers ?: 0,
        numberOfComments = recipeBody.commentsCount ?: 0,
        presets = mapPreset(recipeBody.presets),
        presetThumb = mapPreset(recipeBody.presetsThumb),
        createdAt = recipeBody.createdAt ?: Date(),
        updatedAt = recipeBody.updatedAt ?: Date(),
        urlSlug = recipeBody.externalLinkDomain ?: "",
        creator = mapRecipeCreator(recipeBody.creator),
        isDeleted = recipeBody.isDeleted == 1,
        ustensils = mapUstensils(recipeBody.ustensils),
        instructions = mapInstructions(recipeBody.instructions),
        instructionsPerPersons = mapInstructionsPerPersons(recipeBody.instructionsPerPersons),
        ingredients = mapIngredients(recipeBody.ingredients),
        cookbookList = recipeBody.cooklists?.let { cooklists ->
            cooklists.distinct()
        }?.toMutableList() ?: mutableListOf(),
        purchasesPerRecipeAllUsers = recipeBody.nbTimeBought ?: 0,
        purchasesPerRecipeCategoryUser = recipeBody.nbTimeBoughtByMe ?: 0,
        externalPDF = recipeBody.externalPdf,
        videoProviders = mapVideoProviders(recipeBody.videoProviders),
        shortVideoProvider = mapVideoProvider(recipeBody.shortVideoProvider),
        isFavorite = recipeBody.isFavorite ?: false,
    )
}

/**
 * The id is passed through unchanged and may be null. A null body gives a null creator.
 */
fun mapRecipeCreator(creatorBody: CreatorBody?): RecipeCreator? {
    return creatorBody?.let {
        RecipeCreator(
            id = it.id,
            firstName = it.firstname ?: "",
            lastName = it.lastname ?: "",
            pseudo = it.pseudo ?: ""
        )
    }
}

/**
 * A null list maps to an empty list, one Recipe per body in order.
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
 * id, name and dateCreated are copied with no defaults.
 */
fun mapRecipeCategory(recipeCategoryBody: RecipeCategoryBody): RecipeCategory {
    return RecipeCategory(
        id = recipeCategoryBody.id,
        name = recipeCategoryBody.name,
        dateCreated = recipeCategoryBody.dateCreated,
        creator = mapRecipeCreator(recipeCategoryBody.creator)
    )
}

fun mapRecipeCategories(recipeCategoryBodies: List<RecipeCategoryBody>?): List<RecipeCategory> {
    return recipeCategoryBodies?.let {
        val recipeCategories = mutableListOf<RecipeCategory>()

        it.forEach { recipeCategoryBody ->
            recipeCategories.add(mapRecipeCategory(recipeCategoryBody))
        }

        recipeCategories
    } ?: mutableListOf()
}
