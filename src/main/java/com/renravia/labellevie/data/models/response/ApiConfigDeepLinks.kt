package com.renravia.labellevie.data.models.response

import com.google.gson.annotations.SerializedName as c_2

/**
 * The list may be null, which is distinct from empty.
 */
data class ApiConfigDeepLinks(@c_2("DeepLinks") val deeplinks: List<ApiDeeplink>?)
