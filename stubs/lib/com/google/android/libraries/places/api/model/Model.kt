// Stand-in for Google Places (see ../Places.kt): the place models.
package com.google.android.libraries.places.api.model

import android.text.SpannableString
import android.text.style.CharacterStyle
import java.util.UUID

class AutocompletePrediction(val placeId: String, private val fullText: String) {
    /**
     * The style, when given, covers the whole text.
     */
    fun getFullText(style: CharacterStyle?): SpannableString = SpannableString(fullText).apply {
        style?.let { setSpan(it, 0, length, 0) }
    }
}

class AutocompleteSessionToken private constructor(val id: String) {
    companion object {
        @JvmStatic
        fun newInstance(): AutocompleteSessionToken = AutocompleteSessionToken(UUID.randomUUID().toString())
    }
}

enum class TypeFilter { ADDRESS, CITIES, ESTABLISHMENT, GEOCODE, REGIONS }

class Place(val id: String?, val name: String?, val address: String?, val addressComponents: AddressComponents?) {
    enum class Field { ID, NAME, ADDRESS, ADDRESS_COMPONENTS }
}

class AddressComponents(private val components: List<AddressComponent>) {
    fun asList(): List<AddressComponent> = components
}

/**
 * One part of an address, e.g. name "75011" with types ["postal_code"].
 */
class AddressComponent(val name: String, val shortName: String?, val types: List<String>)
