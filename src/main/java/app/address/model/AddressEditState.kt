/*
 * Holds what the address edit form is rendered from: its fields, the locale, and optional
 * appearance, translations and prefilled data.
 */
package app.address.model

import design.tokens.Appearance
import prefill.PrefilledData
import java.util.Locale

data class AddressEditState(
    val fields: List<FieldViewItem>,
    val locale: Locale,
    val appearance: Appearance?,
    val translation: Map<String, String>?,
    val prefilledData: PrefilledData?
)
