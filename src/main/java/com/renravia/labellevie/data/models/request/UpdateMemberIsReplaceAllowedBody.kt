/*
 * Holds one Boolean flag, which Gson writes under the JSON key is_replace_allowed.
 */
package com.renravia.labellevie.data.models.request

import com.google.gson.annotations.SerializedName

data class UpdateMemberIsReplaceAllowedBody(@SerializedName("is_replace_allowed") val isReplaceAllowed: Boolean)
