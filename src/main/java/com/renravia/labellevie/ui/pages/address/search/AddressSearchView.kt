/*
 * Lets the user search for an address by typing. An AddressAutocompleteController watches the
 * search field and delivers predictions to a PredictionAdapter list. Picking a prediction fetches
 * that place's details through the Places client, maps its address components into an Address and
 * hands the result to the listener. The cancel link only calls onCancel. A fetch error only prints
 * a stack trace, and a place without components produces no callback.
 */
package com.renravia.labellevie.ui.pages.address.search

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import app.databinding.ListSearchBinding
import app.ui.PredictionAdapter
import com.renravia.labellevie.domain.entities.Address
import com.renravia.labellevie.ui.BaseActivity
import com.google.android.libraries.places.api.model.AutocompletePrediction
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.api.net.FetchPlaceRequest
import com.google.android.libraries.places.api.net.FetchPlaceResponse
import ui.widgets.AddressAutocompleteController

class AddressSearchView(context: Context, private val lifecycleOwner: LifecycleOwner) : RelativeLayout(context) {
    interface AddressSearchListener {
        fun onAddressSelected(address: Address)
        fun onCancel()
    }

    var listener: AddressSearchListener? = null

    private lateinit var recyclerAdapter: PredictionAdapter
    private lateinit var editTextAsAddressSearchInputFeature: AddressAutocompleteController
    private val binding = ListSearchBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        // The adapter is created first because the prediction callback built in setupSearchInput
        // writes to recyclerAdapter, a lateinit field.
        setupRecyclerView()
        setupCancelButton()
        setupSearchInput()

        // The keyboard is only opened when the view was created with a BaseActivity as its
        // context.
        if (context is BaseActivity) {
            context.showKeyboard(binding.searchInput)
        }
    }

    private fun onPlaceFetched(response: FetchPlaceResponse) {
        val place = response.place
        val address = AddressPlaceMapper.toAddress(place = place)

        // A null result, which means the place had no address components, produces no callback.
        address?.let {
            listener?.onAddressSelected(address = address)
        }
    }

    private fun onFetchError(exception: Exception) {
        exception.printStackTrace()
    }

    private fun fetchPlace(placeId: String) {
        val request = FetchPlaceRequest.newInstance(placeId, searchFields)
        val placesClient = editTextAsAddressSearchInputFeature.placesClient

        // If the controller has no client, the tap is ignored. The ?. calls also skip attaching
        // listeners if fetchPlace returns null.
        placesClient?.let {
            placesClient.fetchPlace(request)?.addOnSuccessListener { response ->
                onPlaceFetched(response = response)
            }?.addOnFailureListener { exception ->
                onFetchError(exception = exception)
            }
        }
    }

    private fun setupRecyclerView() {
        recyclerAdapter = PredictionAdapter().also { adapter  ->
            adapter.setListener(object : PredictionAdapter.OnPredictionClickListener {
                override fun onPredictionSelected(prediction: AutocompletePrediction) {
                    fetchPlace(placeId = prediction.placeId)
                }
            })
        }

        binding.list.adapter = recyclerAdapter
        binding.list.layoutManager = LinearLayoutManager(context)
    }

    private fun setupCancelButton() {
        binding.linkButton.setOnClickListener(::onCancelClick)
    }

    private fun onCancelClick(view: View) {
        listener?.onCancel()
    }

    private fun setupSearchInput() {
        val editText = binding.searchInput

        editTextAsAddressSearchInputFeature = AddressAutocompleteController(lifecycleOwner = lifecycleOwner, editText = editText, listener = object : AddressAutocompleteController.PredictionListener {
            override fun onPredictions(predictions: List<AutocompletePrediction>) {
                recyclerAdapter.setPredictions(items = predictions)
            }
        })

        // The reset is deferred with post, so it runs on a later pass of the UI thread, after the
        // constructor and the controller setup have finished.
        post {
            binding.searchInput.setText("")
        }
    }

    object AddressPlaceMapper {
        fun toAddress(place: Place): Address? {
            val addressComponents = place.addressComponents ?: return null
            val address = Address()
            val components = addressComponents.asList()

            // Each component can carry several types, and every type is checked. A later component
            // with the same type overwrites an earlier one, and fields with no matching component
            // keep their Address() defaults. For example, a component named 12 with the type
            // street_number sets streetNumber to 12.
            for (component in components) {
                val name = component.name
                val types = component.types

                for (type in types) {
                    when (type) {
                        "postal_code" -> address.postalCode = name
                        "street_number" -> address.streetNumber = name
                        "route" -> address.street = name
                        "locality" -> address.city = name
                    }
                }
            }

            return address
        }
    }

    companion object {
        /**
         * ADDRESS_COMPONENTS must stay in this list, because the Places API leaves fields that
         * were not requested null, and toAddress would then return null.
         */
        private val searchFields = listOf(Place.Field.ID, Place.Field.NAME, Place.Field.ADDRESS, Place.Field.ADDRESS_COMPONENTS)
    }
}
