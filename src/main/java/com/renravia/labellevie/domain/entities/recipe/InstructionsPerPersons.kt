/*
 * Pairs a person count with its list of instructions.
 */
package com.renravia.labellevie.domain.entities.recipe

data class InstructionsPerPersons(
    val persons: Int,
    val instructions: List<Instruction>,
)
