/*
 * Exposes cart operations to the UI as LiveData events and mirrors each add or remove in
 * CartManager's in-memory quantities before any network work. Single-product adds and removes go
 * through the Internal methods, which change the local quantity, publish it on cartItemQuantities
 * and, for an authenticated member only, collect a repository Flow in viewModelScope. Each
 * collected result goes to onCartResult, onItemResult or onAddCartItemResult. These act only on a
 * complete result: they send any error to cartError, hand the returned cart to CartManager and
 * clear one of its flags. Fetch and empty calls collect their own Flows and publish to separate
 * LiveData targets.
 */
package app.cart

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.delivery.data.WarningAddProduct as CartWarning
import app.delivery.data.DataResult
import app.recycler.CartErrorValue
import app.recycler.OneTimeEvent
import app.util2.Result2
import checkout.Cart
import com.renravia.labellevie.App
import com.renravia.labellevie.data.repositories.CartRepository
import com.renravia.labellevie.data.repositories.MemberRepository
import com.renravia.labellevie.domain.entities.Product
import com.renravia.labellevie.domain.entities.recipe.Recipe
import kotlinx.coroutines.launch
import timber.log.Timber
import tracking2.AnalyticsTracker

/**
 * ViewModel responsible for all cart operations exposed to the UI.
 *
 * Local cart quantities are updated through CartManager before the
 * repository is called, so the UI is notified with the fresh local quantity
 * before the repository sync starts.
 */
class CartViewModel() : ViewModel(), CartActions {

    private val repository = CartRepository()

    private val cartState = MutableLiveData<OneTimeEvent<Cart>>()
    /**
     * Set only by fetchCartInMainActivity, after CartManager.onCartFetched has taken the fetched
     * cart.
     */
    val cartSnapshot = MutableLiveData<OneTimeEvent<Cart>>()

    /**
     * fetchCart publishes a successful cart to this field or to checkoutState, never both; the
     * choice depends on checkCartIsValid.
     */
    val fetchedCart = MutableLiveData<OneTimeEvent<Cart>>()
    /**
     * The Boolean in the pair is the isBeforeCheckout argument of fetchCart, passed through
     * unchanged.
     */
    val checkoutState = MutableLiveData<OneTimeEvent<Pair<Boolean, Cart>>>()

    /**
     * Carries a product id and the quantity CartManager holds locally for it, not a quantity read
     * from the server response.
     */
    val cartItemQuantities = MutableLiveData<OneTimeEvent<LocalQuantityEvent>>()
    /**
     * Unlike its sibling fields, this one is not wrapped in OneTimeEvent.
     */
    val cartError = MutableLiveData<CartErrorValue<Result2.Error>>()
    /**
     * The result handlers write it once a result is complete, using the isOperationLoading value
     * they were given; every caller in this class passes false.
     */
    val cartLoading = MutableLiveData<OneTimeEvent<Boolean>>()

    val itemWarning = MutableLiveData<OneTimeEvent<CartWarning>>()

    /**
     * Written with postValue rather than value, so the update is queued to the main thread instead
     * of being applied at once.
     */
    val cartListResult = MutableLiveData<OneTimeEvent<DataResult<Boolean>>>()


    /**
     * Handles recipe results. Incomplete results are ignored. When a result holds both an error
     * and a cart, the error branch wins and the cart is not applied.
     */
    fun onAddCartItemResult(result: DataResult<Cart>, onSuccess: () -> Unit, onError: () -> Unit) {
        if (result.isComplete) {
            Timber.d("======> onAddCartItemComplete 1")
            val error = result.error
            val cart = result.dataValue
            when {
                error != null -> {
                    Timber.d("======> addCartItems error")
                    cartError.value = CartErrorValue(error)
                    onError()
                }
                // On success, CartManager is refilled from the returned cart before the currency
                // step runs, and only then is onSuccess called.
                cart != null -> {
                    CartManager.refillFromCart(cart)
                    CartManager.updateCurrencySymbolSp(this, cart)
                    onSuccess()
                }
            }
            // Runs after every complete result, including one that holds neither an error nor a
            // cart, so the syncing flag never stays set after completion.
            CartManager.setSyncing(false)
            cartLoading.value = OneTimeEvent(false)
        }
    }


    /**
     * ORDER GUARANTEE:
     * 1. updateCartItemLocalQuantity()  ← updates CartManager in memory
     * 2. cartItemQuantities.value       ← notify UI with local qty
     * 3. repository.removeCartItem()    ← sync when the member is authenticated
     */
    fun removeCartItem(product: Product, quantity: Int, sourceOfAction: String) {
        // Passes no-op callbacks, so a caller of this method learns of failures only through
        // cartError and the LiveData events.
        removeCartItemInternal(product, quantity, {}, {}, sourceOfAction)
    }

    fun removeCartItemInternal(
        product: Product,
        quantity: Int,
        onSuccess: () -> Unit,
        onError: () -> Unit,
        sourceOfAction: String
    ) {
        Timber.d("======> removeCartItem _1 product=${product.id} sourceOfAction=${sourceOfAction}")

        // STEP 1: Update CartManager in memory BEFORE anything else
        if (!CartManager.updateCartItemLocalQuantity(product, -quantity, sourceOfAction)) {
            Timber.d("======> removeCartItem _2")
            onError()
            return
        }

        // STEP 2: Notify UI with the fresh local quantity
        Timber.d("======> removeCartItem _3")
        cartItemQuantities.value = OneTimeEvent(
            LocalQuantityEvent(product.id, CartManager.getLocalQuantityById(product.id))
        )

        // At this point the local change and the UI event have already happened. The method
        // returns without syncing and without calling either callback.
        val isPaymentTransactionInProgress = CartManager.isProductTransactionInProgress(product.id)
        if (isPaymentTransactionInProgress) return

        // STEP 3: Sync with the repository when the member is authenticated
        Timber.d("======> removeCartItem _4")
        val isAuth = MemberRepository.isAuthenticated()
        if (isAuth) {
            // A product with formula entries A and B yields ["A", "B"]. A null or empty formula
            // list yields null, so the repository never receives an empty id list.
            val formulaIds = product.formulaContent?.map { it.id }.takeIf { !it.isNullOrEmpty() }
            // Each formula entry gives its hot-choice flag, and entries whose flag is null are
            // dropped.
            val formulaContentInfo = product.formulaContent
                .takeIf { it.isNotEmpty() }
                ?.mapNotNull { it.isHotChoice }

            // Passes false as isOperationLoading, so onItemResult publishes false on cartLoading
            // when the result completes.
            viewModelScope.launch {
                repository.removeCartItem(
                    id              = product.id,
                    quantity        = quantity,
                    source          = sourceOfAction,
                    formulaProductIds = formulaIds,
                    isHot           = product.isHotChoice,
                    formulaProductIsHotOptions = formulaContentInfo
                ).collect { result -> onItemResult(result, product, onSuccess, onError, false) }
            }
        }
    }

    fun removeOneCartItem(product: Product, sourceOfAction: String) {
        removeCartItem(product, 1, sourceOfAction)
    }

    /**
     * Publishes the given quantity as-is and leaves CartManager unchanged.
     */
    override fun onItemQuantityChanged(productId: String, quantity: Int) {
        cartItemQuantities.value = OneTimeEvent(LocalQuantityEvent(productId, quantity))
    }

    override fun onCartResult(
        result: DataResult<Cart>,
        product: Product?,
        onSuccess: () -> Unit,
        onError: () -> Unit,
        isOperationLoading: Boolean,
        quantity: Int
    ) {
        // Handles add results. An error takes precedence over a cart. The error branch still
        // passes any returned cart to CartManager's out-of-stock handling before it publishes
        // cartError.
        if (result.isComplete) {
            Timber.d("======> onAddCartItemComplete 2")
            val error = result.error
            val cart = result.dataValue
            when {
                error != null -> {
                    Timber.d("======> addCartItem error")
                    cart?.let { CartManager.onCartFetchedOutOfStockError(this, it, product?.id ?: "") }
                    cartError.value = CartErrorValue(error)
                    onError()
                }
                cart != null -> {
                    // On success, CartManager reconciles the returned cart for this product id
                    // before onSuccess runs and the add-to-cart event is tracked.
                    CartManager.onCartFetchedAfterAddRemoveItem(this, cart, product?.id ?: "")
                    onSuccess()
                    product?.let {
                        AnalyticsTracker.trackAddToCart(App.instance!!.applicationContext, it)
                    }
                }
            }
            // Clears the syncing flag, whereas onItemResult clears the refreshing flag.
            CartManager.setSyncing(false)
            cartLoading.value = OneTimeEvent(isOperationLoading)
        }
    }

    override fun onItemResult(
        result: DataResult<Cart>,
        product: Product?,
        onSuccess: () -> Unit,
        onError: () -> Unit,
        isOperationLoading: Boolean
    ) {
        // Handles remove results. After CartManager takes the returned cart, the product's local
        // quantity is published again, so the UI shows the value CartManager holds after
        // reconciliation rather than the optimistic one.
        if (result.isComplete) {
            Timber.d("======> onRemoveCartItemComplete")
            val error = result.error
            val cart = result.dataValue
            when {
                error != null -> {
                    Timber.d("======> removeCartItem error")
                    cart?.let { CartManager.onCartFetchedOutOfStockError(this, it, product?.id ?: "") }
                    cartError.value = CartErrorValue(error)
                    onError()
                }
                cart != null -> {
                    product?.let {
                        CartManager.onCartFetchedAfterAddRemoveItem(this, cart, it.id)
                        cartItemQuantities.value = OneTimeEvent(
                            LocalQuantityEvent(it.id, CartManager.getLocalQuantityById(it.id))
                        )
                    }
                    onSuccess()
                    // Tracking needs a product, so a null product skips both the quantity event
                    // and the tracking, but onSuccess still runs.
                    product?.let { AnalyticsTracker.trackRemoveFromCart(it) }
                }
            }
            CartManager.setRefreshing(false)
            cartLoading.value = OneTimeEvent(isOperationLoading)
        }
    }


    /**
     * Each addProduct call only launches its repository sync. The completion event is posted
     * straight after the loop, so it does not wait for those results.
     */
    fun addProductsToCart(products: List<Product>) {
        cartListResult.postValue(OneTimeEvent(DataResult(isLoading = true, isComplete = false)))
        products.forEach { product ->
            addProduct(product, "")
        }
        cartListResult.postValue(OneTimeEvent(DataResult(data = true, isLoading = false, isComplete = true)))
    }

    /**
     * Always adds a quantity of 1.
     */
    fun addProduct(product: Product, sourceOfAction: String) {
        addItemToCart(product, 1, sourceOfAction)
    }

    /**
     * ORDER GUARANTEE:
     * 1. updateCartItemLocalQuantity()  ← updates CartManager in memory
     * 2. cartItemQuantities.value       ← notify UI with local qty
     * 3. repository.addCartItem()       ← sync when the member is authenticated
     */
    private fun addItemToCart(
        product: Product,
        quantity: Int = 1,
        sourceOfAction: String
    ) {
        addCartItemInternal(product, quantity, {}, {}, sourceOfAction)
    }

    /**
     * ORDER GUARANTEE:
     * 1. updateCartItemLocalQuantity()  ← updates CartManager in memory
     * 2. cartItemQuantities.value       ← notify UI with local qty
     * 3. repository.addCartItem()       ← sync when the member is authenticated
     */
    fun addCartItemInternal(
        product: Product,
        quantity: Int = 1,
        onSuccess: () -> Unit,
        onError: () -> Unit,
        sourceOfAction: String
    ) {
        Timber.d("======> addCartItem _1 product.id=${product.id} quantity=${quantity} sourceOfAction=${sourceOfAction}")
        Timber.d("======> addCartItem _1 product.packPrice=${product.packPrice} product.priceFormattedItem=${product.priceFormattedItem}  product.formulaExtraPrice=${product.formulaExtraPrice} ")

        // STEP 1: Update CartManager in memory BEFORE anything else
        if (!CartManager.updateCartItemLocalQuantity(product, quantity, sourceOfAction)) {
            Timber.d("======> addCartItem _2")
            onError()
            return
        }

        // Unlike removal, an in-progress transaction still publishes the local quantity and then
        // calls onError before returning without a sync.
        val isPaymentTransactionInProgress = CartManager.isProductTransactionInProgress(product.id)
        if (isPaymentTransactionInProgress) {
            Timber.d("======> addCartItem _3")
            cartItemQuantities.value = OneTimeEvent(
                LocalQuantityEvent(product.id, CartManager.getLocalQuantityById(product.id))
            )
            onError()
            return
        }

        // STEP 2: Notify UI with the fresh local quantity
        Timber.d("======> addCartItem _4")
        cartItemQuantities.value = OneTimeEvent(
            LocalQuantityEvent(product.id, CartManager.getLocalQuantityById(product.id))
        )

        // STEP 3: Sync with the repository when the member is authenticated
        val isAuth = MemberRepository.isAuthenticated()
        if (isAuth) {
            val formulaIds = product.formulaContent?.map { it.id }.takeIf { !it.isNullOrEmpty() }
            val formulaContentInfo = product.formulaContent
                .takeIf { it.isNotEmpty() }
                ?.mapNotNull { it.isHotChoice }

            // onCartResult runs first for each emission, so the cart and error events are set
            // before any warning event from the same result.
            viewModelScope.launch {
                repository.addCartItem(
                    id                 = product.id,
                    quantity           = quantity,
                    source             = sourceOfAction,
                    formulaProductIds  = formulaIds,
                    isHot              = product.isHotChoice,
                    formulaProductIsHotOptions = formulaContentInfo
                ).collect { result ->
                    onCartResult(result, product, onSuccess, onError, false, quantity)

                    // publish the first warning that concerns this product
                    Timber.d("====> product.hasMinimumDeliveryTime()=${product.hasMinimumDeliveryTime()}")

                    val warnings = result.warnings
                    Timber.d("====> it.warnings.size=${warnings?.size}")
                    // Warnings are read only from complete results. The first warning whose
                    // productId, converted to a string, equals product.id is published: productId
                    // 42 matches product id "42". Warnings with a null productId are skipped.
                    if (result.isComplete && warnings != null) {
                        val warning = warnings.find { it.productId != null && it.productId.toString() == product.id }
                        if (warning != null) {
                            Timber.d("====> warning=$warning")
                            itemWarning.value = OneTimeEvent(warning)
                        }
                    }
                }
            }
        }
    }

    // ─── Recipe ──────────────────────────────────────────────

    fun addRecipeToCart(
        recipe: Recipe,
        onSuccess: () -> Unit,
        onError: () -> Unit
    ) {
        Timber.d("======> addCartItems recipe=${recipe}")
        // Recipe adds skip the local quantity step entirely. CartManager changes only when
        // onAddCartItemResult applies a successful cart through refillFromCart.
        viewModelScope.launch {
            repository.addRecipeItems(recipe).collect { result ->
                onAddCartItemResult(result, onSuccess, onError)
            }
        }
    }


    /**
     * On success, the lines the returned cart no longer holds leave CartManager's cart
     * (updateCurrencySymbolSp); its cart is not replaced here.
     */
    fun emptyCart() {
        Timber.d("====> emptyCart")
        viewModelScope.launch {
            // Neither the loading nor the syncing flag is touched here, and only complete results
            // are acted on.
            repository.emptyCart().collect { result ->
                if (result.isComplete) {
                    val error = result.error
                    val cart  = result.dataValue
                    when {
                        error != null ->
                            cartError.value = CartErrorValue(error)
                        cart != null ->
                            CartManager.updateCurrencySymbolSp(this@CartViewModel, cart)
                    }
                }
            }
        }
    }


    fun fetchCart(checkCartIsValid: Boolean = false, isBeforeCheckout: Boolean = false) {
        Timber.d("====> fetchCart checkCartIsValid=$checkCartIsValid isBeforeCheckout=$isBeforeCheckout")
        Timber.d("====> fetchCart CartRepository.isCartStale=${CartRepository.isCartStale}")

        // Returns without launching a fetch whenever CartManager reports the cart as loaded, so no
        // event is published in that case.
        if (CartManager.isCartLoaded()) {
            Timber.d("====> fetchCart canceled because isPaymentTransactionInProgress")
            return
        }
        viewModelScope.launch {
            repository.fetchCart().collect { result ->
                if (result.isComplete) {
                    val error = result.error
                    val cart  = result.dataValue
                    when {
                        error != null -> {
                            // An error result can still carry a cart, and that cart is handed to
                            // CartManager before the error is published.
                            cart?.let { CartManager.onCartFetchedWithError(this@CartViewModel, it) }
                            cartError.value = CartErrorValue(error)
                        }
                        cart != null -> {
                            CartManager.updateCurrencySymbolSp(this@CartViewModel, cart)
                            // checkCartIsValid selects the target: true sends the isBeforeCheckout
                            // flag and the cart to checkoutState, and false sends the cart alone
                            // to fetchedCart.
                            if (checkCartIsValid) checkoutState.value = OneTimeEvent(Pair(isBeforeCheckout, cart))
                            else                  fetchedCart.value   = OneTimeEvent(cart)
                        }
                    }
                }
            }
        }
    }


    /**
     * Unlike fetchCart, this method has no isCartLoaded guard. On success it gives the cart to
     * CartManager.onCartFetched and then publishes it on cartSnapshot.
     */
    fun fetchCartInMainActivity() {
        Timber.d("====> fetchCartInMainActivity")
        viewModelScope.launch {
            repository.fetchCart().collect { result ->
                if (result.isComplete) {
                    val error = result.error
                    val cart  = result.dataValue
                    when {
                        error != null -> {
                            cart?.let { CartManager.onCartFetchedWithError(this@CartViewModel, it) }
                            cartError.value = CartErrorValue(error)
                        }
                        cart != null -> {
                            CartManager.onCartFetched(this@CartViewModel, cart)
                            cartSnapshot.value = OneTimeEvent(cart)
                        }
                    }
                }
            }
        }
    }

}
