package com.renravia.labellevie.data.repositories

import api.ApiProvider
import app.delivery.data.DataResultCart
import app.util2.Result2
import app.util2.safeApiCall
import com.renravia.labellevie.App
import com.renravia.labellevie.AppState
import com.renravia.labellevie.R
import com.renravia.labellevie.data.BackendErrorException
import com.renravia.labellevie.data.NetworkErrorException
import com.renravia.labellevie.data.UnknownErrorException
import com.renravia.labellevie.data.models.request.BuyBulkProductBody
import com.renravia.labellevie.data.models.request.CartItemBody
import com.renravia.labellevie.data.models.response.ApiCart
import com.renravia.labellevie.data.models.response.ApiCartWithErrors
import com.renravia.labellevie.data.models.response.ApiProductOption
import com.renravia.labellevie.data.models.response.map
import checkout.Cart
import com.renravia.labellevie.domain.entities.ApiFormulaInfo
import com.renravia.labellevie.domain.entities.EntityId
import com.google.firebase.Firebase
import com.google.firebase.crashlytics.crashlytics
import com.google.gson.reflect.TypeToken
import json.GsonProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flow
import com.renravia.labellevie.data.repositories.SlotRepository
import timber.log.Timber
import java.io.InputStreamReader

class CartRepository {

    /**
     * Ajouter un produit au panier
     * [productId]
     * [quantity]
     * [comment]
     * [formulaIds]
     * [isExtra]
     * [isNoMashup]
     * */
    fun addToCartFlow(
        productId: String,
        quantity: Int,
        comment: String,
        formulaIds: List<EntityId>? = null,
        isExtra: Boolean? = null,
        isNoMashup: List<Pair<String, Boolean?>>? = null
    ) = flow<DataResultCart> {
        emit(DataResultCart(isLoading = true))
        val productIdEdit = run {
            // Only the text after the first "." is kept, so ".123" becomes "123" and "..5" becomes
            // ".5".
            if (productId.startsWith(".")) {
                productId.substringAfter(".")
            } else {
                productId
            }
        }
        // A blank comment is sent as null instead of as an empty string.
        val comment = if (comment.isBlank()) null else comment
        val apiFormulaIds = formulaIds?.map {
            val id = it.id
            // This throws NumberFormatException when an id is not numeric. The mashup flag comes
            // from the first pair with the same id, or is null when no pair matches.
            ApiFormulaInfo(id.toInt(), isNoMashup?.firstOrNull { p -> p.first == id }?.second)
        };
        val apiExtra = if (isExtra != null) ApiProductOption(isExtra) else null;

        val cartItem = CartItemBody(productIdEdit, quantity, comment, apiFormulaIds, apiExtra)
        val deliverySlotId = SlotRepository.selectedDeliverySlot()?.key

        // An empty promo code is sent as null.
        val promocode = loadPromoCode()?.run { if (isNotEmpty()) loadPromoCode() else null }

        val result = safeApiCall(Dispatchers.IO) {
            buySuspend(cartItem, deliverySlotId, promocode)
        }

        when (result) {
            is Result2.Success -> {
                // This throws ClassCastException if the payload is not an ApiCart.
                val cart = (result.data as ApiCart).map()
                cartState.value = cart
                AppState.cartPageIndex += 1

                AlternateStore.saveAlternates(cart.alternates)
                emit(DataResultCart(data = cart, isLoading = false, isSuccessful = true, warnings = cart.warnings))
            }
            is Result2.Error -> {
                val dataResult = DataResultCart(error = result, isLoading = false, isSuccessful = true)
                dataResult.let {
                    // This call writes the error message, the 401 flag and any returned cart into
                    // the result, so it has to run before the result is emitted.
                    val exception = interpretApiErrorCart(it)
                    Firebase.crashlytics.recordException(exception)
                    Timber.d("====> result=$it")
                    emit(it)
                }
            }
        }
    }

    /**
     * Fills in the error message from the backend's cart errors and builds the exception to report.
     */
    private fun interpretApiErrorCart(dataResult: DataResultCart): Exception {
        Timber.d("====> interpretApiErrorCart isStronglyTyped=true")
        return if (dataResult.error?.isNetworkError == true) {
            Timber.d("====> isNetworkError")
            NetworkErrorException(
                "dataType:" + Cart::class.java.typeName + " -- errorMessage:" +
                    dataResult.error?.errorMessage + ", " + dataResult.error?.errorMessage
            )
        } else if (dataResult.error?.isUnknownError == true) {
            Timber.d("====> isUnknownError")
            UnknownErrorException(
                "dataType:" + Cart::class.java.typeName + " -- errorMessage:" +
                    dataResult.error?.errorMessage + ", " + dataResult.error?.errorMessage
            )
        } else {
            val code = dataResult.error?.code
            val statusMessage = dataResult.error?.statusMessage
            Timber.d("====> Backend error $code $statusMessage")
            // A 401 marks the error as unauthorized for whoever collects the result.
            if (dataResult.error?.code == 401) {
                dataResult.error?.isUnauthorized = true
            }

            val handled = dataResult.error?.errorStream?.let { stream ->
                Timber.d("====> interpretApiErrorCart convertJsonToObject")
                val gson = GsonProvider.gson()
                // A malformed or empty body is treated like having no body at all.
                val cartWithErrors: ApiCartWithErrors? = try {
                    val type = object : TypeToken<ApiCartWithErrors>() {}.type
                    gson.fromJson<ApiCartWithErrors>(InputStreamReader(stream), type)
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
                // This yields Unit only when the body parsed and had an errors list. Otherwise
                // handled stays null and the default message is used.
                cartWithErrors?.let { withErrors ->
                    var errorCart: ApiCart? = null
                    withErrors.cart?.let { cart ->
                        errorCart = cart
                        // The cart returned with the errors is exposed as the result's data, even
                        // though the call failed.
                        dataResult.data = cart.map()
                    }
                    withErrors.errors?.let { itemErrors ->
                        val builder = StringBuilder()
                        for (itemError in itemErrors) {
                            val productId = itemError.productId
                            // Product ids are compared as strings. An error whose product is
                            // missing from the returned cart adds no line.
                            val item = errorCart?.cartItems?.firstOrNull { cartItem ->
                                cartItem.product?.id?.toString() == productId
                            }
                            val name = item?.product?.name
                            if (name != null) {
                                builder.append("$name : ${itemError.error}\n\n")
                            }
                        }
                        Timber.d("====> interpretApiErrorCart convertJsonToObject")
                        dataResult.error?.errorMessage = builder.toString().trim()
                        // If no error could be named, a single error shows its own text and
                        // several errors show the default message. For example, two unmatched
                        // errors give cart_error_default.
                        if (dataResult.error?.errorMessage?.isEmpty() == true) {
                            dataResult.error?.errorMessage = if (itemErrors.size == 1) {
                                itemErrors[0].error ?: ""
                            } else {
                                App.context?.getString(R.string.cart_error_default) ?: ""
                            }
                        }
                        Unit
                    }
                }
            }
            if (handled == null) {
                dataResult.error?.errorMessage = App.context?.getString(R.string.cart_error_default) ?: ""
            }

            val typeName = Cart::class.java.typeName
            val errorMessage = dataResult.error?.errorMessage
            // Each entry is formatted as "[key,value]" and the entries are joined with ", ". This
            // is null when there are no details.
            val details = dataResult.error?.errorDetails?.map { (key, value) -> "[$key,$value]" }?.joinToString()
            BackendErrorException("dataType:$typeName -- errorMessage:$errorMessage, $details")
        }
    }

    private suspend fun buySuspend(
        cartItem: CartItemBody,
        deliverySlotId: String?,
        promocode: String?
    ) = ApiProvider.api().addCartItem(cartItem, deliverySlotId, promocode)


    private suspend fun buyBulkSuspend(
        body: BuyBulkProductBody,
        deliverySlotId: String?,
        promocode: String?,
    ) = ApiProvider.api().addBulkProductsToCart(body, deliverySlotId, promocode)


}
