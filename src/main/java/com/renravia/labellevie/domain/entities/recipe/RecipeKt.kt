@file:JvmName("RecipeKt")

package com.renravia.labellevie.domain.entities.recipe

import java.math.BigDecimal
import java.util.Date

/**
 * Placeholder recipe with id -1, zero numbers, empty strings and lists, and null optional fields.
 * Both dates take the moment of the call, so they differ between calls. Each call builds new
 * lists.
 */
fun emptyRecipe(): Recipe {
    return Recipe(
        id = -1,
        name = "",
        description = "",
        price = BigDecimal(0),
        ratePercent = BigDecimal(0),
        numberOfRates = 0,
        numberOfAdults = 0,
        numberOfKids = 0,
        servings = 0,
        nbrReviews = 0,
        imageUrl = "",
        videoUrl = "",
        isVideo = false,
        videoCompatible = false,
        isAdvice = false,
        advicePrice = 0.0,
        adviceCategory = 0,
        adviceStatus = 0,
        acknowledgedAt = null,
        acceptedAt = null,
        dateCreated = Date(),
        lastUpdated = Date(),
        downloadLink = "",
        draftLastUpdated = null,
        archived = false,
        prices = arrayListOf(),
        cookingUstensils = arrayListOf(),
        steps = arrayListOf(),
        categories = arrayListOf(),
        reviewFrequencies = arrayListOf(),
        totalReviews = 0,
        halfStar = 0,
        creator = null,
        relatedProducts = arrayListOf(),
        enterpriseContact = null,
        imageInVideo = false,
    )
}
