package com.renravia.labellevie.domain.entities

import com.google.gson.annotations.SerializedName as JsonFieldName

data class ApiFormulaInfo(
        val id: Int,

        @field:JsonFieldName("hot")
        val isHot: Boolean? = null
)
