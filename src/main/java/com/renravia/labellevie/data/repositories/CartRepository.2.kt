package com.renravia.labellevie.data.repositories

import api.ApiHolder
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
import com.renravia.labellevie.data.models.response.map
import checkout.Cart
import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.ktx.Firebase
import com.google.gson.reflect.TypeToken
import json.provideGson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flow
import network.Result
import app.util2.safeApiCall
import app.delivery.data.DataResult
import app.delivery.data.DataResultCart
import timber.log.Timber
import java.io.InputStreamReader

class CartRepository {

    companion object {
        /**
         * Held in the companion, so every CartRepository instance shares one cart state, one
         * stock-refresh time and one promo flag.
         */
        private val cartState: MutableStateFlow<Cart?> = MutableStateFlow(null)
        /**
         * Starting at 0 makes the first fetch after process start always ask for a stock refresh.
         */
        private var lastFetchCartDate: Long = 0
        private var isPromoValid: Boolean = false

        fun loadPromoCode(): String? {
            return App.AppHelper.prefs.getString(Constants.PROMO_CODE, null)
        }

        /**
         * True once more than Constants.ONE_DAY_MILLIS has passed since the last successful stock
         * refresh.
         */
        private fun isUpdateStocksNeeded(): Boolean =
            System.currentTimeMillis() - lastFetchCartDate > Constants.ONE_DAY_MILLIS

        private fun updateFetchCartDate() {
            lastFetchCartDate = System.currentTimeMillis()
        }

        fun setPromoValid(valid: Boolean) {
            isPromoValid = valid
        }
    }

    fun fetchCart(): Flow<DataResultCart> = flow {
        emit(DataResultCart(loading = true))
        val promoCode = loadPromoCode() ?: ""
        // Read once so the flag sent to the API and the decision to record the refresh date below
        // come from the same check.
        val isStockUpdated = isUpdateStocksNeeded()
        val stockFlag = isStockUpdated.toString()
        val result = safeApiCall(Dispatchers.IO) {
            if (isUpdateStocksNeeded()) {
                // A stock refresh marks the promo as not valid until something calls
                // setPromoValid(true) again.
                setPromoValid(false)
                ApiHolder.api.fetchCart(1, promoCode, stockFlag)
            } else {
                ApiHolder.api.fetchCart(0, promoCode, stockFlag)
            }
        }
        when (result) {
            is Result.Success -> {
                val cart = map(result.data as ApiCart)
                cartState.value = cart
                ConfigStore.updateAlternates(cart.alternates)
                // The date only advances on success, so a failed refresh is asked for again on the
                // next fetch.
                if (isStockUpdated) {
                    updateFetchCartDate()
                }
                // The page index follows the number of cart lines, as it does after a bulk buy.
                AppState.setPageIndex(cart.cartItems.size)
                emit(DataResultCart(data = cart, loading = false, complete = true))
            }

            is Result.Error -> {
                emit(interpretApiErrorCart(result))
            }
        }
    }

    fun AddCartItem(
        body: CartItemBody,
        action: String,
        promo: String? = null
    ): Flow<DataResult> = flow {
        emit(DataResult(loading = true, complete = false))
        val token = promo ?: ""
        val result = safeApiCall(Dispatchers.IO) {
            ApiHolder.api.removeCartItem(body, token, action)
        }
        when (result) {
            is Result.Success -> {
                emit(DataResult(data = result.data, complete = true))
            }

            is Result.Error -> {
                emit(DataResult(error = result, complete = true))
            }
        }
    }

    fun emptyCart(): Flow<DataResult> = flow {
        emit(DataResult(loading = true, complete = false))
        val result = safeApiCall(Dispatchers.IO) {
            ApiHolder.api.emptyCart()
        }
        when (result) {
            is Result.Success -> {
                emit(DataResult(data = result.data, complete = true))
            }

            is Result.Error -> {
                emit(DataResult(error = result, complete = true))
            }
        }
    }

    fun buyBulkProductFlow(bulk: List<Int>, context: String): Flow<DataResultCart> = flow {
        emit(DataResultCart(loading = true))
        val bodyObj = BuyBulkProductBody(bulk, context)
        // Null when no slot is selected.
        val filter = SlotRepository.getSelectedSlot()?.key
        // An absent or empty saved code is sent as null rather than an empty string.
        val promo = if (loadPromoCode()?.isNotEmpty() == true) loadPromoCode() else null

        val result = safeApiCall(Dispatchers.IO) {
            ApiHolder.api.buyBulkProduct(bodyObj, filter, promo)
        }
        when (result) {
            is Result.Success -> {
                val cart: Cart = map(result.data as ApiCart)
                cartState.value = cart
                AppState.setPageIndex(cart.cartItems.size)
                ConfigStore.updateAlternates(cart.alternates)
                emit(DataResultCart(data = cart, loading = false, complete = true))
            }

            is Result.Error -> {
                emit(interpretApiErrorCart(result))
            }
        }
    }

    // Builds the error state; for backend errors the body is parsed for the cart and per-item errors
    private fun interpretApiErrorCart(error: Result.Error): DataResultCart {
        val dataResult = DataResultCart(error = error, loading = false, complete = true)
        Timber.d("====> interpretApiErrorCart isStronglyTyped=${true}")
        val exception: Exception
        if (dataResult.error?.isNetworkError == true) {
            Timber.d("====> isNetworkError")
            exception = NetworkErrorException(
                "dataType:" + Cart::class.java.typeName + " -- errorMessage:" +
                    dataResult.error?.errorMessage + ", " + dataResult.error?.errorMessage
            )
        } else if (dataResult.error?.isUnknownError == true) {
            Timber.d("====> isUnknownError")
            exception = UnknownErrorException(
                "dataType:" + Cart::class.java.typeName + " -- errorMessage:" +
                    dataResult.error?.errorMessage + ", " + dataResult.error?.errorMessage
            )
        } else {
            Timber.d("====> Backend error " + dataResult.error?.code + " " + dataResult.error?.reason)
            // A 401 flags the error as unauthorized; the body is still parsed below.
            if (dataResult.error?.code == 401) {
                dataResult.error?.isUnauthorized = true
            }

            var handled = false
            val stream = dataResult.error?.errorStream
            if (stream != null) {
                Timber.d("====> interpretApiErrorCart convertJsonToObject")
                // A body that is not valid cart JSON gives null here and falls through to the
                // default message.
                val cartWithErrors: ApiCartWithErrors? = try {
                    val type = object : TypeToken<ApiCartWithErrors>() {}.type
                    provideGson().fromJson<ApiCartWithErrors>(InputStreamReader(stream), type)
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
                if (cartWithErrors != null) {
                    var apiCart: ApiCart? = null
                    val cart = cartWithErrors.cart
                    if (cart != null) {
                        apiCart = cart
                        // The server's cart from the error body is returned as data, so callers
                        // get the cart state alongside the error.
                        dataResult.data = map(cart)
                    }
                    val itemErrors = cartWithErrors.errors
                    if (itemErrors != null) {
                        val builder = StringBuilder()
                        for (itemError in itemErrors) {
                            val productId = itemError.productId
                            // Errors are matched to cart lines by comparing the product id as a
                            // string; an error with no matching line adds nothing to the message.
                            val item = apiCart?.cartItems?.firstOrNull {
                                it.product?.id?.toString() == productId
                            }
                            val name = item?.product?.name
                            if (name != null) {
                                builder.append(name + " : " + itemError.error + "\n\n")
                            }
                        }
                        Timber.d("====> interpretApiErrorCart convertJsonToObject")
                        // Trimming drops the trailing blank line left after the last entry.
                        dataResult.error?.errorMessage = builder.toString().trim()
                        if (dataResult.error?.errorMessage?.isEmpty() == true) {
                            // If no error matched a line, one error shows its own text (empty when
                            // it has none); two or more give the default message.
                            dataResult.error?.errorMessage = if (itemErrors.size == 1) {
                                itemErrors[0].error ?: ""
                            } else {
                                App.AppHelper.context?.getString(R.string.error_default) ?: ""
                            }
                        }
                        handled = true
                    }
                }
            }
            // Reached when there is no body, it cannot be parsed, or it has no errors list.
            if (!handled) {
                dataResult.error?.errorMessage =
                    App.AppHelper.context?.getString(R.string.error_default) ?: ""
            }

            val typeName = Cart::class.java.typeName
            val errorMessage = dataResult.error?.errorMessage
            val details = dataResult.error?.errorDetails
                ?.map { (key, value) -> "[$key,$value]" }
                ?.joinToString()
            exception = BackendErrorException(
                "dataType:" + typeName + " -- errorMessage:" + errorMessage + ", " + details
            )
        }
        // Every error path, including network and unknown errors, is reported to Crashlytics
        // before the result is returned.
        Firebase.crashlytics.recordException(exception)
        Timber.d("====> result=$dataResult")
        return dataResult
    }
}
