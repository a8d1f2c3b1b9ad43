/*
 * Gson model reading the deep link list from the capitalized "DeepLinks" key.
 */
package com.renravia.labellevie.data.models.response

import com.google.gson.annotations.SerializedName

data class ApiConfigDeepLinks(@SerializedName("DeepLinks") val deeplinks: List<ApiDeeplink>?)
