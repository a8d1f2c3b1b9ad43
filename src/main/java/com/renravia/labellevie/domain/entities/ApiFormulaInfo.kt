package com.renravia.labellevie.domain.entities

import annotations.JsonFieldName

data class ApiFormulaInfo(
        val id: Int,

        @field:JsonFieldName("hot")
        val isHot: Boolean? = null
)
