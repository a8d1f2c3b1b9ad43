package com.renravia.labellevie.data.repositories

import app.cart.CartManager
import com.renravia.labellevie.App
import com.renravia.labellevie.AppState
import com.renravia.labellevie.R
import com.renravia.labellevie.data.BackendErrorException
import com.renravia.labellevie.data.NetworkErrorException
import com.renravia.labellevie.data.UnknownErrorException
import com.renravia.labellevie.data.models.request.BuyBulkItemBody
import com.renravia.labellevie.data.models.response.ApiCart
import com.renravia.labellevie.data.models.response.ApiCartWithError
import com.renravia.labellevie.data.models.response.ApiProductOption
import com.renravia.labellevie.data.models.response.ApiPromoCodeCheck
import com.renravia.labellevie.data.models.response.map
import checkout.Cart
import checkout.PromoCodeCheck
import com.renravia.labellevie.domain.entities.ApiFormulaInfo
import com.renravia.labellevie.domain.entities.CartItem
import com.renravia.labellevie.domain.entities.recipe.Recipe
import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.ktx.Firebase
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.flow
import preferences.PreferencesManager
import resource.ErrorResource
import resource.Resource
import serialization.gson
import timber.log.Timber
import network.result.ApiResult
import app.util2.safeApiCall
import java.io.InputStreamReader

class CartRepository: BaseRepository() {
    companion object CartRepositoryCompanion: BaseRepository.BaseCompanion() {
        var updateStocksNeeded: Boolean = false
        var promoCode: String? = null
            // Falls back to the stored promo code when none is held in memory
            get() {
                // The stored default is "", so with nothing saved this getter can return "" rather
                // than null; callers must treat null and empty alike.
                if (field.isNullOrEmpty()) {
                    field = PreferencesManager.getString("PREF_PROMO_CODE", "")
                }
                return field
            }
            set(value) {
                field = value
                // A null or empty value removes the stored code, so clearing it here also stops
                // the getter from reloading it later.
                if (!value.isNullOrEmpty()) {
                    PreferencesManager.edit { it.putString("PREF_PROMO_CODE", value) }
                } else {
                    PreferencesManager.remove("PREF_PROMO_CODE")
                }
            }
        var discount: Double = 0.0
        var promoDescription: String? = null
        var promoValid: Boolean = false
        /**
         * Holds the last cart the server returned; null until a call succeeds or after resetCart.
         * Every success path below writes here, so cartFlow observers always see the newest server
         * cart.
         */
        private val cartState = MutableStateFlow<Cart?>(null)
        val cartFlow = cartState.asStateFlow()

        var cart: Cart?
            get() = cartState.value
            set(value) {
                cartState.value = value
            }

        override fun resetCart() {
            cartState.value = null
            updateStocksNeeded = false
            // Goes through the setter, so the persisted promo code is removed too.
            promoCode = null
            discount = 0.0
        }
    }

    suspend fun addCartItem(id: String, quantity: Int, source: String?, formulaProductIds: List<String>? = null, isHot: Boolean? = null, formulaProductIsHotOptions: List<Boolean>? = null): Flow<Resource<Cart>> {
        Timber.d("=====> addCartItem id=$id quantity=$quantity sourceOfAction=$source")
        Timber.d("=====> addCartItem isHot=$isHot")
        Timber.d("=====> addCartItem formulaProductIds=$formulaProductIds")
        Timber.d("=====> addCartItem formulaProductIsHotOptions=$formulaProductIsHotOptions")
        // Set when the method is called, not when the flow is collected, so it is set even if the
        // flow is never collected.
        CartManager.isSyncing = true
        return flow {
            emit(Resource(isLoading = true))
            when (val result = safeApiCall(Dispatchers.IO) {
                api.addCartItem(id, quantity, source, formulaProductIds, isHot, formulaProductIsHotOptions)
            }) {
                is ApiResult.Success -> {
                    val updatedCart = (result.data as ApiCart).map()
                    cartState.value = updatedCart
                    emit(Resource(updatedCart, isLoading = false, isSuccess = true))
                }
                is ApiResult.Error -> emit(interpretApiErrorCart<Cart>(result))
            }
        }
    }

    suspend fun addRecipeItems(recipe: Recipe): Flow<Resource<Cart>> {
        val bulks = mutableListOf<BuyBulkItemBody>()
        recipe.ingredients.forEach {
            // Ingredients whose selected product id is -1 or whose quantity is 0 are left out of
            // the request.
            if ((it.selectedProduct?.id != -1)) {
                if (!(it.selectedProduct?.quantity == 0)) {
                    bulks.add(
                            BuyBulkItemBody(
                                    productId = it.selectedProduct?.id?.toString()
                                            ?: "0",
                                    quantity = it.selectedProduct?.quantity ?: 0
                            )
                    )
                }
            }
        }
        // Tags the whole request with the recipe, e.g. recipe id 42 gives source "recipe:42".
        return addBulkItems(bulks, "recipe:${recipe.id}")
    }

    suspend fun addAllCartItems(cartItems: List<CartItem>): Flow<Resource<Cart>> {
        Timber.d("=====> addCartAllCartItems cartItems.size=${cartItems.size} $cartItems")
        val bulks = mutableListOf<BuyBulkItemBody>()
        cartItems.forEach {
            var id = it.id
            // Only the first leading dot is dropped: ".123" becomes "123", "..5" becomes ".5".
            if (id.startsWith(".")) {
                id = id.substringAfter(".")
            }
            // Stays null when the product is missing or has no formula content. Each id must parse
            // as an Int, or toInt throws and no request is sent.
            val formulaIds = if (it.product?.formulaContent.isNullOrEmpty()) null else {
                val temp = mutableListOf<ApiFormulaInfo>()
                it.product?.formulaContent?.forEach { formulaContent ->
                    temp.add(
                            ApiFormulaInfo(
                                    formulaContent.id.toInt(),
                                    formulaContent.isHotChoice
                            )
                    )
                }
                temp
            }
            bulks.add(
                BuyBulkItemBody(
                        productId = id,
                        quantity = it.localQuantity,
                        formulaProductIds = formulaIds,
                        option = if (it.product?.isHotChoice != null) ApiProductOption(it.product?.isHotChoice) else null,
                        sourceOfAction = it.source
                )
            )
        }
        return addBulkItems(bulks)
    }

    suspend fun removeCartItem(id: String, quantity: Int, source: String?, formulaProductIds: List<String>?, isHot: Boolean?, formulaProductIsHotOptions: List<Boolean>?): Flow<Resource<Cart>> {
        Timber.d("=====> removeCartItem id=$id quantity=$quantity sourceOfAction=$source")
        Timber.d("=====> removeCartItem isHot=$isHot")
        Timber.d("=====> removeCartItem formulaProductIds=$formulaProductIds")
        Timber.d("=====> removeCartItem formulaProductIsHotOptions=$formulaProductIsHotOptions")
        // This path sets isRefreshing, while adding items sets isSyncing.
        CartManager.isRefreshing = true
        return flow {
            emit(Resource(isLoading = true))
            when (val result = safeApiCall(Dispatchers.IO) {
                api.removeCartItem(id, quantity, source, formulaProductIds, isHot, formulaProductIsHotOptions)
            }) {
                is ApiResult.Success -> {
                    val updatedCart = (result.data as ApiCart).map()
                    cartState.value = updatedCart
                    emit(Resource(updatedCart, isLoading = false, isSuccess = true))
                }
                is ApiResult.Error -> emit(interpretApiErrorCart<Cart>(result))
            }
        }
    }

    suspend fun emptyCart(): Flow<Resource<Cart>> {
        Timber.d("=====> emptyCart")
        return flow {
            emit(Resource(isLoading = true))
            when (val result = safeApiCall(Dispatchers.IO) { api.emptyCart() }) {
                is ApiResult.Success -> {
                    val emptiedCart = (result.data as ApiCart).map()
                    cartState.value = emptiedCart
                    // Emptying also refreshes the user from the returned cart.
                    UserRepository.user = emptiedCart.user
                    emit(Resource(emptiedCart, isLoading = false, isSuccess = true))
                }
                is ApiResult.Error -> emit(interpretApiErrorCart<Cart>(result))
            }
        }
    }

    suspend fun fetchCart(): Flow<Resource<Cart>> {
        Timber.d("=====> fetchCart updateStocksNeeded=$updateStocksNeeded")
        return flow {
            emit(Resource(isLoading = true))
            // The selected delivery slot and promo code are sent so the server returns the cart
            // for them; an empty promo code is sent as null.
            val deliverySlotKey = DeliveryRepository.selectedSlot?.key
            val currentPromoCode = if (!promoCode.isNullOrEmpty()) promoCode else null
            when (val result = safeApiCall(Dispatchers.IO) { api.getCart(deliverySlotKey, currentPromoCode) }) {
                is ApiResult.Success -> {
                    val fetchedCart = (result.data as ApiCart).map()
                    Timber.d("====> fetchCart trPaperList.size=" + fetchedCart.trPaperList?.size.toString())
                    Timber.d("====> fetchCart cart=$fetchedCart")
                    cartState.value = fetchedCart
                    // The item count is seeded from the fetched cart only while it is 0; a
                    // non-zero count is left as it is.
                    if (AppState.cartItemsCount == 0) {
                        AppState.cartItemsCount = fetchedCart.items.size
                    }
                    UserRepository.user = fetchedCart.user
                    emit(Resource(fetchedCart, isLoading = false, isSuccess = true))
                }
                is ApiResult.Error -> emit(interpretApiErrorCart<Cart>(result))
            }
        }
    }

    suspend fun verifyPromoCode(code: String): Flow<Resource<PromoCodeCheck>> {
        Timber.d("=====> verifyPromoCode")
        return flow {
            emit(Resource(isLoading = true))
            when (val result = safeApiCall(Dispatchers.IO) { api.verifyPromoCode(code) }) {
                is ApiResult.Success -> {
                    val promoCodeCheck = (result.data as ApiPromoCodeCheck).map()
                    // Must be set before fetchCart runs, because fetchCart reads promoCode to
                    // build its request; this also persists the code.
                    promoCode = code
                    val promoCheckResult = Resource(promoCodeCheck, isLoading = false, isSuccess = true)
                    // The promo result is emitted once the cart has been refetched with the new code
                    fetchCart().collect {
                        emit(promoCheckResult)
                    }
                }
                is ApiResult.Error -> emit(interpretApiErrorCart<PromoCodeCheck>(result))
            }
        }
    }

    private suspend fun addBulkItems(bulkProducts: List<BuyBulkItemBody>, source: String? = null): Flow<Resource<Cart>> {
        Timber.d("=====> addCartItems bulkProducts.size=${bulkProducts.size} $bulkProducts")
        CartManager.isSyncing = true
        return flow {
            emit(Resource(isLoading = true))
            when (val result = safeApiCall(Dispatchers.IO) { api.buyBulkItems(bulkProducts, source) }) {
                is ApiResult.Success -> {
                    val updatedCart = (result.data as ApiCart).map()
                    cartState.value = updatedCart
                    emit(Resource(updatedCart, isLoading = false, isSuccess = true))
                }
                is ApiResult.Error -> emit(interpretApiErrorCart<Cart>(result))
            }
        }
    }

    // Builds the error result, reads the cart and message from the error body and reports the failure
    private inline fun <reified T> interpretApiErrorCart(error: ApiResult.Error, isStronglyTyped: Boolean = false): ErrorResource<T> {
        val result = ErrorResource<T>(error = error, isLoading = false, isSuccess = true)
        Timber.d("====> interpretApiErrorCart isStronglyTyped=$isStronglyTyped")
        // Network and unknown errors keep their original message; only backend errors may have it
        // replaced below.
        val exception: Exception = if (result.error?.isNetworkError == true) {
            Timber.d("====> isNetworkError")
            NetworkErrorException("dataType:${T::class.java.typeName} -- errorMessage:${result.error?.message}, ${result.error?.message}")
        } else if (result.error?.isUnknownError == true) {
            Timber.d("====> isUnknownError")
            UnknownErrorException("dataType:${T::class.java.typeName} -- errorMessage:${result.error?.message}, ${result.error?.message}")
        } else {
            Timber.d("====> Backend error ${result.error?.code} ${result.error?.description}")
            // A 401 is flagged so callers can react to an expired session.
            if (result.error?.code == 401) {
                result.error?.isUnauthorized = true
            }
            result.error?.errorBody?.let { stream ->
                Timber.d("====> interpretApiErrorCart convertJsonToObject")
                // A body that cannot be parsed gives null, leaving the result's data and message
                // untouched.
                val cartWithError: ApiCartWithError? = try {
                    val type = object : TypeToken<ApiCartWithError>() {}.type
                    gson.fromJson(InputStreamReader(stream), type)
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
                cartWithError?.let {
                    // A cart sent back with the error becomes the result's data, so callers can
                    // still show the server's cart state.
                    it.cart?.let { apiCart -> result.data = apiCart.map() as T }
                    it.error?.let { message -> result.error?.message = message }
                }
            } ?: run {
                // With no error body the message falls back to the generic text, or "" when no
                // context is available.
                result.error?.message = App.context?.getString(R.string.generic_error) ?: ""
            }
            BackendErrorException("dataType:${T::class.java.typeName} -- errorMessage:${result.error?.message}, ${result.error?.errors?.map { "[${it.key},${it.value}]" }?.joinToString()}")
        }
        // Every failure is reported, network errors included.
        Firebase.crashlytics.recordException(exception)
        Timber.d("====> result=$result")
        return result
    }
}
