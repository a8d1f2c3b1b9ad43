/*
 * Holds two integer identifiers, godson and godparent, as one value.
 */
package com.renravia.labellevie.domain.entities

data class Sponsor(
    val godson: Int,
    val godparent: Int
)
