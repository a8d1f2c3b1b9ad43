/*
 * Carries a recipe score as a Float, which Gson writes under the JSON key "score".
 */
package com.renravia.labellevie.data.models.request

import com.google.gson.annotations.SerializedName

data class SendRecipeScoreBody(@SerializedName("score") val score: Float)
