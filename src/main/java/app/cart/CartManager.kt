/*
 * Keeps one shared local copy of the shopping cart, keyed by product id, and reconciles it with
 * the server's cart responses while the user keeps changing quantities. The UI changes a line with
 * updateCartItemLocalQuantity and then calls isProductTransactionInProgress, which records in a
 * waiting queue the quantity the product should reach and says whether a request is already in
 * flight. When a response arrives, onCartFetched or onCartFetchedAfterAddRemoveItem merge the
 * server lines; for a product still waiting, the gap between expected and server quantity is sent
 * again as an add or remove. An out-of-stock response first records the remaining stock so that
 * this repeat request is capped by it. Every put, remove or clear on the item map republishes the
 * lines to a StateFlow.
 */
package app.cart

import android.net.Uri
import checkout.Cart
import checkout.PaymentDetail
import payment.CartStatus
import com.renravia.labellevie.data.repositories.CartRepository
import com.renravia.labellevie.data.repositories.CategoryRepository
import com.renravia.labellevie.data.repositories.MemberRepository
import com.renravia.labellevie.domain.entities.CartItem
import com.renravia.labellevie.domain.entities.Product
import com.renravia.labellevie.domain.entities.ProductItem
import com.renravia.labellevie.domain.entities.TrPaper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import java.math.BigDecimal
import org.json.JSONException
import com.stripe.android.Stripe
import timber.log.Timber
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlin.math.floor
import kotlin.math.max

/**
 * A singleton, so every caller shares the same item map, both queues, the totals and the session
 * fields below.
 */
object CartManager {

    // synchronization flags
    private var syncing: Boolean = false
    /**
     * Both flags are only stored and reported here: setSyncing, setRefreshing and the isSyncing
     * and isRefreshing properties write them, and clear resets both to false.
     */
    private var refreshing: Boolean = false

    // cart data
    @set:JvmName("updateLoaded")
    var loaded: Boolean = false
    /**
     * Copied from the cart by parseCart and reset to false by clear.
     */
    private var locked = false
    /**
     * count and the five amounts below are overwritten together by parseCart and reset to 0.00 or
     * 0 by clear. count holds the server's products count, while getProductsCount sums local
     * quantities instead.
     */
    private var count: Int = 0
    private var subtotal: BigDecimal = BigDecimal("0.00")
    private var totalWithTax: BigDecimal = BigDecimal("0.00")
    private var deliveryFee: BigDecimal = BigDecimal("0.00")
    private var savings: BigDecimal = BigDecimal("0.00")
    private var total: BigDecimal = BigDecimal("0.00")
    /**
     * Product id to local line. The code stores lines under product ids but removes them by
     * CartItem.id in removeLocalCartItemNotInServerResponse, so the two are expected to match.
     * Writes through put, remove or clear republish the lines.
     */
    private var list: LocalCartMap = LocalCartMap()
    /**
     * Holds the latest snapshot of the map's values; publishCartItems replaces it after each
     * change, and cartItemsFlow is the read-only view handed out by getCartItemsFlow and
     * observeCartItems.
     */
    private val listFlow = MutableStateFlow<List<CartItem>>(listOf())
    private val cartItemsFlow = listFlow.asStateFlow()


    // maps of product id and quantity ( we store quantity because during http request,
    // the user may increment/ decrement the quantity which invoke another http sending request)
    private val cartItemsLocalQuantityChangeInProgressQueue: HashMap<String, Int> = HashMap()
    /**
     * Product id to the units still available (packs for products sold by weight), as reported by
     * an out-of-stock response. Emptied by clear and clearOutOfStockQueue.
     */
    private val productOutOfStockQueue: HashMap<String, Int> = HashMap()


    /**
     * Merges every server line with updateLocalQty true, so lines without a pending request take
     * the server quantity. It then drops local lines the server no longer lists. serverCartItemIds
     * maps product id to server quantity. A line without a product id is still merged but is left
     * out of that map.
     */
    private fun onCartFetchedUpdateAllLocalCartItems(eventDispatcher: CartActions, serverCartItems: List<CartItem>) {
        Timber.d("=====> onGetCartFetchedUpdateAllLocalCartItems")
        val serverCartItemIds = HashMap<String, Int>()


        for (serverCartItem in serverCartItems) {
            try {
                updateLocalCartItem(eventDispatcher, serverCartItem, true)
                serverCartItem.product?.id?.let {
                    serverCartItemIds[it] = serverCartItem.quantity
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }

        }

        // This runs after the loop so that every id the server still lists is known before any
        // local line is removed.
        removeLocalCartItemNotInServerResponse(eventDispatcher, serverCartItemIds)
    }

    /**
     * Overwrites all cached totals, the lock flag and the count from the cart in one step. No line
     * is touched, so every caller follows it with a merge or a removal pass.
     */
    private fun parseCart(cart: Cart) {
        Timber.d("=====> parseCartJson cart=$cart")

        subtotal = cart.price
        totalWithTax = cart.priceToPay
        deliveryFee = cart.staffPrice
        total = cart.creditsUsed
        savings = cart.credits
        locked = cart.isStaff
        count = cart.productsCount
    }

    /**
     * Takes back quantity the server could not accept. It lowers the local quantity by
     * toRemoveQty, and updateCartItemLocalQuantity keeps the result at 0 or above. It then reports
     * the new quantity. A line that reaches 0 stays in the map until a removal pass finds it
     * missing from the server.
     */
    private fun removeItemLocally(eventDispatcher: CartActions, serverCartItemId: String,
                                  toRemoveQty: Int) {
        Timber.d("=====> removeItemLocally id = $serverCartItemId toRemoveQty = $toRemoveQty")

        val localCartItem = list[serverCartItemId]
        if (localCartItem == null) {
            Timber.d("=====> cartItem not found in cart")
            return
        }

        val localProduct = localCartItem.product
        if (localProduct == null) {
            Timber.d("=====> product not found in cart")
            return
        }


        // Passing null as the source also replaces the line's stored source with null, because
        // updateCartItemLocalQuantity always overwrites it.
        if (!updateCartItemLocalQuantity(localProduct,-toRemoveQty, null)) {
            Timber.d("=====> cannot updateCartItemLocalQuantity")
            return
        }

        var newQty = 0

        if (list.containsKey(serverCartItemId)) {
            newQty = list[serverCartItemId]?.localQuantity?:0
        }

        Timber.d("=====> removeItemLocally id = $serverCartItemId newQty = $newQty")
        // Example: local 5 with toRemoveQty 3 reports 2.
        eventDispatcher.onItemQuantityChanged(serverCartItemId, newQty)
    }

    /**
     * removes local cart items missing from the server response,
     * except those still waiting for a pending request that are not out of stock
     */
    private fun removeLocalCartItemNotInServerResponse(eventDispatcher: CartActions, serverCartItemIds: Map<String, Int>) {
        Timber.d("=====> removeLocalCartItemNotInServerResponse serverCartItemIds=$serverCartItemIds")

        // Copies the values first because the loop removes entries from list; iterating
        // list.values directly while removing would throw ConcurrentModificationException.
        val localCartItems = ArrayList(list.values)
        for (localCartItem in localCartItems) {
            if (!serverCartItemIds.containsKey(localCartItem.id)) {
                Timber.d("=====> this product [id=${localCartItem.id} localQty=${localCartItem.localQuantity}] is in local Cart but not in server Cart")
                // A line at local quantity 0 is removed together with any waiting entry, and no
                // onItemQuantityChanged is sent for it.
                if (localCartItem.localQuantity == 0) {
                    Timber.d("=====> this product has 0 local quantity, so we delete it locally")
                    list.remove(localCartItem.id)
                    Timber.d("=====> new cartItems.size = ${list.size}")
                    if (cartItemsLocalQuantityChangeInProgressQueue.containsKey(localCartItem.id)) {
                        cartItemsLocalQuantityChangeInProgressQueue.remove(localCartItem.id)
                    }
                } else {
                    // A line that is waiting but unlisted is kept, since a request for it is still
                    // in flight. The exception is a product with an out-of-stock record: that line
                    // and its waiting entry are removed, with no event sent.
                    if (cartItemsLocalQuantityChangeInProgressQueue.containsKey(localCartItem.id)) {
                        Timber.d("=====> ok we found it in pending queue, so it is normal")
                        if (productOutOfStockQueue.containsKey(localCartItem.id)) {
                            Timber.d("=====> but out of stock so we remove it from waiting queue")
                            list.remove(localCartItem.id)
                            cartItemsLocalQuantityChangeInProgressQueue.remove(localCartItem.id)
                        }
                    } else {
                        // A line that is not waiting and not listed by the server is removed and
                        // reported as quantity 0.
                        Timber.d("=====> and it is not in pending queue, so we delete it")
                        list.remove(localCartItem.id)
                        Timber.d("=====> new cartItems.size = ${list.size}")
                        eventDispatcher.onItemQuantityChanged(localCartItem.id, 0)
                    }
                }
            }
        }
    }

    // ------------------------------------------------------------------------
    // Helpers for formula sync (per-component isHotChoice)
    // ------------------------------------------------------------------------

    private fun findCartItem(productId: String): CartItem? {
        // Scans a copy of the values rather than looking up a key, so it matches on the line's
        // product id. Returns null when no line has it.
        return getCartItemsList().firstOrNull { it.product?.id == productId }
    }

    /**
     * Returns null both when the product has no formula content and when that content is empty. In
     * those cases callers send no id list rather than an empty one.
     */
    private fun formulaIds(item: CartItem?): List<String>? {
        return item?.product?.formulaContent
            ?.takeIf { it.isNotEmpty() }
            ?.map { it.id }
            ?.takeIf { it.isNotEmpty() }
    }

    /**
     * Components without an isHotChoice value are skipped, so this list can be shorter than the
     * one from formulaIds. An empty formula gives null, but a formula whose components all lack
     * the value gives an empty list.
     */
    private fun formulaHotChoices(item: CartItem?): List<Boolean>? {
        return item?.product?.formulaContent
            ?.takeIf { it.isNotEmpty() }
            ?.mapNotNull { it.isHotChoice }
    }

    /**
     * Called when a response arrives for a product in the waiting queue. It compares the quantity
     * the user now wants, which is the queue value, with what the server holds. It then drops the
     * entry, sends an add for the shortfall, or sends a remove for the excess. The !! needs the
     * product to be queued, and both callers check that first. Every request's result reaches
     * eventDispatcher with removeItemFromTheWaitingQueue true.
     */
    private fun syncCartItemInWaitingQueue(eventDispatcher: CartActions, productId: String,
                                           serverCartItemQty: Int, localQty: Int) {
        val expectedQty: Int = cartItemsLocalQuantityChangeInProgressQueue[productId]!!

        Timber.d("=====> syncCartItemInWaitingQueue product id = $productId " +
                "serverCartItemQty = $serverCartItemQty expectedQty = $expectedQty localQty=$localQty")

        /**
         * in that case
         * the server already has the expected quantity, so there is nothing more to send
         * and the product leaves the waiting queue
         */

        if ((expectedQty == serverCartItemQty)) {
            Timber.d("=====> expected qty is the same as the server, remove from waiting queue")
            // Once the entry is gone, the next response for this product takes the plain quantity
            // sync in updateLocalCartItem.
            cartItemsLocalQuantityChangeInProgressQueue.remove(productId)
            Timber.d("=====> cartItemsLocalQuantityChangeInProgressQueue=$cartItemsLocalQuantityChangeInProgressQueue")
            return
        }

        /**
         * in that case
         * the user has increment the quantity during the http request
         * we need to send another request for the missing quantity
         */
        if ((expectedQty > serverCartItemQty)) {
            Timber.d("=====> expectedQty > serverCartItemQty")


            // handle out of stock case
            if (productOutOfStockQueue.containsKey(productId)) {
                Timber.d("=====> but current response contains out of stock error for this product, " +
                        "remove  = $productId from waiting queue")
                // maxStockQuantity is the stock recorded by onCartFetchedOutOfStockError. It
                // counts packs for products sold by weight and is 0 when that response held no
                // usable line. What can still be requested is this stock minus the local quantity,
                // floored at 0. For example, stock 6 with local 4 leaves 2, and stock 3 with local
                // 5 leaves 0.
                val maxStockQuantity = productOutOfStockQueue[productId]!!
                var availableStockQtyToRequest = maxStockQuantity - localQty

                availableStockQtyToRequest = max(0, availableStockQtyToRequest)

                Timber.d("=====> maxStockQuantity= $maxStockQuantity availableStockQtyToRequest= $availableStockQtyToRequest")


                if (availableStockQtyToRequest > 0) {
                    // The request is the shortfall, expected minus server, capped by stock. With 6
                    // available, 2 expected and 0 on the server it asks for 2; with 1 available and
                    // 5 expected it asks for 1.
                    var toAddQty = if (availableStockQtyToRequest > expectedQty - serverCartItemQty) {
                        expectedQty - serverCartItemQty
                    } else {
                        availableStockQtyToRequest
                    }

                    Timber.d("=====> re-send request to server to add toAddQty=$toAddQty")

                    // The line is looked up again when the request is sent, so the request carries
                    // its current source and formula ids.
                    val freshItem = findCartItem(productId)
                    val ids = formulaIds(freshItem)
                    // Runs on the main dispatcher. Nothing here removes the waiting entry;
                    // onCartResult receives removeItemFromTheWaitingQueue true together with
                    // qtyUpdated.
                    GlobalScope.launch(Dispatchers.Main) {
                        CartRepository().addCartItem(
                            id = productId,
                            quantity = toAddQty,
                            source = freshItem?.source ?: "",
                            formulaProductIds = ids,
                            isHot = freshItem?.product?.isHotChoice
                        ).collect { result ->
                            val removeItem = findCartItem(productId)
                            eventDispatcher.onCartResult(result = result, product = removeItem?.product, noStockCallback = {}, outOfStockCallback = {}, removeItemFromTheWaitingQueue = true, qtyUpdated =  toAddQty)
                        }
                    }
                    // Returning here skips the add below, which is not capped by stock.
                    return

                } else {
                    // No stock is left to request. If the local quantity is above the stock, the
                    // quantity added since the last response (expected minus server) is taken back
                    // locally and the entry is dropped. Example: stock 2, local 5, expected 5 and
                    // server 2 removes 3. Otherwise, when local equals stock, control falls
                    // through to the add below.
                    if (localQty > maxStockQuantity) {
                        Timber.d("=====> localQty > maxStockQuantity and no more stock available, remove previously added quantity")
                        val toRemoveQty = expectedQty - serverCartItemQty

                        removeItemLocally(eventDispatcher, productId, toRemoveQty)

                        cartItemsLocalQuantityChangeInProgressQueue.remove(productId)

                        return

                    }
                }
            }

            // Reached when there is no out-of-stock record for the product, or when stock is used
            // up and the local quantity equals it. Example: expected 5 with server 3 sends an add
            // of 2.
            val toAddQty = expectedQty - serverCartItemQty

            Timber.d("=====> re-send request to server to add => $toAddQty")

            val freshItem = findCartItem(productId)
            val ids = formulaIds(freshItem)
            val hotChoices = formulaHotChoices(freshItem)
            GlobalScope.launch(Dispatchers.Main) {
                CartRepository().addCartItem(
                    id = productId,
                    quantity = toAddQty,
                    source = freshItem?.source ?: "",
                    formulaProductIds = ids,
                    isHot = freshItem?.product?.isHotChoice,
                    formulaProductIsHotOptions = hotChoices
                ).collect { result ->
                    val removeItem = findCartItem(productId)
                    eventDispatcher.onCartResult(result = result, product = removeItem?.product, noStockCallback = {}, outOfStockCallback = {}, removeItemFromTheWaitingQueue = true, qtyUpdated = toAddQty)
                }
            }
            return
        }

        /**
         * in that case
         * warn, user has removed product while waiting server response
         */
        Timber.d("=====> expectedQty < serverCartItemQty")
        Timber.d("=====> has removed product while waiting server response")

        // Reached when the server holds more than expected. Example: server 4 with expected 1
        // sends a remove of 3. Its result goes to onItemResult rather than onCartResult.
        val toRemoveQty = serverCartItemQty - expectedQty

        Timber.d("=====> re-send request to server to remove => $toRemoveQty")

        val freshItem = findCartItem(productId)
        val ids = formulaIds(freshItem)
        val hotChoices = formulaHotChoices(freshItem)
        GlobalScope.launch(Dispatchers.Main) {
            Timber.d("=====> GlobalScope.launch removeCartItem serverCartItemId=$productId toRemoveQty==> $toRemoveQty")
            CartRepository().removeCartItem(
                id = productId,
                quantity = toRemoveQty,
                source = freshItem?.source ?: "",
                formulaProductIds = ids,
                isHot = freshItem?.product?.isHotChoice,
                formulaProductIsHotOptions = hotChoices
            ).collect { result ->
                val removeItem = findCartItem(productId)
                eventDispatcher.onItemResult(
                    result = result,
                    product = removeItem?.product,
                    noStockCallback = {},
                    outOfStockCallback = {},
                    removeItemFromTheWaitingQueue = true,
                )
            }
        }

    }

    /**
     * For lines with no pending request the server quantity wins. The local quantity is
     * overwritten unless it already matches. A key with no line is ignored by the safe call.
     */
    private fun syncCartItemQuantity(serverCartItemId: String, localQty: Int, serverCartItemQty: Int) {
        Timber.d("=====> syncCartItemQuantity serverCartItemId=$serverCartItemId localQty=$localQty serverCartItemQty=$serverCartItemQty")

        if (localQty == serverCartItemQty) return


        list[serverCartItemId]?.localQuantity = serverCartItemQty
        Timber.d("=====> setLocalQuantity now = ${list[serverCartItemId]?.localQuantity}")


    }

    /**
     * Setting an empty list first makes sure observers get an emission. StateFlow drops a value
     * equal to the current one, and a new list holding the same line objects compares equal, so a
     * change made inside a line would otherwise not be emitted.
     */
    private fun publishCartItems() {
        listFlow.value = listOf()
        listFlow.value = ArrayList(list.values)
    }

    /**
     * compare local cart item and server cart item
     */
    private fun updateLocalCartItem(
        eventDispatcher: CartActions, serverCartItem: CartItem,
        updateLocalQty: Boolean
    ) {
        // There are three cases. A product not held locally is stored as the server sent it. A
        // known product is merged, and then it either takes the server quantity (no pending
        // request) or goes through syncCartItemInWaitingQueue (pending request).
        try {
            val serverCartItemId = serverCartItem.product?.id ?: ""
            val serverCartItemQty = serverCartItem.quantity
            val localCartItem = list[serverCartItemId]

            Timber.d(
                "=====> updateLocalCartItem product id = $serverCartItemId serverQty = $serverCartItemQty " +
                        "localCartItem.Qty = ${localCartItem?.localQuantity ?: "null"} updateLocalQty=$updateLocalQty " +
                        "localCartItem = $localCartItem serverCartItem = $serverCartItem"
            )

            /**
             * local cart item does not exist so add it
             */
            if (localCartItem == null) {
                Timber.d("=====> does not exist locally, add it")
                list.put(serverCartItemId, serverCartItem)
                return
            }

            /**
             * local cart item exist
             * test if item is in http transaction queue
             *  if yes, just synchronize stock, waiting quantity with local quantity
             *  if no, update all fields (stock,, quantity, ...)
             */


            Timber.d("=====> exist locally, update local item with server cart item data (stock status, quantity, ..)")
            // mergeWith gets !updateLocalQty. Full fetches pass updateLocalQty true. The
            // add/remove path passes false for the product the response is about.
            list.put(serverCartItemId, localCartItem.mergeWith(serverCartItem, !updateLocalQty))


            /**
             * local cart item exist and is not in http transaction queue (no waiting quantity)
             */
            if (!cartItemsLocalQuantityChangeInProgressQueue.containsKey(serverCartItemId)) {
                Timber.d("=====> product is not in waiting queue")
                // Example: local 2 and server 3 with no pending request sets local to 3.
                syncCartItemQuantity(serverCartItemId, localCartItem.localQuantity, serverCartItemQty)
                return
            }


            /**
             * local cart item exist and is in http transaction queue (waiting quantity)
             */
            Timber.d("=====> product is in waiting queue, local qty was modified locally since http req")
            syncCartItemInWaitingQueue(eventDispatcher, serverCartItemId, serverCartItemQty,
                localCartItem.localQuantity)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

    }

    /**
     * @return {@code null} if {@param serverCart} does not contain product for the given product id
     */
    private fun getCartItemOf(serverCart: Cart, productId: String): CartItem? {
        // A linear search that returns the first line whose product id matches, or null.
        for (serverCartItem in serverCart.cartItems) {
            val serverCartItemId = serverCartItem.product?.id
            if (serverCartItemId == productId) {
                return serverCartItem
            }
        }
        return null
    }

    /**
     * http response when user remove or add item
     * the response contains all the cart
     * compare local cart item and server cart item
     */
    private fun onCartFetchedAfterAddRemoveItemUpdateLocalCartItems(
        eventDispatcher: CartActions,
        serverCartItems: List<CartItem>,
        productId: String
    ) {
        // Only the product the request was about is fully reconciled. Every other line already
        // held locally is merged with its local quantity kept. Server lines not held locally are
        // not added on this path, unlike a full fetch. Lines without a product are skipped.
        Timber.d("=====> onCartFetchedAfterAddRemoveItem_UpdateLocalCartItems productId = $productId")

        val serverCartItemIds = HashMap<String, Int>()

        var isLocalProductSyncedServerResponse = false

        for (serverCartItem in serverCartItems) {
            val serverCartItemId = serverCartItem.product?.id ?: continue

            Timber.d("=====> onCartFetchedAfterAddRemoveItem_UpdateLocalCartItems process serverCartItem.id = $serverCartItemId")

            if (serverCartItemId == productId) {
                updateLocalCartItem(eventDispatcher, serverCartItem, false)
                isLocalProductSyncedServerResponse = true
            } else {
                val localCartItem = list[serverCartItemId]
                if (localCartItem != null) {
                    // do not update local quantity
                    list.put(serverCartItemId, localCartItem.mergeWith(serverCartItem, true))
                }
            }

            Timber.d("=====> onCartFetchedAfterAddRemoveItem_UpdateLocalCartItems PUT quantity =  ${serverCartItem.quantity}")
            // Recorded for every line that has a product, including lines not held locally, so
            // none of them counts as missing in the removal pass.
            serverCartItemIds[serverCartItemId] = serverCartItem.quantity


        }
        for ((key) in list) {
            Timber.d("=====> onCartFetchedAfterAddRemoveItem_UpdateLocalCartItems cartItems.id = $key")
        }

        Timber.d("=====> onCartFetchedAfterAddRemoveItem_UpdateLocalCartItems productId = $productId")
        Timber.d("=====> isLocalProductSyncedServerResponse=$isLocalProductSyncedServerResponse")
        Timber.d("=====> cartItems.containsKey(productId)=${list.containsKey(productId)}")
        Timber.d("=====> isInQueue =${cartItemsLocalQuantityChangeInProgressQueue.containsKey(productId)}")
        // The requested product can be absent from the response. If it is still held locally and
        // waiting, it is synced as if the server held 0. Expected 2 then sends an add of 2, while
        // expected 0 just leaves the queue.
        if (!isLocalProductSyncedServerResponse && list.containsKey(productId)
            && cartItemsLocalQuantityChangeInProgressQueue.containsKey(productId)) {
            Timber.d("=====> we need to sync also items which are not in server cart response but are in waiting queue")
            syncCartItemInWaitingQueue(eventDispatcher, productId, 0, list[productId]?.localQuantity?:0)
        }

        // Runs last, so a product whose request was just re-sent above is still in the waiting
        // queue and is kept.
        removeLocalCartItemNotInServerResponse(eventDispatcher, serverCartItemIds)
    }

    /**
     * synchronizes all local cart items with a fetched cart
     */
    fun onCartFetched(eventDispatcher: CartActions, cart: Cart) {
        Timber.d("=====> onCartFetched (Get, Errors)")

        // Totals are taken before the lines are merged, so they reflect the new cart even if
        // merging a line throws.
        parseCart(cart)

        try {
            onCartFetchedUpdateAllLocalCartItems(eventDispatcher, cart.cartItems)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

    }

    /**
     * http response when user only change quantity
     */
    fun onCartFetchedAfterAddRemoveItem(eventDispatcher: CartActions, cart: Cart, productId: String) {
        Timber.d("=====> onCartFetchedAfterAddRemoveItem (add,remove,outOfStock) for product id = $productId")

        // Same order as onCartFetched, but only productId goes through full reconciliation.
        parseCart(cart)

        try {
            onCartFetchedAfterAddRemoveItemUpdateLocalCartItems(eventDispatcher,
                cart.cartItems, productId)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Records in productOutOfStockQueue how much of the product is left, then reconciles like any
     * add/remove response, so syncCartItemInWaitingQueue can see the limit. The record stays until
     * clear or clearOutOfStockQueue.
     */
    fun onCartFetchedOutOfStockError(eventDispatcher: CartActions, cart: Cart, productId: String) {

        val serverCartItem = getCartItemOf(cart, productId)
        Timber.d("=====> onCartFetchedOutOfStockError for product.id=$productId cartItem=$serverCartItem")

        // When the response has no line with a product for this id, a stock of 0 is recorded.
        if (serverCartItem?.product == null) {
            productOutOfStockQueue[productId] = 0
            Timber.d("=====> productOutOfStockQueue = $productOutOfStockQueue")
            onCartFetchedAfterAddRemoveItem(eventDispatcher, cart, productId)
            return
        }


        try {
            // The server line's quantity is taken as the available stock, floored at 0.
            var stockQty = max(0, serverCartItem.quantity)

            Timber.d("====> stockQty = $stockQty")

            // products sold by weight: convert the quantity into a number of packs
            if (serverCartItem.product != null && serverCartItem.product?.isSellingByWeight == true) {
                // Example: quantity 1000 with a pack of 300 gives 3 packs, because floor drops the
                // partial pack.
                stockQty = floor(stockQty.toDouble() / serverCartItem.product!!.pack).toInt()
            }

            productOutOfStockQueue[productId] = stockQty

            // Both branches only log. The stock record above is made either way.
            if (cartItemsLocalQuantityChangeInProgressQueue.containsKey(productId)) {
                Timber.d("=====> transaction in progress, add product to outOfOrder queue productId = $productId")
            } else {
                Timber.d("=====> NO transaction in progress, add product to outOfOrder queue productId = $productId")
            }

        } catch (e: Exception) {
            // Any exception while reading the line records 0 instead.
            productOutOfStockQueue[productId] = 0
        }


        Timber.d("=====> productOutOfStockQueue = $productOutOfStockQueue")
        onCartFetchedAfterAddRemoveItem(eventDispatcher, cart, productId)
    }

    fun onCartFetchedWithError(eventDispatcher: CartActions, cart: Cart) {
        Timber.d("=====> onCartFetchedWithError")

        // An error response is handled the same way as a successful full fetch.
        onCartFetched(eventDispatcher, cart)
    }

    /**
     * The cart names no currency, so prices keep the euro sign they are formatted with. Its totals
     * are taken and the lines it no longer holds leave the local cart (an emptied cart's lines leave
     * the drawer); quantities follow the add/remove results, so nothing is sent again from here.
     */
    fun updateCurrencySymbolSp(eventDispatcher: CartActions, cart: Cart) {
        Timber.d("=====> updateCurrencySymbolSp productsCount=${cart.productsCount}")
        parseCart(cart)
        // Only the removal pass runs here. Lines are neither merged nor added, and a line with a
        // pending request stays, following removeLocalCartItemNotInServerResponse. When two lines
        // share an id, associate keeps the last quantity.
        removeLocalCartItemNotInServerResponse(eventDispatcher, cart.cartItems.associate { (it.product?.id ?: "") to it.quantity })
    }

    fun setSyncing(syncing: Boolean) {
        this.syncing = syncing
    }

    /**
     * The loaded property's own setter has the JVM name updateLoaded so it does not clash with
     * this function.
     */
    fun setLoaded(value: Boolean) {
        this.loaded = value
    }

    fun setRefreshing(value: Boolean) {
        refreshing = value
    }

    fun refillFromCart(cart: Cart) {
        // clear publishes an empty list and each put publishes again, so observers can briefly see
        // a partial cart. The totals stay at zero, because parseCart is not called here.
        clear()

        for (cartItem in cart.cartItems) {
            // clear also empties both queues, so each server item is re-added as a new local item
            // at its server quantity. The !! throws on an item without a product.
            updateCartItemLocalQuantity(cartItem.product!!, cartItem.quantity, cartItem.source)
        }
    }

    /**
     * adds the in/decrement to the local quantity of the product,
     * creating the local cart item if the product is not in the cart yet
     * @param product
     * @param inOrDecQty
     * @param source
     */
    fun updateCartItemLocalQuantity(product: Product, inOrDecQty: Int, source: String?): Boolean {
        // Returns false only when a removal targets a product not in the cart, or when reading the
        // line back does not show the new quantity. Otherwise it returns true.
        Timber.d("=====> updateCartItemLocalQuantity product=${product.id} in/decrement=$inOrDecQty")

        if (list.containsKey(product.id)) {
            val cartItem = list[product.id]
            if (cartItem != null) {
                val previousLocalQty = cartItem.localQuantity
                // Floored at 0. Example: local 2 with -5 gives 0, and the line is kept at 0 rather
                // than removed.
                val expectedQty = max(0, previousLocalQty + inOrDecQty)


                Timber.d("=====> cartItem.id=${cartItem.id} localQty = $previousLocalQty , new expected qty = $expectedQty")


                val serverCartItemId = cartItem.id

                cartItem.localQuantity = expectedQty
                // The source is replaced on every change, and becomes null when the caller passes
                // none.
                cartItem.source = source
                // Putting the same object back triggers a publish, so observers see the new
                // quantity.
                list.put(serverCartItemId, cartItem)

                val cartItemRequestLast = list[cartItem.id]
                if (cartItemRequestLast == null || cartItemRequestLast.localQuantity != expectedQty) {
                    Timber.d("=====> ========= ERROR ======== Local quantity not updated")
                    return false
                }
            }
        } else {
            // A product not yet in the cart cannot start with a removal. A change of 0 is allowed
            // and creates a line at quantity 0.
            if (inOrDecQty < 0) {
                Timber.d("=====> ========= ERROR ======== quantity < 0 && product not in cart ! Cannot remove it")
                return false
            }
            // product is not in the cart
            val cartItem = CartItem.newEmptyItem(id = product.id,product =  product, source = source)
            Timber.d("=====> add new cartItem id = ${cartItem.id} product.id = ${product.id}")
            cartItem.localQuantity = inOrDecQty
            list.put(cartItem.id, cartItem)
        }
        return true

    }

    /**
     * For every local line the server marked "error" (case-insensitive) on a product with limited
     * stock, this sends a remove for the quantity above stock and collects that line for the
     * listener. The listener is called right away, before any remove completes. It reads the
     * server quantity rather than the local one, and the !! throws on a line without a product.
     */
    fun checkCartItemsStockQuantity(eventDispatcher: CartActions, listener: CartStockListener) {
        Timber.d("======> checkCartItemsStockQuantity")

        val removeCartItems = ArrayList<ProductItem>()

        for (localCartItem in list.values) {
            val product = localCartItem.product!!
            val cartItemStatus = localCartItem.stockStatus
            val cartItemQty = localCartItem.quantity


            Timber.d("======> cartItem ${product.id} ${product.name} status : ${cartItemStatus} stock_qty : ${product.stockQuantity} qty : $cartItemQty")

            if (!product.isUnlimitedStocks && cartItemStatus?.equals("error", ignoreCase = true) == true) {
                // For products sold by weight, stock is counted in packs, as in
                // onCartFetchedOutOfStockError.
                var stockQty = max(0, product.stockQuantity)
                if (product.isSellingByWeight) {
                    stockQty = floor(stockQty.toDouble() / product.pack).toInt()
                }

                // Only the quantity over stock is removed. Quantity 5 with stock 3 removes 2;
                // quantity 2 with stock 3 removes nothing.
                val toRemoveQty = cartItemQty - stockQty

                Timber.d("======> nbItemToRemove = $toRemoveQty")
                /**
                 * the cart item is in error: remove the quantity over the available stock
                 */

                val freshItem = findCartItem(product.id)
                val ids = formulaIds(freshItem)
                val hotChoices = formulaHotChoices(freshItem)
                if (toRemoveQty > 0) {
                    // Each remove runs in a coroutine on the main dispatcher, and onItemResult
                    // gets its result later.
                    GlobalScope.launch(Dispatchers.Main) {
                            CartRepository().removeCartItem(
                            id = product.id,
                            quantity = toRemoveQty,
                            source = freshItem?.source ?: "",
                            formulaProductIds = ids,
                            isHot = freshItem?.product?.isHotChoice,
                            formulaProductIsHotOptions = hotChoices
                            ).collect { result ->
                                eventDispatcher.onItemResult(
                                    result = result,
                                    product = product,
                                    noStockCallback = {},
                                    outOfStockCallback = {},
                                    removeItemFromTheWaitingQueue = true,
                                )
                            }

                    }
                    // Records the product and the removed quantity for onItemsToRemove.
                    removeCartItems.add(ProductItem(product, toRemoveQty))
                }
            }

        }

        // Exactly one listener method is called on every run.
        if (removeCartItems.isEmpty()) {
            listener.onNoItemsToRemove()
        } else {
            listener.onItemsToRemove(removeCartItems)
        }
    }

    /**
     * Resets the totals and both flags and empties the map and both queues. The map's clear
     * publishes an empty list. Requests already launched still deliver their results to their
     * dispatchers afterwards.
     */
    fun clear() {
        Timber.d("=====> clear")
        subtotal = BigDecimal("0.00")
        totalWithTax = BigDecimal("0.00")
        deliveryFee = BigDecimal("0.00")
        savings = BigDecimal("0.00")
        total = BigDecimal("0.00")
        locked = false
        count = 0
        list.clear()
        cartItemsLocalQuantityChangeInProgressQueue.clear()
        productOutOfStockQueue.clear()
        syncing = false
        refreshing = false

        Timber.d("=====> product counts=${getProductsCount()}")
    }

    /**
     * Only the stock records are dropped. Lines and the waiting queue stay.
     */
    fun clearOutOfStockQueue() {
        productOutOfStockQueue.clear()
    }

    fun getLocalQuantityById(id: String): Int {
        if (list.containsKey(id)) {
            val cartItem = list[id]
            if (cartItem != null) {
                return cartItem.localQuantity
            }
        }
        return 0
    }


    /**
     * Both this and copyCartItems return a new HashMap. Changing it neither alters the cart nor
     * publishes, but the CartItem objects inside are shared.
     */
    fun getCartItemsMap(): Map<String, CartItem> {
        return HashMap(list)
    }

    fun getCartItemsList(): ArrayList<CartItem> {
        return ArrayList(list.values)
    }


    fun getCartItemsFlow() = cartItemsFlow

    fun copyCartItems(): HashMap<String, CartItem> {
        return HashMap(list)
    }


    fun getLocalPriceToPay(): BigDecimal {
        Timber.d("====> getLocalPriceToPay")
        // Sums each line's localPrice from 0.00, so an empty cart gives 0.00. The totals cached by
        // parseCart are not used.
        var localPriceToPay = BigDecimal("0.00")


        for (cartItem in getCartItemsList()) {
            localPriceToPay = localPriceToPay.add(cartItem.localPrice)

            Timber.d("====> item id=${cartItem.id} item.name=${cartItem.product?.name} localQuantity=${cartItem.localQuantity} item.localPrice=${cartItem.localPrice}")
            Timber.d("====> item id=${cartItem.id} item.name=${cartItem.product?.name} item.quantity=${cartItem.quantity} item.price=${cartItem.price}")
        }

        Timber.d("====> getLocalPriceToPay localPriceToPay=$localPriceToPay")

        return localPriceToPay
    }

    fun getServerCartItems(): List<PaymentDetail> {
        // Read from CartRepository.cart rather than from this object. Empty when there is no cart
        // or no payment details.
        return CartRepository.cart?.paymentDetails?: listOf()
    }

    fun getCartItem(id: String): CartItem? {
        return list[id]
    }

    fun getLocalQuantityOf(product: Product): Int {
        val cartItem = list[product.id]

        return if (cartItem != null) {
            cartItem.localQuantity
        } else 0
    }

    fun getProductsCount(): Int {
        // Sums local quantities, including changes still pending, so the result can differ from
        // the server's products count kept in count.
        var count = 0
        for (cartItem in getCartItemsList()) {
            count += cartItem.localQuantity
        }

        Timber.d("====> getProductsCount count=$count")

        return count
    }

    fun getServerCartDiscounts(): List<TrPaper> {
        return CartRepository.cart?.trPaperList?: listOf()
    }

    fun containsProduct(productId: String) : Boolean{
        return list.containsKey(productId)
    }


    fun isCartNotEmpty() : Boolean {
        return list.isNotEmpty()
    }

    fun isFundsLimited() : Boolean {
        // True when the final price is anything but 0.0, including when there is no cart (null !=
        // 0.0), and no payment detail grants unlimited funds.
        return CartRepository.cart?.finalPriceToPay != 0.0 && !hasUnlimitedFunds()
    }

    fun isCartLoaded() : Boolean {
        return loaded
    }

    /**
     * update cart item while no pending requests
     *      fill the queue
     * otherwise
     *      just update the expected product quantity
     */
    fun isProductTransactionInProgress(productId: String): Boolean {
        // Returns false when the caller should send a request now, and true when one is already in
        // flight. In both cases the queue ends up holding the current local quantity. Example: a
        // tap to 1 finds no entry, records 1 and returns false. A tap to 2 before the response
        // updates the entry to 2 and returns true, and the response for 1 later triggers an add of
        // 1. When not connected nothing is queued, and a line at 0 is dropped.
        Timber.d("=====> isProductTransactionInProgress ? cartItemsLocalQuantityChangeInProgressQueue=$cartItemsLocalQuantityChangeInProgressQueue")

        val expectedQuantity = list[productId]?.localQuantity?:0

        if (!MemberRepository.isConnected()) {
            Timber.d("=====> not connected, no transaction in progress")
            if (expectedQuantity == 0) {
                list.remove(productId)
            }
            return false
        }

        if (!cartItemsLocalQuantityChangeInProgressQueue.containsKey(productId)) {

            Timber.d("=====> NO transaction for this product id = $productId add one !")
            Timber.d("=====> expectedQty = $expectedQuantity")

            cartItemsLocalQuantityChangeInProgressQueue[productId] = expectedQuantity
            return false

        }
        Timber.d("=====> transaction in progress for this product id = $productId")

        // The old value is only logged; it is replaced just below.
        val previousInMemoryQty = cartItemsLocalQuantityChangeInProgressQueue[productId]!!

        Timber.d("=====> old waiting quantity = $previousInMemoryQty")
        Timber.d("=====> new wanted expected quantity = $expectedQuantity")

        cartItemsLocalQuantityChangeInProgressQueue[productId] = expectedQuantity


        return true
    }

    fun hasUnlimitedFunds(): Boolean {
        // Looks for a payment detail whose type equals CartStatus.UNLIMITED_FUNDS as a string.
        // Returns false when there is no cart.
        val paymentDetails = CartRepository.cart?.paymentDetails?: listOf()
        for (item in paymentDetails) {
            if (item.type == CartStatus.UNLIMITED_FUNDS.toString()) {
                return true
            }
        }
        return false
    }

    // ========================================================================
    // Session state the rest of the app reaches through CartManager
    // ========================================================================

    @JvmField
    val instance: CartManager = this

    /** A deep link waiting for the main screen; DeeplinkHandler clears it once handled. */
    var pendingUri: Uri? = null
    var deepLinkHandled = false
    private var enabled = true
    /**
     * Set by setStripe and read through stripe. It stays null until setStripe is called.
     */
    private var stripeInstance: Stripe? = null
    val stripe: Stripe?
        get() = stripeInstance

    fun isDeepLinkHandled(): Boolean = deepLinkHandled

    fun storeDeepLink(uri: Uri) {
        // Storing a new link also marks it as not yet handled.
        pendingUri = uri
        deepLinkHandled = false
    }

    /** A notification's link, kept like any deep link until the main screen handles it. */
    fun handleDeepLink(uri: Uri) = storeDeepLink(uri)

    /**
     * Only the uri is dropped. deepLinkHandled keeps its current value.
     */
    fun resetDeepLink() {
        pendingUri = null
    }

    fun getCurrentUser() = MemberRepository.currentMember()

    fun setEnabled(value: Boolean) {
        enabled = value
    }

    fun setStripe(stripe: Stripe) {
        stripeInstance = stripe
    }

    fun observeCartItems() = cartItemsFlow

    /**
     * True only when the category repository has a sections list with at least one entry.
     */
    fun isGroupedBySection(): Boolean = CategoryRepository.categoriesSections?.sections?.isNotEmpty() == true

    /**
     * refillFromCart rebuilds the lines without copying totals, whereas syncLocalCart goes through
     * onCartFetched, which merges the lines and copies the totals.
     */
    fun updateFromCart(cart: Cart) = refillFromCart(cart)

    fun syncLocalCart(listener: CartActions, newCart: Cart) = onCartFetched(listener, newCart)

    var isSyncing: Boolean
        get() = syncing
        /**
         * The setter's JVM name is changed because the default name, setSyncing, would clash with
         * the function of that name. Both write the same flag.
         */
        @JvmName("updateSyncing") set(value) {
            syncing = value
        }

    var isRefreshing: Boolean
        get() = refreshing
        /**
         * Renamed for the same reason, to avoid clashing with setRefreshing.
         */
        @JvmName("updateRefreshing") set(value) {
            refreshing = value
        }

    val productsCount: Int
        /**
         * The getter is renamed so it does not clash with getProductsCount. Each read sums the
         * lines again.
         */
        @JvmName("productsCountValue") get() = getProductsCount()

    val localPriceToPay: BigDecimal
        @JvmName("localPriceToPayValue") get() = getLocalPriceToPay()

    val cartItemsMap: Map<String, CartItem>
        @JvmName("cartItemsMapValue") get() = getCartItemsMap()

    val serverCartDiscounts: List<TrPaper>
        @JvmName("serverCartDiscountsValue") get() = getServerCartDiscounts()

    val isCartNotEmpty: Boolean
        /**
         * The getter's default JVM name would clash with the isCartNotEmpty function, so it is
         * renamed.
         */
        @JvmName("isCartNotEmptyValue") get() = isCartNotEmpty()

    /** A payment in progress holds the cart as loaded, so no fetch replaces it meanwhile. */
    fun isPaymentTransactionInProgress(): Boolean = loaded

    /**
     * Both this function and isPaymentTransactionInProgress read and write loaded, so setting one
     * also changes isCartLoaded.
     */
    fun setPaymentTransactionInProgress(value: Boolean) = setLoaded(value)

    // ========================================================================
    // Custom Cart Map
    // ========================================================================

    // publishes the cart items each time the map is changed through put, remove or clear
    private class LocalCartMap : HashMap<String, CartItem>() {

        // Publishing after super.clear means observers get an empty list.
        override fun clear() {
            super.clear()
            publishCartItems()
        }

        // Publishes after the store, so the snapshot includes the new value. Only put, remove and
        // clear are overridden, and the code here changes the map only through them.
        override fun put(key: String, value: CartItem): CartItem? {
            val result =  super.put(key, value)
            publishCartItems()
            return result
        }

        // Publishes even when the key was absent and nothing was removed.
        override fun remove(key: String): CartItem? {
            val result =  super.remove(key)
            publishCartItems()
            return result
        }

    }
}
