/*
 * Groups five preset strings; a custom toString prints all of them by name.
 */
package com.renravia.labellevie.domain.entities

data class Preset(
    val preset100: String,
    val preset200: String,
    val preset400: String,
    val preset600: String,
    val preset800: String
) {
    /**
     * Prints each value wrapped in single quotes.
     */
    override fun toString(): String =
        "Preset(preset100='$preset100', preset200='$preset200', preset400='$preset400', preset600='$preset600', preset800='$preset800')"
}
