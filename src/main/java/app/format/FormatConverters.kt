/*
 * Collects the non-null convert results of every loaded plugin for one format.
 */
package app.format

import textformat.TextFormat

fun resolveFormats(format: TextFormat): List<CategoryRepository> =
    FormatServices.plugins.mapNotNull { it.convert(format) }
