/*
 * Formula id with an optional hot flag read from the JSON key hot.
 */
package com.renravia.labellevie.domain.entities

import com.google.gson.annotations.SerializedName

data class ApiFormulaInfo(
        val id: Int,

        @field:SerializedName("hot")
        val isHot: Boolean? = null
)
