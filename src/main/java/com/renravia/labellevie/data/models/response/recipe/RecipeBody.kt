package com.renravia.labellevie.data.models.response.recipe

import com.renravia.labellevie.data.models.response.ApiVideoProvider
import com.google.gson.annotations.SerializedName
import java.util.Date

/**
 * Representation of a recipe
 */
data class RecipeBody(

    /**
     * identifier of the recipe
     */
    val id: Int?,

    /**
     * the recipe name
     */
    val name: String?,

    /**
     * description of the recipe
     */
    val description: String?,

    /**
     * price of the recipe
     */
    val price: Double?,

    /**
     * real price of the recipe
     */
    @SerializedName("real_price")
    val realPrice: Double?,

    /**
     * number of person for who the recipe is cooked
     */
    val persons: Int?,

    /**
     * preparation time for this recipe
     */
    @SerializedName("preparation_time")
    val preparationTime: Int?,

    /**
     * baking time for this recipe
     */
    @SerializedName("baking_time")
    val bakingTime: Int?,

    /**
     * rest time of the recipe;
     */
    @SerializedName("rest_time")
    val restTime: Int?,

    /**
     * Difficulty of the recipe.
     */
    @SerializedName("difficulty")
    val difficulty: Int?,

    /**
     * the recipe picture
     */
    @SerializedName("picture")
    val picture: String?,

    /**
     * the external link of the recipe
     */
    @SerializedName("external_link")
    val externalLink: String?,

    /**
     * whether the recipe is public
     */
    @SerializedName("is_public")
    val isPublic: Int?,

    /**
     * whether the recipe is validated
     */
    @SerializedName("is_validated")
    val isValidated: Int?,

    /**
     * whether the recipe is available
     */
    @SerializedName("is_available")
    val isAvailable: Int?,

    /**
     * score of the recipe
     */
    @SerializedName("score")
    val score: Double?,

    @SerializedName("score_users")
    val scoreUsers: Int?,

    /**
     * number of comments on the recipe
     */
    @SerializedName("comments_count")
    val commentsCount: Int?,

    /**
     * presets of the recipe
     */
    @SerializedName("presets")
    val presets: PresetBody?,

    /**
     * presets of the recipe thumb
     */
    @SerializedName("presets_thumb")
    val presetsThumb: PresetBody?,

    /**
     * date of the recipe creation
     */
    @SerializedName("created_at")
    val createdAt: Date?,

    /**
    * date of the recipe update
    */
    @SerializedName("updated_at")
    val updatedAt: Date?,

    /**
    * domain of the external recipe
    */
    @SerializedName("external_link_domain")
    val externalLinkDomain: String?,

    /**
     * information about the creator of the recipe
     */
    @SerializedName("user")
    val creator: CreatorBody?,

    /**
     * whether the recipe is deleted
     */
    @SerializedName("is_deleted")
    val isDeleted: Int?,

    /**
     * list of utensils required for the recipe
     */
    val ustensils: List<UstensilBody>?,

    /**
     * list of instructions for the recipe
     */
    val instructions: List<InstructionBody>?,

    /**
     * list of instructions per number of persons for the recipe
     */
    @SerializedName("instructions_per_persons")
    val instructionsPerPersons: List<InstructionsPerPersonsBody>?,

    /**
     * list of ingredients required for the recipe
     */
    val ingredients: List<IngredientBody>?,

    /**
     * Id list of cooklists to which the recipe belongs
     */
    @SerializedName("cooklists")
    val cooklists: List<Int>?,

    /**
     * number of times the recipe was bought
     */
     @SerializedName("buy_times")
     val nbTimeBought: Int?,

    /**
     * number of times the recipe was bought by the current user
     */
    @SerializedName("buy_times_me")
    val nbTimeBoughtByMe: Int?,


    /**
     * external pdf of the recipe
     */
    @SerializedName("external_pdf")
    val externalPdf: String?,

    /**
     * description of video providers for the recipe
     */
    @SerializedName("video_providers")
    var videoProviders: List<ApiVideoProvider>?,

    /**
     * description of video preview for the recipe
     */
    @SerializedName("short_video_provider")
    var shortVideoProvider: ApiVideoProvider?,


    /**
     * if the recipe is in the favorite of the current user or not
     */
    @SerializedName("is_favorite")
    var isFavorite: Boolean?

)
