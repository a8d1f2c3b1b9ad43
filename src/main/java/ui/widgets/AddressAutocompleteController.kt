/*
 * Turns text typed into an EditText into address predictions for the listener, limited to country
 * "FR" and address types. Nothing is fetched until ConfigRepository.remoteConfigActivated emits
 * true, which creates the PlacesClient and a session token. After that, each non-blank edit sends
 * one request and a success forwards its predictions. Blank text clears the listener with an empty
 * list instead.
 */
package ui.widgets

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.asLiveData
import com.renravia.labellevie.data.repositories.ConfigRepository
import com.google.android.libraries.places.api.Places
import com.google.android.libraries.places.api.model.AutocompletePrediction
import com.google.android.libraries.places.api.model.AutocompleteSessionToken
import com.google.android.libraries.places.api.model.TypeFilter
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsResponse
import com.google.android.libraries.places.api.net.PlacesClient

class AddressAutocompleteController(
    private val lifecycleOwner: LifecycleOwner,
    private val editText: EditText,
    private val listener: PredictionListener,
) {
    /**
     * Readable outside, written only by observeConfig; it stays null until the config emits true.
     */
    var placesClient: PlacesClient? = null
        private set
    private var sessionToken: AutocompleteSessionToken? = null

    init {
        observeConfig()
        attachTextWatcher()
    }

    interface PredictionListener {
        fun onPredictions(predictions: List<AutocompletePrediction>)
    }

    private fun fetchPredictions(query: String) {
        // Queries typed before the client exists are dropped, not retried once it appears.
        val client = placesClient ?: return
        val request = FindAutocompletePredictionsRequest.builder()
            .setCountries("FR")
            .setTypeFilter(TypeFilter.ADDRESS)
            .setSessionToken(sessionToken)
            .setQuery(query)
            .build()
        // Each edit issues its own request. A failure is only printed, so the listener keeps its
        // previous predictions.
        client.findAutocompletePredictions(request)
            .addOnSuccessListener { handlePredictions(it) }
            .addOnFailureListener { logError(it) }
    }

    private fun handlePredictions(response: FindAutocompletePredictionsResponse) {
        val predictions = response.getAutocompletePredictions()
        listener.onPredictions(predictions)
    }

    private fun logError(e: Exception) {
        e.printStackTrace()
    }

    private fun attachTextWatcher() {
        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Null, empty or whitespace-only text clears predictions without any request; for
                // example, "  " gives an empty list.
                if (s.isNullOrBlank()) {
                    listener.onPredictions(emptyList())
                    return
                }
                fetchPredictions(s.toString())
            }
        })
    }

    private fun observeConfig() {
        ConfigRepository.remoteConfigActivated.asLiveData().observe(lifecycleOwner) { ok ->
            if (ok == true) {
                // Each true emission replaces both token and client, so requests after a later
                // emission use a fresh token.
                sessionToken = AutocompleteSessionToken.newInstance()
                placesClient = Places.createClient(editText.context)
            }
        }
    }
}
