/*
 * Builds a blank Recipe with id -1 as a starting value.
 */
@file:JvmName("RecipeKt")

package com.renravia.labellevie.domain.entities.recipe

import java.math.BigDecimal
import java.util.Date

/**
 * Every count, time, price and score starts at zero, strings are empty and flags are false.
 * Creator, presets, thumbnail, PDF and short video are null. Each list is a fresh ArrayList, so
 * two calls never share list instances. Both timestamps take the moment of the call.
 */
fun emptyRecipe(): Recipe {
    return Recipe(
        id = -1,
        name = "",
        description = "",
        price = BigDecimal(0),
        realPrice = BigDecimal(0),
        personsOriginal = 0,
        preparationTime = 0,
        bakingTime = 0,
        restTime = 0,
        difficulty = 0,
        picture = "",
        externalLink = "",
        isPublic = false,
        isValidated = false,
        isAvailable = false,
        score = 0.0,
        scoreUsers = 0,
        commentsCount = 0,
        presets = null,
        presetsThumb = null,
        createdAt = Date(),
        updatedAt = Date(),
        externalLinkDomain = "",
        recipeCreator = null,
        isDeleted = false,
        ustensils = arrayListOf(),
        instructions = arrayListOf(),
        instructionsPerPersons = arrayListOf(),
        ingredients = arrayListOf(),
        cooklists = arrayListOf(),
        nbTimeBought = 0,
        nbTimeBoughtByMe = 0,
        externalPdf = null,
        videoProviders = arrayListOf(),
        shortVideoProvider = null,
        isFavorite = false,
    )
}
