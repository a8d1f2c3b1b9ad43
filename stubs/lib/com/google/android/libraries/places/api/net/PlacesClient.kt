// Stand-in for Google Places (see ../Places.kt): the client and its requests. Both lookups are
// answered by Google's Places service; without it each task fails with the reason.
package com.google.android.libraries.places.api.net

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.android.libraries.places.api.model.AutocompletePrediction
import com.google.android.libraries.places.api.model.AutocompleteSessionToken
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.api.model.TypeFilter

class PlacesClient internal constructor(private val apiKey: String) {
    fun findAutocompletePredictions(request: FindAutocompletePredictionsRequest): Task<FindAutocompletePredictionsResponse> =
        Tasks.forException(IllegalStateException("Places service not reachable: no predictions for \"${request.query}\""))

    fun fetchPlace(request: FetchPlaceRequest): Task<FetchPlaceResponse> =
        Tasks.forException(IllegalStateException("Places service not reachable: no place ${request.placeId}"))
}

class FindAutocompletePredictionsRequest private constructor(
    val query: String?,
    val countries: List<String>,
    val typeFilter: TypeFilter?,
    val sessionToken: AutocompleteSessionToken?,
) {
    class Builder {
        private var query: String? = null
        private var countries: List<String> = emptyList()
        private var typeFilter: TypeFilter? = null
        private var sessionToken: AutocompleteSessionToken? = null

        fun setQuery(query: String?) = apply { this.query = query }
        fun setCountries(vararg countries: String) = apply { this.countries = countries.toList() }
        fun setTypeFilter(typeFilter: TypeFilter?) = apply { this.typeFilter = typeFilter }
        fun setSessionToken(sessionToken: AutocompleteSessionToken?) = apply { this.sessionToken = sessionToken }
        fun build() = FindAutocompletePredictionsRequest(query, countries, typeFilter, sessionToken)
    }

    companion object {
        @JvmStatic
        fun builder() = Builder()
    }
}

class FindAutocompletePredictionsResponse(private val predictions: List<AutocompletePrediction>) {
    fun getAutocompletePredictions(): List<AutocompletePrediction> = predictions
}

class FetchPlaceRequest private constructor(val placeId: String, val placeFields: List<Place.Field>) {
    companion object {
        @JvmStatic
        fun newInstance(placeId: String, placeFields: List<Place.Field>) = FetchPlaceRequest(placeId, placeFields)
    }
}

class FetchPlaceResponse(val place: Place)
