/*
 * Sends cart changes (single adds, bulk adds, removals, emptying, refetches, promo checks) to the
 * backend and returns each as a cold Flow. Each Flow emits a loading state first, then either the
 * mapped domain Cart or an error result. Successful responses are written into the companion's
 * MutableStateFlow, so collectors of cartFlow always see the last cart the server returned; some
 * paths also update AppState counters, UserRepository.user and MemberRepository alternates. Promo
 * code, discount and stock-refresh timing live in the companion and are shared by every instance,
 * and the promo code is mirrored to preferences. Failures pass through the interpretApiErrorCart
 * overloads, which parse the error body for a cart and messages, set a user-facing message and
 * record an exception in Crashlytics instead of throwing it.
 */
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
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flow
import timber.log.Timber
import app.util2.safeApiCall
import java.io.InputStreamReader
import api.ApiProvider
import app.delivery.data.DataResultCart
import app.util2.Result2
import com.renravia.labellevie.data.models.request.BuyBulkProductBody
import com.renravia.labellevie.data.models.request.CartItemBody
import com.renravia.labellevie.data.models.response.ApiCartWithErrors
import com.renravia.labellevie.domain.entities.EntityId
import com.google.firebase.Firebase
import com.google.firebase.crashlytics.crashlytics
import json.GsonProvider
import com.renravia.labellevie.data.repositories.SlotRepository
import app.delivery.data.DataResult
import app.network.AppPreferences as PreferencesManager
import app.delivery.data.DataResult as Resource
import app.util2.Result2 as ApiResult
import app.util2.Result2 as Result
import json.gson
import json.provideGson
import api.ApiProvider.ApiHolder
import java.util.concurrent.TimeUnit

/**
 * All mutable state sits in the companion, so a successful call on any instance updates the same
 * cartState that every observer reads.
 */
class CartRepository: BaseRepository() {
    /**
     * clearCache overrides the BaseCompanion hook and resets only part of the promo and stock
     * state kept below.
     */
    companion object : BaseRepository.BaseCompanion() {
        /**
         * Only isCartStale and the fetchCart log read this flag; fetchCart chooses whether to
         * request a stock refresh from the elapsed time alone.
         */
        var updateStocksNeeded: Boolean = false
        var promoCode: String? = null
            // Falls back to the stored promo code when none is held in memory
            get() {
                // A non-empty value read from preferences is cached in the backing field, so later
                // reads skip preferences until the code is cleared.
                if (field.isNullOrEmpty()) {
                    field = PreferencesManager.getString("PREF_PROMO_CODE", "")
                }
                return field
            }
            set(value) {
                field = value
                // A null or empty assignment removes the stored key, so clearCache and
                // clearPromoState also erase the persisted code and a later read cannot bring it
                // back.
                if (!value.isNullOrEmpty()) {
                    PreferencesManager.edit { it.putString("PREF_PROMO_CODE", value) }
                } else {
                    PreferencesManager.edit { it.remove("PREF_PROMO_CODE") }
                }
            }
        /**
         * Reset to 0.0 by both clearCache and clearPromoState and set through setDiscount.
         */
        var discount: Double = 0.0
        /**
         * promoDescription and promoValid are cleared only by clearPromoState; clearCache leaves
         * them as they were.
         */
        var promoDescription: String? = null
        var promoValid: Boolean = false
        /**
         * Single holder of the current cart. Error paths put any cart parsed from the error body
         * only into the emitted result, never here.
         */
        private val cartState = MutableStateFlow<Cart?>(null)
        val cartFlow = cartState.asStateFlow()

        /**
         * A plain view onto cartState, so assigning cart also notifies cartFlow collectors.
         */
        var cart: Cart?
            get() = cartState.value
            set(value) {
                cartState.value = value
            }

        /**
         * Setting promoCode to null goes through its setter and also deletes the stored code;
         * lastFetchCartDate, isPromoCodeValid and pendingProductId are left unchanged.
         */
        override fun clearCache() {
            cartState.value = null
            updateStocksNeeded = false
            promoCode = null
            discount = 0.0
        }

        /**
         * Starts at 0, so the first isUpdateStocksNeeded check is true and the first fetchCart
         * always asks for a stock refresh.
         */
        private var lastFetchCartDate: Long = 0
        private var isPromoCodeValid: Boolean = false

        /**
         * Reads preferences directly, skipping the in-memory field, and returns null when the key
         * is absent; addToCartFlow and buyBulkProductFlow use it instead of promoCode.
         */
        fun loadPromoCode(): String? {
            return PreferencesManager.getString("PREF_PROMO_CODE", null)
        }

        /**
         * True once more than one day has passed since the last successful stock
         * refresh.
         */
        private fun isUpdateStocksNeeded(): Boolean =
            System.currentTimeMillis() - lastFetchCartDate > TimeUnit.DAYS.toMillis(1)

        /**
         * Example: if a refreshing fetch succeeds at time T, fetches before T plus 86,400,000 ms
         * send 0 and later ones send 1 again.
         */
        private fun updateFetchCartDate() {
            lastFetchCartDate = System.currentTimeMillis()
        }

        /**
         * The JvmName keeps this from clashing with the JVM setter generated for the public
         * promoValid property; it writes the private isPromoCodeValid flag, not promoValid.
         */
        @JvmName("setPromoValidFlag")
        fun setPromoValid(valid: Boolean) {
            isPromoCodeValid = valid
        }

        /**
         * True when the flag was set by hand or when more than a day has passed since the last
         * refreshing fetch.
         */
        val isCartStale: Boolean get() = updateStocksNeeded || isUpdateStocksNeeded()
        private var pendingProductId: String? = null
        private var isAddressChangeConfirmed = false

        /**
         * New collectors receive the current value at once, which is null until a cart has been
         * loaded or after clearCache.
         */
        fun observeCart(): StateFlow<Cart?> = cartFlow
        fun getAppliedPromoCode(): String? = promoCode
        /**
         * These JvmName renames avoid JVM signature clashes with the accessors generated for
         * promoCode and discount; Kotlin callers still use the declared names.
         */
        @JvmName("promoCodeValue")
        fun getPromoCode(): String? = promoCode
        @JvmName("applyPromoCode")
        fun setPromoCode(code: String?) { promoCode = code }
        @JvmName("applyDiscount")
        fun setDiscount(value: Double) { discount = value }
        fun getPendingProductId(): String? = pendingProductId
        fun setPendingProductId(productId: String?) { pendingProductId = productId }
        fun setAddressChangeConfirmed(confirmed: Boolean) { isAddressChangeConfirmed = confirmed }

        /**
         * Clears every public promo field but leaves the cart and the stock-refresh timing as they
         * are.
         */
        fun clearPromoState() {
            promoCode = null
            discount = 0.0
            promoDescription = null
            promoValid = false
        }
    }

    /**
     * The isSyncing flag is set when this method is called, before the returned flow is collected.
     * On success the cart's warnings are passed on to the caller.
     */
    suspend fun addCartItem(id: String, quantity: Int, source: String?, formulaProductIds: List<String>? = null, isHot: Boolean? = null, formulaProductIsHotOptions: List<Boolean>? = null): Flow<DataResultCart> {
        Timber.d("=====> addCartItem id=$id quantity=$quantity sourceOfAction=$source")
        Timber.d("=====> addCartItem isHot=$isHot")
        Timber.d("=====> addCartItem formulaProductIds=$formulaProductIds")
        Timber.d("=====> addCartItem formulaProductIsHotOptions=$formulaProductIsHotOptions")
        CartManager.isSyncing = true
        return flow {
            emit(DataResultCart(isLoading = true))
            // safeApiCall runs the request on the IO dispatcher and wraps the outcome as Result2
            // Success or Error, so exceptions arrive as the Error branch.
            when (val result = safeApiCall(Dispatchers.IO) {
                api.addCartItem(id, quantity, source, formulaProductIds, isHot, formulaProductIsHotOptions)
            }) {
                is ApiResult.Success -> {
                    val updatedCart = result.data.map()
                    cartState.value = updatedCart
                    // The cast of the error result holds because the reified interpretApiErrorCart
                    // builds a DataResultCart when T is Cart.
                    emit(DataResultCart(updatedCart, isLoading = false, isComplete = true, warnings = updatedCart.warnings))
                }
                is ApiResult.Error -> emit(interpretApiErrorCart<Cart>(result) as DataResultCart)
            }
        }
    }

    /**
     * Skips ingredients whose selected product id is -1 or whose quantity is 0. An ingredient with
     * no selected product passes both checks and is sent as productId "0" with quantity 0.
     * Example: (12, 2), (-1, 1) and (7, 0) yield one body for "12" with quantity 2, sent with
     * source "recipe:<recipe id>".
     */
    suspend fun addRecipeItems(recipe: Recipe): Flow<Resource<Cart>> {
        val bulks = mutableListOf<BuyBulkItemBody>()
        recipe.ingredients.forEach {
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
        return addBulkItems(bulks, "recipe:${recipe.id}")
    }

    /**
     * Turns local cart items into one bulk request with no source, keeping each item's local
     * quantity, formula choices and hot option.
     */
    suspend fun addAllCartItems(cartItems: List<CartItem>): Flow<Resource<Cart>> {
        Timber.d("=====> addCartAllCartItems cartItems.size=${cartItems.size} $cartItems")
        val bulks = mutableListOf<BuyBulkItemBody>()
        cartItems.forEach {
            var id = it.id
            // substringAfter drops everything up to the first dot, so ".123" becomes "123" and
            // ".12.3" becomes "12.3".
            if (id.startsWith(".")) {
                id = id.substringAfter(".")
            }
            // Empty or missing formula content sends null instead of an empty list; each formula
            // id goes through toInt, which throws NumberFormatException for a non-numeric id.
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
                        productOption = if (it.product?.isHotChoice != null) ApiProductOption(it.product?.isHotChoice) else null,
                        source = it.source
                )
            )
        }
        return addBulkItems(bulks)
    }

    /**
     * Unlike the add paths, this sets CartManager.isRefreshing at call time and emits a plain
     * Resource without warnings.
     */
    suspend fun removeCartItem(id: String, quantity: Int, source: String?, formulaProductIds: List<String>?, isHot: Boolean?, formulaProductIsHotOptions: List<Boolean>?): Flow<Resource<Cart>> {
        Timber.d("=====> removeCartItem id=$id quantity=$quantity sourceOfAction=$source")
        Timber.d("=====> removeCartItem isHot=$isHot")
        Timber.d("=====> removeCartItem formulaProductIds=$formulaProductIds")
        Timber.d("=====> removeCartItem formulaProductIsHotOptions=$formulaProductIsHotOptions")
        CartManager.isRefreshing = true
        return flow {
            emit(Resource(isLoading = true))
            when (val result = safeApiCall(Dispatchers.IO) {
                api.removeCartItem(id, quantity, source, formulaProductIds, isHot, formulaProductIsHotOptions)
            }) {
                is ApiResult.Success -> {
                    val updatedCart = result.data.map()
                    cartState.value = updatedCart
                    emit(Resource(updatedCart, isLoading = false, isComplete = true))
                }
                is ApiResult.Error -> emit(interpretApiErrorCart<Cart>(result))
            }
        }
    }

    /**
     * Besides replacing the cart, a successful empty also replaces UserRepository.user with the
     * user returned in the cart.
     */
    suspend fun emptyCart(): Flow<Resource<Cart>> {
        Timber.d("=====> emptyCart")
        return flow {
            emit(Resource(isLoading = true))
            when (val result = safeApiCall(Dispatchers.IO) { api.emptyCart() }) {
                is ApiResult.Success -> {
                    val emptiedCart = result.data.map()
                    cartState.value = emptiedCart
                    UserRepository.user = emptiedCart.user
                    emit(Resource(emptiedCart, isLoading = false, isComplete = true))
                }
                is ApiResult.Error -> emit(interpretApiErrorCart<Cart>(result))
            }
        }
    }

    /**
     * Sends the selected slot key, the promo code when non-empty, a stock-refresh flag as the
     * string "true" or "false", and 1 or 0 to ask for a stock refresh.
     */
    suspend fun fetchCart(): Flow<Resource<Cart>> {
        Timber.d("=====> fetchCart updateStocksNeeded=$updateStocksNeeded")
        return flow {
            emit(Resource(isLoading = true))
            val deliverySlotKey = SlotRepository.getSelectedSlotFlow().value?.key
            val currentPromoCode = if (!promoCode.isNullOrEmpty()) promoCode else null
            // Captured before the request so that the refresh date is advanced only when a refresh
            // was actually requested.
            val isStockUpdated = isUpdateStocksNeeded()
            val stockFlag = isStockUpdated.toString()
            when (val result = safeApiCall(Dispatchers.IO) {
                if (isUpdateStocksNeeded()) {
                    // When a refresh is requested, the private promo-valid flag is cleared before
                    // the request.
                    setPromoValid(false)
                    api.fetchCart(1, currentPromoCode, stockFlag, deliverySlotKey)
                } else {
                    api.fetchCart(0, currentPromoCode, stockFlag, deliverySlotKey)
                }
            }) {
                is ApiResult.Success -> {
                    val fetchedCart = result.data.map()
                    Timber.d("====> fetchCart trPaperList.size=" + fetchedCart.trPaperList?.size.toString())
                    Timber.d("====> fetchCart cart=$fetchedCart")
                    cartState.value = fetchedCart
                    MemberRepository.setAlternates(fetchedCart.alternates)
                    if (isStockUpdated) {
                        // The one-day window therefore counts from the last successful refreshing
                        // fetch, not from the last fetch of any kind.
                        updateFetchCartDate()
                    }
                    // itemCount is seeded only while it is zero, but pageIndex is overwritten with
                    // the item count on every successful fetch.
                    if (AppState.itemCount == 0) {
                        AppState.itemCount = fetchedCart.cartItems.size
                    }
                    AppState.pageIndex = fetchedCart.cartItems.size
                    UserRepository.user = fetchedCart.user
                    emit(Resource(fetchedCart, isLoading = false, isComplete = true))
                }
                is ApiResult.Error -> emit(interpretApiErrorCart<Cart>(result))
            }
        }
    }

    /**
     * On failure the code is not stored and the cart is not refetched.
     */
    suspend fun verifyPromoCode(code: String): Flow<Resource<PromoCodeCheck>> {
        Timber.d("=====> verifyPromoCode")
        return flow {
            emit(Resource(isLoading = true))
            when (val result = safeApiCall(Dispatchers.IO) { api.verifyPromoCode(code) }) {
                is ApiResult.Success -> {
                    // The response is cast to ApiPromoCodeCheck before mapping.
                    val promoCodeCheck = (result.data as ApiPromoCodeCheck).map()
                    // Assigning promoCode persists it, and the following fetchCart reads it to
                    // send the code with the refetch.
                    promoCode = code
                    val promoCheckResult = Resource(promoCodeCheck, isLoading = false, isComplete = true)
                    // The promo result is emitted once the cart has been refetched with the new code
                    fetchCart().collect { }
                    emit(promoCheckResult)
                }
                is ApiResult.Error -> emit(interpretApiErrorCart<PromoCodeCheck>(result))
            }
        }
    }

    /**
     * Shared by addRecipeItems and addAllCartItems; isSyncing is set at call time, before
     * collection.
     */
    private suspend fun addBulkItems(bulkProducts: List<BuyBulkItemBody>, source: String? = null): Flow<Resource<Cart>> {
        Timber.d("=====> addCartItems bulkProducts.size=${bulkProducts.size} $bulkProducts")
        CartManager.isSyncing = true
        return flow {
            emit(Resource(isLoading = true))
            when (val result = safeApiCall(Dispatchers.IO) { api.buyBulkItems(bulkProducts, source) }) {
                is ApiResult.Success -> {
                    val updatedCart = result.data.map()
                    cartState.value = updatedCart
                    emit(Resource(updatedCart, isLoading = false, isComplete = true))
                }
                is ApiResult.Error -> emit(interpretApiErrorCart<Cart>(result))
            }
        }
    }

    // Builds the error result, reads the cart and message from the error body and reports the failure
    private inline fun <reified T> interpretApiErrorCart(error: ApiResult.Error, isStronglyTyped: Boolean = false): Resource<T> {
        // A DataResultCart is built when T is Cart so that callers such as addCartItem can cast it
        // back; any other T gets a plain Resource.
        @Suppress("UNCHECKED_CAST")
        val result = (if (T::class == Cart::class) DataResultCart(error = error, isLoading = false, isComplete = true)
            else Resource<T>(error = error, isLoading = false, isComplete = true)) as Resource<T>
        Timber.d("====> interpretApiErrorCart isStronglyTyped=$isStronglyTyped")
        // Network errors are checked first, then unknown errors, and anything else is treated as a
        // backend error whose body is parsed.
        val exception: Exception = if (result.error?.isNetworkError == true) {
            Timber.d("====> isNetworkError")
            NetworkErrorException("dataType:${T::class.java.typeName} -- errorMessage:${result.error?.message}, ${result.error?.message}")
        } else if (result.error?.isUnknownError == true) {
            Timber.d("====> isUnknownError")
            UnknownErrorException("dataType:${T::class.java.typeName} -- errorMessage:${result.error?.message}, ${result.error?.message}")
        } else {
            Timber.d("====> Backend error ${result.error?.code} ${result.error?.message}")
            // A 401 status also marks the error as unauthorized so that callers can detect an
            // expired session.
            if (result.error?.code == 401) {
                result.error?.isUnauthorized = true
            }
            result.error?.errorBody?.let { stream ->
                Timber.d("====> interpretApiErrorCart convertJsonToObject")
                // If the body cannot be parsed, the result is null and the message already on the
                // error is kept.
                val cartWithError: ApiCartWithError? = try {
                    val type = object : TypeToken<ApiCartWithError>() {}.type
                    gson.fromJson(InputStreamReader(stream), type)
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
                cartWithError?.let {
                    // The cart from the error body is copied into the result only when T is Cart,
                    // so a PromoCodeCheck result never gets a cart.
                    it.cart?.let { apiCart -> if (T::class == Cart::class) result.data = apiCart.map() as T }
                    // The backend text overwrites both message and errorMessage.
                    it.error?.let { message -> result.error?.message = message; result.error?.errorMessage = message }
                }
            } ?: run {
                // With no error body, the message becomes the generic_error string, or an empty
                // string when no context is available.
                result.error?.message = App.context?.getString(R.string.generic_error) ?: ""
            }
            // The exception text has the form "dataType:checkout.Cart -- errorMessage:<message>,
            // [key,value]..." with one bracketed pair for each field error.
            BackendErrorException("dataType:${T::class.java.typeName} -- errorMessage:${result.error?.message}, ${result.error?.errors?.map { "[${it.key},${it.value}]" }?.joinToString()}")
        }
        // The exception is only recorded in Crashlytics and never thrown, so the flow always ends
        // by emitting the result.
        Firebase.crashlytics.recordException(exception)
        Timber.d("====> result=$result")
        return result
    }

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
        // A leading dot is stripped from the id as in addAllCartItems, so ".42" becomes "42".
        val productIdEdit = run {
            if (productId.startsWith(".")) {
                productId.substringAfter(".")
            } else {
                productId
            }
        }
        // A blank comment is sent as null instead of as whitespace.
        val comment = if (comment.isBlank()) null else comment
        // Each formula id is turned into an Int and paired with the first isNoMashup entry that
        // has the same id. Example: id "5" with [("5", true)] gives ApiFormulaInfo(5, true); with
        // no match the flag is null.
        val apiFormulaIds = formulaIds?.map {
            val id = it.id
            ApiFormulaInfo(id.toInt(), isNoMashup?.firstOrNull { p -> p.first == id }?.second)
        };
        val apiExtra = if (isExtra != null) ApiProductOption(isExtra) else null;

        val cartItem = CartItemBody(productIdEdit, quantity, comment, apiFormulaIds, apiExtra)
        val deliverySlotId = SlotRepository.getSelectedSlotFlow().value?.key

        // Preferences are read directly; a stored non-empty code is sent, and a missing or empty
        // one becomes null.
        val promocode = loadPromoCode()?.run { if (isNotEmpty()) loadPromoCode() else null }

        val result = safeApiCall(Dispatchers.IO) {
            buySuspend(cartItem, deliverySlotId, promocode)
        }

        when (result) {
            is Result2.Success -> {
                val cart = result.data.map()
                cartState.value = cart
                // This path increments pageIndex by one, while fetchCart and buyBulkProductFlow
                // set it to the item count.
                AppState.pageIndex += 1

                MemberRepository.setAlternates(cart.alternates)
                emit(DataResultCart(data = cart, isLoading = false, isComplete = true, warnings = cart.warnings))
            }
            is Result2.Error -> {
                val dataResult = DataResultCart(error = result, isLoading = false, isComplete = true)
                dataResult.let {
                    // This resolves to the DataResultCart overload, which fills in the message on
                    // this same result and returns the exception, so the exception is recorded
                    // here before the result is emitted.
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
        // The network and unknown branches build their text from errorMessage; the backend branch
        // first replaces that message from the error stream.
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
            // A 401 status marks the result as unauthorized, as in the other overloads.
            if (dataResult.error?.code == 401) {
                dataResult.error?.isUnauthorized = true
            }

            // handled is non-null only when the stream exists, parses, and contains an errors
            // list. A parsed cart without errors still leaves it null, and the default message is
            // then applied.
            val handled = dataResult.error?.errorStream?.let { stream ->
                Timber.d("====> interpretApiErrorCart convertJsonToObject")
                val gson = GsonProvider.gson()
                val cartWithErrors: ApiCartWithErrors? = try {
                    val type = object : TypeToken<ApiCartWithErrors>() {}.type
                    gson.fromJson<ApiCartWithErrors>(InputStreamReader(stream), type)
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
                cartWithErrors?.let { withErrors ->
                    var errorCart: ApiCart? = null
                    withErrors.cart?.let { cart ->
                        errorCart = cart
                        // The mapped cart is placed in the emitted result even when the default
                        // message later replaces the text.
                        dataResult.data = cart.map()
                    }
                    withErrors.errors?.let { itemErrors ->
                        val builder = StringBuilder()
                        for (itemError in itemErrors) {
                            val productId = itemError.productId
                            // Item names are taken from the cart in the error body by comparing
                            // product ids as strings.
                            val item = errorCart?.cartItems?.firstOrNull { cartItem ->
                                cartItem.product?.id?.toString() == productId
                            }
                            val name = item?.product?.name
                            if (name != null) {
                                // Example: an error for product "12" with text "Out of stock" and
                                // a cart item 12 named "Tea" adds "Tea : Out of stock". Entries
                                // are separated by blank lines that trim removes at the end.
                                builder.append("$name : ${itemError.error}\n\n")
                            }
                        }
                        Timber.d("====> interpretApiErrorCart convertJsonToObject")
                        dataResult.error?.errorMessage = builder.toString().trim()
                        // When no error matched a named item, a single error shows its own text
                        // and several errors show cart_error_default.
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
            // errorDetails pairs are rendered as "[key,value]" and joined with commas to build the
            // exception text.
            val details = dataResult.error?.errorDetails?.map { (key, value) -> "[$key,$value]" }?.joinToString()
            BackendErrorException("dataType:$typeName -- errorMessage:$errorMessage, $details")
        }
    }

    /**
     * Adds one item through ApiProvider.api(), sending the selected slot and the promo code with
     * the body.
     */
    private suspend fun buySuspend(
        cartItem: CartItemBody,
        deliverySlotId: String?,
        promocode: String?
    ) = ApiProvider.api().addCartItem(cartItem, deliverySlotId, promocode)


    /**
     * Bulk counterpart of buySuspend, posting a BuyBulkProductBody with slot and promo through
     * ApiProvider.api().
     */
    private suspend fun buyBulkSuspend(
        body: BuyBulkProductBody,
        deliverySlotId: String?,
        promocode: String?,
    ) = ApiProvider.api().addBulkProductsToCart(body, deliverySlotId, promocode)

    /**
     * Calls the removeCartItem endpoint of ApiHolder.api with the body, the action, and the promo
     * code (a null promo is sent as an empty string). It emits the raw ApiCart without mapping it,
     * does not change cartState, and passes errors on without parsing them.
     */
    fun AddCartItem(
        body: CartItemBody,
        action: String,
        promo: String? = null
    ): Flow<DataResult<ApiCart>> = flow {
        emit(DataResult(isLoading = true, isComplete = false))
        val token = promo ?: ""
        val result = safeApiCall(Dispatchers.IO) {
            ApiHolder.api.removeCartItem(body, token, action)
        }
        when (result) {
            is Result.Success -> {
                emit(DataResult(data = result.data, isComplete = true))
            }

            is Result.Error -> {
                emit(DataResult(error = result, isComplete = true))
            }
        }
    }

    /**
     * Wraps the list and the context string into one body and sends it with the selected slot key
     * and any non-empty stored promo code.
     */
    fun buyBulkProductFlow(bulk: List<BuyBulkItemBody>, context: String): Flow<DataResultCart> = flow {
        emit(DataResultCart(isLoading = true))
        val bodyObj = BuyBulkProductBody(bulk, context)
        val filter = SlotRepository.getSelectedSlotFlow().value?.key
        val promo = if (loadPromoCode()?.isNotEmpty() == true) loadPromoCode() else null

        val result = safeApiCall(Dispatchers.IO) {
            ApiHolder.api.buyBulkProduct(bodyObj, filter, promo)
        }
        when (result) {
            is Result.Success -> {
                // On success the cart replaces cartState, pageIndex is set to the item count, and
                // the alternates are passed to MemberRepository.
                val cart: Cart = map(result.data)
                cartState.value = cart
                AppState.pageIndex = cart.cartItems.size
                MemberRepository.setAlternates(cart.alternates)
                emit(DataResultCart(data = cart, isLoading = false, isComplete = true))
            }

            is Result.Error -> {
                emit(interpretApiErrorCart(result))
            }
        }
    }

    // Builds the error state; for backend errors the body is parsed for the cart and per-item errors
    private fun interpretApiErrorCart(error: Result.Error): DataResultCart {
        // Same parsing rules as the DataResultCart overload, but this overload records the
        // exception itself, returns the result, and falls back to the error_default string from
        // App.getInstance().
        val dataResult = DataResultCart(error = error, isLoading = false, isComplete = true)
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
            Timber.d("====> Backend error " + dataResult.error?.code + " " + dataResult.error?.statusMessage)
            if (dataResult.error?.code == 401) {
                dataResult.error?.isUnauthorized = true
            }

            var handled = false
            // Backend errors without a stream skip parsing and receive the default message below.
            val stream = dataResult.error?.errorStream
            if (stream != null) {
                Timber.d("====> interpretApiErrorCart convertJsonToObject")
                val cartWithErrors: ApiCartWithErrors? = try {
                    val type = object : TypeToken<ApiCartWithErrors>() {}.type
                    provideGson().fromJson<ApiCartWithErrors>(InputStreamReader(stream), type)
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
                // handled becomes true only when the parsed body contains an errors list; a parsed
                // cart alone still leads to the default message.
                if (cartWithErrors != null) {
                    var apiCart: ApiCart? = null
                    val cart = cartWithErrors.cart
                    if (cart != null) {
                        apiCart = cart
                        dataResult.data = map(cart)
                    }
                    val itemErrors = cartWithErrors.errors
                    if (itemErrors != null) {
                        val builder = StringBuilder()
                        for (itemError in itemErrors) {
                            val productId = itemError.productId
                            // Item names come from the cart parsed from the error body, matched by
                            // product id as a string.
                            val item = apiCart?.cartItems?.firstOrNull {
                                it.product?.id?.toString() == productId
                            }
                            val name = item?.product?.name
                            if (name != null) {
                                builder.append(name + " : " + itemError.error + "\n\n")
                            }
                        }
                        Timber.d("====> interpretApiErrorCart convertJsonToObject")
                        dataResult.error?.errorMessage = builder.toString().trim()
                        // If no names matched, a single error keeps its own text and several
                        // errors fall back to error_default.
                        if (dataResult.error?.errorMessage?.isEmpty() == true) {
                            dataResult.error?.errorMessage = if (itemErrors.size == 1) {
                                itemErrors[0].error ?: ""
                            } else {
                                App.getInstance()?.getString(R.string.error_default) ?: ""
                            }
                        }
                        handled = true
                    }
                }
            }
            if (!handled) {
                dataResult.error?.errorMessage =
                    App.getInstance()?.getString(R.string.error_default) ?: ""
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
        // Every branch ends here, so each failure is recorded in Crashlytics exactly once before
        // the result is returned.
        Firebase.crashlytics.recordException(exception)
        Timber.d("====> result=$dataResult")
        return dataResult
    }
}
