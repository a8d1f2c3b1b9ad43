/*
 * Adds one product to the server cart as a cold flow. It emits a loading DataResultCart, builds a
 * CartItemBody and sends it with the current slot key and any saved promo code, then emits one
 * final result. On success, the mapped cart becomes CartRepository.cartState and its alternates
 * are saved. On failure, an exception is built and recorded in Crashlytics, and a DataResult<Cart>
 * is emitted that carries the error and, when the body has one, the returned cart. Collectors
 * therefore get two result types, which matches the flow being typed Any.
 */
package com.renravia.labellevie.data.repositories

import com.google.firebase.Firebase
import com.google.firebase.crashlytics.crashlytics
import kotlinx.coroutines.Dispatchers
import com.renravia.labellevie.App
import com.renravia.labellevie.data.BackendErrorException
import com.renravia.labellevie.data.NetworkErrorException
import com.renravia.labellevie.data.UnknownErrorException
import com.renravia.labellevie.data.models.request.CartItemBody
import com.renravia.labellevie.data.models.response.ApiCart
import com.renravia.labellevie.data.models.response.ApiCartWithErrors
import com.renravia.labellevie.data.models.response.ApiProductOption
import com.renravia.labellevie.data.models.response.map
import checkout.Cart
import com.renravia.labellevie.domain.entities.ApiFormulaInfo
import com.renravia.labellevie.domain.entities.EntityId
import com.google.gson.reflect.TypeToken
import app.delivery.data.DataResult
import app.delivery.data.DataResultCart
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import json.defaultGson
import app.recipes.ApiClient
import com.renravia.labellevie.R
import timber.log.Timber
import app.util2.Result2
import app.util2.safeApiCall
import java.io.InputStreamReader

fun CartRepository.Companion.addItemFlow(
    productId: String,
    quantity: Int,
    comment: String,
    formulas: List<EntityId>?,
    optionValue: Boolean?,
    optionPairs: List<Pair<String, Boolean?>>?
): Flow<Any> = flow {
    // The loading state goes out before any work, so a collector sees it even if building the body
    // throws.
    emit(DataResultCart(isLoading = true))
    // Strip the key prefix if present
    val cleanProductId = if (productId.contains(".")) productId.substringAfterLast(".") else productId
    // The id loses everything up to its last dot, so "shop.42" becomes "42". A blank comment is
    // sent as null. Each formula id goes through toInt, so it must be numeric. Its Boolean comes
    // from the first optionPairs entry whose key equals that id, or is null when none matches.
    val body = CartItemBody(
        productId = cleanProductId,
        quantity = quantity,
        comment = comment.takeIf { it.isNotBlank() },
        formulas = formulas?.map { entityId ->
            ApiFormulaInfo(entityId.id.toInt(), optionPairs?.find { it.first == entityId.id }?.second)
        },
        option = optionValue?.let { ApiProductOption(it) }
    )
    // With no current slot, null is sent as the slot key.
    val slotKey = SlotRepository.currentSlot()?.key
    // An empty saved promo code is sent as null, so the request never carries an empty coupon.
    val couponCode = if (CartRepository.loadPromoCode().isNullOrEmpty()) null else CartRepository.loadPromoCode()

    // safeApiCall runs the request on Dispatchers.IO and returns a Result2 instead of throwing, so
    // each branch below ends with exactly one emit.
    val result = safeApiCall(Dispatchers.IO) {
        ApiClient.service().addCartItem(body, slotKey, couponCode)
    }
    when (result) {
        is Result2.Success -> {
            val nextCart = (result.data as ApiCart).map()
            // The shared cart state is updated before the emit, so cartState observers and the
            // collector see the same cart.
            CartRepository.cartState.value = nextCart
            AlternateStore.saveAlternates(nextCart.alternates)
            emit(DataResultCart(data = nextCart, isLoading = false, isComplete = true))
        }
        is Result2.Error -> {
            // The Result2.Error is wrapped in a DataResult so its error fields can be edited in
            // place before the final emit.
            val dataResult = DataResult<Cart>(error = result, isLoading = false, isComplete = true)
            Timber.d("====> interpretApiErrorCart isStronglyTyped=true")
            // The branch order sets the exception type: network errors first, then unknown errors,
            // and only otherwise a backend error whose message is built from the response body.
            val exception: Exception = if (dataResult.error?.isNetworkError == true) {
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
                Timber.d("====> Backend error " + dataResult.error?.code + " " + dataResult.error?.message)
                // A 401 sets the unauthorized flag on the error that is emitted.
                if (dataResult.error?.code == 401) {
                    dataResult.error?.unauthorized = true
                }
                // Build the error message from the per-item errors returned with the cart
                val handled = dataResult.error?.errorStream?.let { stream ->
                    Timber.d("====> interpretApiErrorCart convertJsonToObject")
                    // The error body is parsed as ApiCartWithErrors; a parse failure is caught and
                    // handled like an absent body.
                    val gson = defaultGson()
                    val cartWithErrors = try {
                        gson.fromJson<ApiCartWithErrors>(
                            InputStreamReader(stream),
                            object : TypeToken<ApiCartWithErrors>() {}.type
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                        null
                    }
                    cartWithErrors?.let { parsed ->
                        var errorCart: ApiCart? = null
                        // A cart in the body is mapped into dataResult.data, so the collector gets
                        // the server's cart with the error, and is kept for product-name lookups.
                        parsed.cart?.let { cart ->
                            errorCart = cart
                            dataResult.data = cart.map()
                        }
                        parsed.errors?.let { itemErrors ->
                            val builder = StringBuilder()
                            for (itemError in itemErrors) {
                                // Each item error is matched to the cart line whose product id, as
                                // a string, equals itemError.productId; errors without a match add
                                // nothing to the message.
                                val productName = errorCart?.cartItems
                                    ?.firstOrNull { it.product?.id?.toString() == itemError.productId }
                                    ?.product?.name
                                if (productName != null) {
                                    builder.append(productName + " : " + itemError.error + "\n\n")
                                }
                            }
                            Timber.d("====> interpretApiErrorCart convertJsonToObject")
                            // For example, two errors where only one matches product "Milk" give
                            // "Milk : out of stock" after trimming.
                            dataResult.error?.errorMessage = builder.toString().trim()
                            // If no error matched a product, a single error's own text is used,
                            // and two or more errors fall back to the generic string resource.
                            if (dataResult.error?.errorMessage?.isEmpty() == true) {
                                dataResult.error?.errorMessage = if (itemErrors.size == 1) {
                                    itemErrors[0].error ?: ""
                                } else {
                                    App.context?.getString(R.string.genericError) ?: ""
                                }
                            }
                            // Returning Unit makes handled non-null only when the body parsed and
                            // held an errors list.
                            Unit
                        }
                    }
                }
                // No stream, an unparsable body or a missing errors list all end with the generic
                // message.
                if (handled == null) {
                    dataResult.error?.errorMessage = App.context?.getString(R.string.genericError) ?: ""
                }
                // Error fields are joined as "[key,value]" pairs for the exception text only; the
                // emitted message stays as set above.
                val details = dataResult.error?.errorFields
                    ?.map { (key, value) -> "[$key,$value]" }
                    ?.joinToString()
                BackendErrorException(
                    "dataType:" + Cart::class.java.typeName + " -- errorMessage:" +
                        dataResult.error?.errorMessage + ", " + details
                )
            }
            // Every failure path records its exception in Crashlytics before the error result is
            // emitted.
            Firebase.crashlytics.recordException(exception)
            Timber.d("====> result=$dataResult")
            emit(dataResult)
        }
    }
}
