/*
 * Groups a list of instructions under a persons count; both may be null.
 */
package com.renravia.labellevie.data.models.response.recipe

data class InstructionsPerPersonsBody(
    val persons: Int?,
    val instructions: List<InstructionBody>?

)
