/*
 * Loads product lists and single products from the backend as flows of DataResult: each flow first
 * emits a loading state, then either data or an error built by buildErrorResult. Paged category
 * listings go through fetchProducts. It builds a full products URL and serves that URL from the
 * shared URL-keyed page cache when an entry exists; otherwise it calls the API and caches the
 * mapped page. The companion object holds state shared by all instances: the page and product
 * caches, plus the latest page of each listing kind (last category page, custom URL, ordered, most
 * ordered). fetchNextPage and hasMorePage read that state to continue whichever listing is active.
 * Single-product, multi-product and custom URL requests run inside withMarketingCatalogue, which
 * swaps AppState.currentCatalogue for the current category's operation key during the call.
 */
package com.renravia.labellevie.data.repositories

import api.ApiSettings
import android.net.Uri
import app.cart.CartManager
import com.renravia.labellevie.App
import com.renravia.labellevie.AppState
import com.renravia.labellevie.data.BackendErrorException
import com.renravia.labellevie.data.NetworkErrorException
import com.renravia.labellevie.data.UnknownErrorException
import com.renravia.labellevie.data.models.request.CartItemRecommendationBody
import com.renravia.labellevie.data.models.request.CartProductsRecommendationBody
import com.renravia.labellevie.data.models.request.CartRecommendationBody
import com.renravia.labellevie.data.models.response.ApiGeneralError
import com.renravia.labellevie.data.models.response.ApiProduct
import com.renravia.labellevie.data.models.response.ApiProductOption
import com.renravia.labellevie.data.models.response.ApiProducts
import com.renravia.labellevie.data.models.response.ApiValidationError
import com.renravia.labellevie.data.models.response.PaginatedResult
import com.renravia.labellevie.data.models.response.map
import com.renravia.labellevie.data.models.response.mapApiProduct
import com.renravia.labellevie.domain.entities.ApiFormulaInfo
import com.renravia.labellevie.domain.entities.Catalogue
import com.renravia.labellevie.domain.entities.CatalogueExtra
import com.renravia.labellevie.domain.entities.Product
import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.ktx.Firebase
import json.GsonProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flow
import com.renravia.labellevie.R
import app.delivery.data.DataResult
import timber.log.Timber
import app.util2.AppUtils
import app.util2.GsonUtils
import app.util2.Result2
import app.util2.safeApiCall

/**
 * Each instance has its own loading flag and saved catalogue, but every cache, custom URL and
 * listing flow lives in the companion. A page fetched through one instance is therefore what
 * fetchNextPage on another instance continues from.
 */
class ProductRepository : BaseRepository() {

    /**
     * ========================================
     * companion
     * ========================================
     */
    companion object {
        /**
         * Page cache keyed by the complete request URL, query string included. The same category
         * with another sort, limit, offset or alternate is a separate entry. LinkedHashMap keeps
         * insertion order, so the key scans below visit pages in the order they were cached.
         */
        val cachedProducts = LinkedHashMap<String, PaginatedResult<Product>>()
        /**
         * Single products keyed by a caller-chosen string; only putProductCache writes to it and
         * only clearProductCache empties it.
         */
        val productCache = HashMap<String, Product>()
        /**
         * Holds the page fetchProducts last produced, whether from cache or from the network; its
         * next link drives the default paging path in fetchNextPage and hasMorePage.
         */
        private val lastFetchedProductsFlow = MutableStateFlow<PaginatedResult<Product>?>(null)
        /**
         * These three flows hold the latest page per listing source. Each fetch function
         * overwrites its own flow only on a successful, correctly typed response, and
         * fetchNextPage derives the next offset from it.
         */
        private val customUrlProductsFlow = MutableStateFlow<PaginatedResult<Product>?>(null)
        private val orderedProductsFlow = MutableStateFlow<PaginatedResult<Product>?>(null)
        private val mostOrderedProductsFlow = MutableStateFlow<PaginatedResult<Product>?>(null)

        /**
         * Set as soon as fetchCustomUrlProducts is called and cleared only by resetCustomUrl.
         * While both it and customUrlProducts are non-null, paging follows the custom URL ahead of
         * any category.
         */
        private var customUrl: String? = null
        /**
         * Last flow built by fetchProducts and handed to its caller; it is rebuilt whenever
         * forceFetch is true or no flow exists yet.
         */
        private var fetchFlow: Flow<DataResult<PaginatedResult<Product>>>? = null

        val customUrlProducts: PaginatedResult<Product>?
            get() = customUrlProductsFlow.value
        val orderedProducts: PaginatedResult<Product>?
            get() = orderedProductsFlow.value
        /**
         * Never null: falls back to a placeholder page built on each read while nothing has been
         * set, so callers can read next without a null check.
         */
        val lastFetchedProducts: PaginatedResult<Product>
            get() = lastFetchedProductsFlow.value ?: PaginatedResult(0, "", "", listOf())
        val mostOrderedProducts: PaginatedResult<Product>?
            get() = mostOrderedProductsFlow.value


        /**
         * Example: for categoryId 12 the key must contain category_with_child_id=12&, which a key
         * for category 123 does not. With sortBy null the key must contain no sort_by at all;
         * otherwise it must contain sort_by=<sortBy>.
         */
        private fun matchesCacheKey(url: String, categoryId: String, sortBy: String?): Boolean {
            val base = url.contains("category_with_child_id=$categoryId&")
            return if (sortBy == null) base && !url.contains("sort_by") else base && url.contains("sort_by=$sortBy")
        }

        /**
         * Returns every cached page whose key matches the category and sort, in cache insertion
         * order, one entry per distinct URL. The list is empty when nothing matches.
         */
        fun getAllCachedProductsOfCategory(categoryId: String, sortBy: String?): List<PaginatedResult<Product>> {
            Timber.d("====> getAllCachedProductsOfCategory sortBy=$sortBy categoryId=$categoryId")
            val results = mutableListOf<PaginatedResult<Product>>()
            cachedProducts.keys.forEach {
                if (matchesCacheKey(it, categoryId, sortBy)) {
                    Timber.d("====> getAllCachedProductsOfCategory key => $it")
                    cachedProducts[it]?.let { results.add(it)}
                }
            }
            return results
        }

        fun getProductFromCache(url: String): Product? = productCache[url]
        /**
         * Exact string lookup: the URL must equal the stored key character for character, so a
         * different parameter order is a miss.
         */
        fun getProductsFromCache(url: String): PaginatedResult<Product>? {
            Timber.d("====> getProductsFromCache url=$url size = ${cachedProducts.size}")
            return cachedProducts[url]
        }

        /**
         * Checks only that some key contains the category parameter text and ignores sort_by, so a
         * page cached under any sort counts.
         */
        fun hasCachedProductsOfCategory(categoryId: String): Boolean {
            for (key in cachedProducts.keys) {
                if (key.contains("category_with_child_id=$categoryId")) return true
            }
            return false
        }

        fun putProductCache(url: String, results: Product) {
            productCache[url] = results
        }

        /**
         * Stores a fetched page under its request URL unless ConfigRepository lists its category
         * as not cached. The page object passed in is itself stamped and stored.
         */
        fun cacheProducts(url: String, results: PaginatedResult<Product>) {
            Timber.d("====> cacheProducts url = $url")
            val notCachedCategories = ConfigRepository.notCachedCategories
            if (!notCachedCategories.isEmpty() && url.contains("category_with_child_id=")) {
                // Only URLs that contain "category_with_child_id=" are checked against
                // notCachedCategories.
                val categoryId = url.split("category_with_child_id=")[1].split("&")[0]
                // Example: a URL containing category_with_child_id=7&disponibility=order yields
                // categoryId 7; when the parameter is last, the second split keeps the whole
                // remainder.
                if (notCachedCategories.contains(categoryId)) {
                    Timber.d("====> cacheProducts category $categoryId is in notCachedCategories, do not cache")
                    return
                }
            }
            // A URL without an offset parameter counts as offset 0, so it is stamped like a first
            // page.
            val uri: Uri? = Uri.parse(url)
            // only the first page gets a timestamp
            val timestamp = if (uri != null && (uri.getQueryParameter("offset")?.toInt() ?: 0) == 0) System.currentTimeMillis() else null
            // Pages with a non-zero offset are stored without touching their timestamp field, so
            // clearCacheOfCategory judges them by whatever value the page already carries.
            cachedProducts[url] = results.apply { timestamp?.let { it2 -> this.timestamp = it2 } }
            Timber.d("====> cacheProducts total size = ${cachedProducts.size}")
        }

        fun clearProductCache() = productCache.clear()
        fun clearCachedProducts() = cachedProducts.clear()

        /**
         * Evicts a category's pages saved more than productsRefreshDelay milliseconds ago; a delay
         * of 0 disables eviction. Example: with delay 60000 and the current time 1000000, pages
         * stamped before 940000 are removed.
         */
        fun clearCacheOfCategory(categoryId: String) {
            Timber.d("====> clearCacheProductsOfCategory categoryId=$categoryId")
            val delay = ConfigRepository.productsRefreshDelay
            if (delay == 0) {
                return
            }
            val refreshTimestamp = System.currentTimeMillis() - delay
            // Keys are gathered first and removed afterwards because removing from a HashMap while
            // iterating its key set throws ConcurrentModificationException.
            val keysToRemove = mutableListOf<String>()
            for (key in cachedProducts.keys) {
                if (key.contains("category_with_child_id=$categoryId")) {
                    cachedProducts[key]?.let { productSavedTimestamp ->
                        if (productSavedTimestamp.timestamp < refreshTimestamp) {
                            keysToRemove.add(key)
                        }
                    }
                }
            }
            for (key in keysToRemove) {
                cachedProducts.remove(key)
            }
            Timber.d("====> clearCacheProductsOfCategory removed ${keysToRemove.size} entries")
        }

        /**
         * Clearing both fields moves fetchNextPage and hasMorePage off the custom URL path and
         * back to category-based paging.
         */
        fun resetCustomUrl() {
            Timber.d("====> resetCustomUrl")
            customUrl = null
            customUrlProductsFlow.value = null
        }

        fun setLastFetchedProducts(result: PaginatedResult<Product>) {
            Timber.d("=====> setLastFetchedProducts")
            lastFetchedProductsFlow.value = result
        }
    }

    /**
     * ========================================
     * properties
     * ========================================
     */
    private var catalogue: Catalogue? = null
    /**
     * Set true just before a listing request and false once it returns. Cache hits in
     * fetchProducts leave it unchanged, and fetchByProductId and fetchByProductIds never set it.
     */
    private var loading = false
    fun isLoading() = loading
    fun setLoading(loading: Boolean) {
        this.loading = loading
    }

    /**
     * ========================================
     * public methods
     * ========================================
     */
    fun fetchProductRecommendations(): Flow<DataResult<PaginatedResult<Product>>> {
        // Sends the whole cart to the recommendations endpoint and wraps the returned products as
        // one page at offset 0 whose count and limit both equal the number returned; for example,
        // 5 products give count 5 and limit 5. The page is stored in no listing flow, so
        // fetchNextPage cannot continue it.
        Timber.d("=====> fetchProductRecommendations")
        return flow {
            emit(DataResult(isLoading = true))
            setLoading(true)
            Timber.d("=====> fetchFrequentlyOrderedProducts API CALL")

            // All alternate keys joined by commas, e.g. keys A and B give "A,B"; null when the
            // alternates list is absent or empty.
            val recommendationsQuery: String? = MemberRepository.getAlternatesFlow().value?.takeIf { it.isNotEmpty() }?.joinToString(",") {
                "${it.key}"
            }

            val canteenId = WorkAddressRepository.getCachedAddress()?.canteenId
            // Each cart entry becomes one CartItemRecommendationBody; the map keys themselves are
            // not sent.
            val cartItems = CartManager.cartItemsMap

            val cartItemsRecommendation = ArrayList<CartItemRecommendationBody>(cartItems.size)

            // formulaList stays null, not an empty list, when the product has no formula content.
            for ((_, cartItem) in cartItems) {
                // map formulaContent entries to ApiFormulaInfo
                val formulaList = cartItem.product?.formulaContent?.takeIf { it.isNotEmpty() }
                    ?.map { formulaInfo ->
                        ApiFormulaInfo(formulaInfo.id.toInt())
                    }?.let { ArrayList(it) }.takeIf { it?.isNotEmpty() == true }

                // A missing or non-numeric product id becomes 0 instead of aborting the request;
                // e.g. "abc" or null both send productId 0.
                val idAsInt = try {
                    (cartItem.product?._id)?.toInt() ?: 0
                } catch (_: Exception) {
                    0
                }

                // productOption is sent only when isHotChoice is non-null.
                val productOption = cartItem.product?.isHotChoice?.let { ApiProductOption(it) }
                val productRecommendation = CartItemRecommendationBody(
                    productId = idAsInt,
                    quantity = cartItem.localQuantity,
                    formulaContent = formulaList,
                    productOption = productOption
                )

                cartItemsRecommendation.add(productRecommendation)
            }

            val body = CartProductsRecommendationBody(cartItemsRecommendation)
            val cartRecommendation = CartRecommendationBody(body)

            val result = safeApiCall(dispatcher = Dispatchers.IO) {
                MemberRepository.apiRenravia.getRecommendationsFromCart(
                    queryAlternate = recommendationsQuery,
                    canteenId = canteenId,
                    body = cartRecommendation
                )
            }
            // The loading flag is cleared before the result is inspected, so it is false on the
            // success and the error path alike.
            setLoading(false)

            when (result) {
                is Result2.Success -> {
                    // If the payload is not ApiProducts the safe cast yields null, and the flow
                    // ends after its loading emission with neither data nor error.
                    val data = result.data as? ApiProducts
                    val productsPaginatedResponse = data?.let {
                        PaginatedResult(
                            count = data.products.size,
                            results = map(data.products, MemberRepository.productMapper()),
                            offset = 0,
                            limit = it.products.size
                        )
                    }
                    productsPaginatedResponse?.let {
                        emit(DataResult(data = productsPaginatedResponse, isLoading = false, isComplete = true))
                    }
                }

                is Result2.Error -> {
                    emit(buildErrorResult(result, PaginatedResult::class.java))
                }

            }
        }
    }

    /**
     * Requests one page of most ordered products for the cached canteen and, on success, stores it
     * in mostOrderedProductsFlow before emitting. The page records the requested offset and limit
     * rather than values from the response, so fetchNextPage computes the next offset as offset
     * plus limit, e.g. 0 + 20 gives 20.
     */
    fun fetchTopMostOrderedProducts(offset: Int = 0, limit: Int = 20): Flow<DataResult<PaginatedResult<Product>>> {
        Timber.d("=====> fetchTopMostOrderedProducts offset=$offset limit=$limit")
        return flow {
            emit(DataResult(isLoading = true))
            setLoading(true)
            Timber.d("=====> fetchFrequentlyOrderedProducts API CALL")

            val canteenId = WorkAddressRepository.getCachedAddress()?.canteenId
            val result = safeApiCall(dispatcher = Dispatchers.IO) {
                MemberRepository.apiRenravia.getMostOrderedProducts(limit = limit, offset = offset, canteenId = canteenId)
            }
            setLoading(false)

            when (result) {
                is Result2.Success -> {
                    val data = result.data as? PaginatedResult<ApiProduct>
                    val paginatedResult = data?.let {
                        PaginatedResult(
                            count = data.count,
                            previous = data.previous,
                            next = data.next,
                            results = map(data.results, MemberRepository.productMapper()),
                            offset = offset,
                            limit = limit
                        )
                    }
                    if (paginatedResult != null) {
                        mostOrderedProductsFlow.value = paginatedResult
                        emit(DataResult(data = paginatedResult, isLoading = false, isComplete = true))
                    }
                }

                is Result2.Error -> {
                    emit(buildErrorResult(result, PaginatedResult::class.java))
                }
            }
        }
    }

    /**
     * Same flow shape as fetchTopMostOrderedProducts, but calls searchProducts with reloadingData
     * set and stores the page in orderedProductsFlow, which backs the ordered_products category.
     */
    fun fetchFrequentlyOrderedProducts(offset: Int = 0, limit: Int = 20): Flow<DataResult<PaginatedResult<Product>>> {
        Timber.d("=====> fetchFrequentlyOrderedProducts offset=$offset limit=$limit")
        return flow {
            emit(DataResult(isLoading = true))
            setLoading(true)
            Timber.d("=====> fetchFrequentlyOrderedProducts API CALL")

            val canteenId = WorkAddressRepository.getCachedAddress()?.canteenId
            val result = safeApiCall(dispatcher = Dispatchers.IO) {
                MemberRepository.apiRenravia.searchProducts(reloadingData = true, limit = limit, offset = offset, canteenId = canteenId)
            }
            setLoading(false)

            when (result) {
                is Result2.Success -> {
                    val data = result.data as? PaginatedResult<ApiProduct>
                    val paginatedResult = data?.let {
                        PaginatedResult(
                            count = data.count,
                            previous = data.previous,
                            next = data.next,
                            results = map(data.results, MemberRepository.productMapper()),
                            offset = offset,
                            limit = limit
                        )
                    }
                    if (paginatedResult != null) {
                        orderedProductsFlow.value = paginatedResult
                        emit(DataResult(data = paginatedResult, isLoading = false, isComplete = true))
                    }
                }

                is Result2.Error -> {
                    emit(buildErrorResult(result, PaginatedResult::class.java))
                }
            }
        }
    }

    /**
     * Starts a first-page category fetch. Every other query value comes from fetchProducts
     * defaults, and because no url is passed the page size there becomes 12.
     */
    suspend fun fetchProductsByCategory(categoryId: String?, sortBy: String?): Flow<DataResult<PaginatedResult<Product>>> =
        fetchProducts(
            categoryWithChildId = categoryId,
            sortBy = sortBy
        )

    /**
     * customUrl is assigned when this function is called, before the returned flow is collected.
     * Paging switches to the custom URL only once a successful collection has also set
     * customUrlProducts. The page size is fixed at 20, both in the request and in the stored
     * limit.
     */
    suspend fun fetchCustomUrlProducts(url: String?, offset: Int = 0): Flow<DataResult<PaginatedResult<Product>>> {
        customUrl = url

        Timber.d("=====> fetchCustomUrlProducts offset=$offset url=$url")
        return flow {
            emit(DataResult(isLoading = true))
            setLoading(true)
            Timber.d("=====> fetchCustomUrlProducts API CALL")

            // Inside withMarketingCatalogue, AppState.currentCatalogue holds the category's
            // operation key only while the request runs, and the previous catalogue is put back
            // afterwards.
            val result = withMarketingCatalogue {
                safeApiCall(dispatcher = Dispatchers.IO) {
                    MemberRepository.apiRenravia.getProductsPageByUrl(url.orEmpty(), limit = 20, offset = offset)
                }
            }

            when (result) {
                is Result2.Success -> {
                    setLoading(false)
                    val data = result.data as? PaginatedResult<ApiProduct>
                    val productsPaginatedResponse = data?.let {
                        PaginatedResult(
                            count = data.count,
                            previous = data.previous,
                            next = data.next,
                            results = map(data.results, MemberRepository.productMapper()),
                            offset = offset,
                            limit = 20
                        )
                    }
                    if (productsPaginatedResponse != null) {
                        customUrlProductsFlow.value = productsPaginatedResponse
                        emit(DataResult(data = productsPaginatedResponse, isLoading = false, isComplete = true))
                    }
                }

                is Result2.Error -> {
                    setLoading(false)
                    emit(buildErrorResult(result, PaginatedResult::class.java))
                }
            }
        }
    }

    /**
     * Picks the paging source in a fixed order. An active custom URL comes first. Next is the
     * ordered or most ordered listing when the current category has that type. Otherwise it
     * follows the next link of the last page fetchProducts produced.
     */
    suspend fun fetchNextPage(): Flow<DataResult<PaginatedResult<Product>>> {
        Timber.d("====> fetchNextPage 1 hashcode=${this.hashCode()}")
        Timber.d("====> fetchNextPage customUrl=$customUrl customUrlProducts=${customUrlProducts}")
        Timber.d("====> fetchNextPage customUrlProducts=${customUrlProducts}")

        if (customUrl != null && customUrlProducts != null) {
            // The next offset is the stored page's offset plus its limit, e.g. offset 20 with
            // limit 20 gives 40.
            val nextOffset = customUrlProducts?.let { it.offset + (customUrlProducts?.limit ?: 0) }
            Timber.d("====> fetchNextPage 2 nextOffset=$nextOffset")
            return if (nextOffset != null) {
                fetchCustomUrlProducts(customUrl!!, nextOffset)
            } else {
                fetchCustomUrlProducts(customUrl!!)
            }
        }

        if (CategoryRepository.currentCategory?.type == "ordered_products") {
            // With no ordered page stored yet the offset is null, and the first page at offset 0
            // is requested.
            val nextOffset = orderedProducts?.let { it.offset + (orderedProducts?.limit ?: 0) }
            return if (nextOffset != null) {
                fetchFrequentlyOrderedProducts(nextOffset)
            } else {
                fetchFrequentlyOrderedProducts()
            }
        }
        if (CategoryRepository.currentCategory?.type == "most_ordered_products") {
            val nextOffset = mostOrderedProducts?.let { it.offset + (mostOrderedProducts?.limit ?: 0) }
            return if (nextOffset != null) {
                fetchTopMostOrderedProducts(nextOffset)
            } else {
                fetchTopMostOrderedProducts()
            }
        }
        Timber.d("====> fetchNextPage 3 lastFetchedProducts.next=${lastFetchedProducts.next}")
        // When the last page has no next link, the null url makes fetchProducts assemble a default
        // first-page request with no category filter.
        return fetchProducts(url = lastFetchedProducts.next)
    }

    /**
     * Fetches a first page with is_on_sale=1 and no category filter, using fetchProducts defaults
     * for every other value.
     */
    suspend fun fetchAllProducts(): Flow<DataResult<PaginatedResult<Product>>> =
        fetchProducts(isOnSale = true)

    /**
     * Emits the mapped product, or nothing after the loading state when the payload is not an
     * ApiProduct. It neither reads nor writes any cache.
     */
    fun fetchByProductId(id: String): Flow<DataResult<Product>> {
        Timber.d("=====> fetchByProductId")
        return flow {
            emit(DataResult(isLoading = true))
            val canteenId = WorkAddressRepository.getCachedAddress()?.canteenId
            val result = withMarketingCatalogue {
                safeApiCall(dispatcher = Dispatchers.IO) {
                    MemberRepository.apiRenravia.fetchByProductId(id = id, canteenId = canteenId)
                }
            }

            when (result) {
                is Result2.Success -> {
                    val data = result.data as? ApiProduct
                    if (data != null) {
                        val product = mapApiProduct(data, MemberRepository.productMapper())
                        emit(DataResult(data = product, isLoading = false, isComplete = true))
                    }
                }

                is Result2.Error -> {
                    emit(buildErrorResult(result, Product::class.java))
                }
            }
        }
    }

    /**
     * Fetches several products in one request and maps each one with the shared product mapper,
     * keeping the order of the returned list.
     */
    fun fetchByProductIds(ids: List<String>): Flow<DataResult<List<Product>>> {
        Timber.d("=====> fetchByProductIds ids=${ids.joinToString(",")}")

        return flow {
            emit(DataResult(isLoading = true))
            val canteenId = WorkAddressRepository.getCachedAddress()?.canteenId
            Timber.d("=====> fetchByProductIds API CALL")

            val result = withMarketingCatalogue {
                safeApiCall(dispatcher = Dispatchers.IO) {
                    MemberRepository.apiRenravia.fetchByProductIds(ids = ids, canteenId = canteenId)
                }
            }

            when (result) {
                is Result2.Success -> {
                    val data = result.data as? List<ApiProduct>
                    val products = data?.let { list ->
                        list.map { apiProduct -> mapApiProduct(apiProduct, MemberRepository.productMapper()) }
                    }
                    if (products != null) {
                        emit(DataResult(data = products, isLoading = false, isComplete = true))
                    }
                }

                is Result2.Error -> {
                    emit(buildErrorResult(result, List::class.java))
                }
            }
        }
    }

    /**
     * Follows the same source order as fetchNextPage, so the answer concerns the listing the next
     * call would page. On the default path an absent or blank next link means there are no more
     * pages.
     */
    fun hasMorePage(): Boolean {
        Timber.d("====> hasMorePage 1")
        if (customUrl != null && customUrlProducts != null) {
            customUrlProducts?.let {
                Timber.d("====> hasMorePage 2 customUrlProducts!!.next != null")
                return it.next != null
            }
        }
        if (CategoryRepository.currentCategory?.type == "ordered_products") {
            Timber.d("====> hasMorePage 3")
            return orderedProducts?.let { it.next != null } ?: false
        }
        if (CategoryRepository.currentCategory?.type == "most_ordered_products") {
            Timber.d("====> hasMorePage 4")
            return mostOrderedProducts?.let { it.next != null } ?: false
        }
        Timber.d("====> hasMorePage 5")
        return lastFetchedProducts.next?.isNotBlank() == true
    }

    /**
     * Changes nothing unless the current category's operation has an apiKey. In that case the
     * current catalogue is saved in this instance and replaced by a CatalogueExtra carrying the
     * key and an empty second value.
     */
    fun applyMarketingCatalogue() {
        val apiKey = CategoryRepository.currentCategory?.operation?.apiKey
        if (apiKey != null) {
            catalogue = AppState.currentCatalogue // save current catalogue to restore it later
            AppState.currentCatalogue = CatalogueExtra(apiKey, "")
        }
    }

    /**
     * Restores the saved catalogue and forgets it. When nothing was saved it does nothing, so
     * AppState stays as it is.
     */
    fun releaseCatalogue() {
        catalogue?.let {
            AppState.currentCatalogue = it
            catalogue = null // reset catalogue
        }
    }

    /** Runs [block] with the marketing catalogue applied, and releases it however the block ends. */
    inline fun <T> withMarketingCatalogue(block: () -> T): T {
        // Because the function is inline, the block may contain suspend calls such as safeApiCall
        // when it is used inside a flow builder.
        applyMarketingCatalogue()
        try {
            return block()
        } finally {
            releaseCatalogue()
        }
    }

    /**
     * Builds the final products URL, either by reusing a paging url or by assembling parameters.
     * It then returns a flow that serves that exact URL from cachedProducts or, on a miss, fetches
     * it, caches it and records it as the last fetched page. When url is non-blank, its own query
     * values replace the other arguments.
     */
    private fun fetchProducts(url: String? = null,
                              categoryWithChildId: String? = null,
                              disponibility: String? = "order",
                              onlyInStock: Boolean = true,
                              isFlat: Boolean = true,
                              isOnSale: Boolean? = null,
                              limit: Int = 20,
                              sortBy: String? = null,
                              forceFetch: Boolean = true): Flow<DataResult<PaginatedResult<Product>>> {

        Timber.d("=====> fetchProducts categoryWithChildId=$categoryWithChildId pUrl=$url")
        Timber.d("=====> fetchProducts disponibility=$disponibility onlyInStock=$onlyInStock isFlat=$isFlat isOnSale=$isOnSale forceFetch=$forceFetch")
        Timber.d("=====> fetchProducts pSortBy=$sortBy")


        // The l-prefixed copies start from the arguments and are overwritten below by values
        // parsed from url when one is given.
        var lLimit = limit
        var lIsFlat: Boolean = isFlat
        var lCategoryWithChildId: String? = categoryWithChildId
        var lDisponibility: String? = disponibility
        var lOnlyInStock: Boolean = onlyInStock
        var lIsOnSale: Boolean? = isOnSale
        var lSortBy: String? = sortBy
        var queryAlternate: String? = null
        var responseAlternate: String? = null

        // By default the first alternate key filters the query and all keys, comma-joined, go into
        // response_alternates; e.g. keys A and B give filter A and response "A,B".
        MemberRepository.getAlternatesFlow().value?.takeIf { it.isNotEmpty() }?.let {
            queryAlternate = it[0].key
            responseAlternate = it.joinToString(",") {
                "${it.key}"
            }
        }
        Timber.d("=====> queryAlternate=$queryAlternate")
        Timber.d("=====> responseAlternate=$responseAlternate")

        var canteenId = WorkAddressRepository.getCachedAddress()?.canteenId
        // A non-empty alternate on the current category overrides both values; e.g. category
        // alternate C makes both the filter and the response C.
        CategoryRepository.currentCategory?.run {
            if (alternate?.isNotEmpty() == true) {
                queryAlternate = alternate
                responseAlternate = alternate
            }
        }
        Timber.d("=====> canteenId=$canteenId")
        val queryParams = HashMap<String, String?>()
        var previousQueryAlternate: String? = null
        var previousResponseAlternate: String? = null
        var off = 0

        if (url != null && url.isNotBlank()) {
            // if url is not null, it contains query parameters, we should use them to fetch products
            val uri = Uri.parse(url)
            // Every value below comes from the url, so a parameter the url lacks resets to its
            // fallback. stock or flat without the value 1 become false, a missing limit becomes
            // 20, a missing offset becomes 0, and canteen_id becomes null instead of the cached
            // address's id.
            lCategoryWithChildId = uri.getQueryParameter("category_with_child_id")
            lDisponibility = uri.getQueryParameter("disponibility") ?: "order"
            lOnlyInStock = uri.getQueryParameter("stock")?.toInt() == 1
            lIsFlat = uri.getQueryParameter("flat")?.toInt() == 1
            lIsOnSale = uri.getQueryParameter("is_on_sale")?.let { it.toInt() == 1 }
            lLimit = uri.getQueryParameter("limit")?.toInt() ?: 20
            off = uri.getQueryParameter("offset")?.toInt() ?: 0
            lSortBy = uri.getQueryParameter("sort_by")
            previousQueryAlternate = uri.getQueryParameter("filter_alternate")
            previousResponseAlternate = uri.getQueryParameter("response_alternates")
            canteenId = uri.getQueryParameter("canteen_id")

            // The page size read from the url is scaled: below 100 it is multiplied by 10, so 12
            // becomes 120, and 100 or more becomes 120. This value goes to the API call and into
            // any rebuilt URL.
            if (lLimit < 100) {
                lLimit = lLimit * 10
            } else {
                lLimit = 120
            }
            Timber.d(
                "=====> extracted params from Uri.parse " +
                        "categoryWithChildId=$lCategoryWithChildId disponibility=$lDisponibility onlyInStock=$lOnlyInStock" +
                        " isFlat=$lIsFlat isOnSale=$lIsOnSale limit=${lLimit} sortBy=$lSortBy" +
                        " queryAlternate=${queryAlternate} responseAlternate=${responseAlternate}" + "canteenId=${canteenId}"
            )

        } else {
            // First-page requests always use 12 items, whatever limit the caller passed.
            lLimit = 12
            queryParams.put("disponibility", lDisponibility)
            queryParams.put("stock", lOnlyInStock.toString())
            queryParams.put("limit", lLimit.toString())

            lCategoryWithChildId?.let { queryParams.put("category_with_child_id", it) }
            lIsOnSale?.let { queryParams.put("is_on_sale", it.toString()) }
            queryParams.put("flat", lIsFlat.toString())
            lSortBy?.let { queryParams.put("sort_by", it.toString()) };
            queryAlternate?.let { queryParams.put("filter_alternate", it) }
            responseAlternate?.let { queryParams.put("response_alternates", it) }
            canteenId?.let { queryParams.put("canteen_id", it) }
        }

        val builder = StringBuilder("${ApiSettings.baseUrl}products/?")
        // For a paging url, this compares the alternates stored in that url with the current ones.
        // A url carrying filter_alternate=A while the category now uses C forces a rebuild.
        // Without a url both previous values are null.
        val hasQueryAlternatesChanged =
            (previousQueryAlternate != queryAlternate) || (previousResponseAlternate != responseAlternate)

        // Stripping the base prefix before appending keeps it from appearing twice; a url with any
        // other prefix is appended whole after the base.
        if (url != null && url.isNotBlank() && hasQueryAlternatesChanged == false) {
            // url is not null and we do not modify the query alternates, we can use it directly
            builder.append(url.replace("${ApiSettings.baseUrl}products/?", ""))
        } else {
            // Rebuilt URLs put category_with_child_id first, followed by &, which is the pattern
            // matchesCacheKey looks for.
            if (lCategoryWithChildId != null && lCategoryWithChildId.isNotBlank()) {
                builder.append("category_with_child_id=${lCategoryWithChildId}&")
            }

            builder.append("disponibility=$lDisponibility")
            builder.append("&flat=${AppUtils.booleanToInt(lIsFlat)}")
            builder.append("&limit=$lLimit")
            builder.append("&stock=${AppUtils.booleanToInt(lOnlyInStock)}")
            if (lIsOnSale != null) {
                builder.append("&is_on_sale=${AppUtils.booleanToInt(lIsOnSale!!)}")
            }
            if (lSortBy != null) {
                builder.append("&sort_by=${lSortBy}")
            }
            builder.append("&filter_alternate=$queryAlternate")
            builder.append("&response_alternates=$responseAlternate")
            if (canteenId != null) {
                builder.append("&canteen_id=${canteenId}")
            }
        }

        val finalUrl = builder.toString()
        if (forceFetch || fetchFlow == null) {
            // The flow is cold: the cache lookup and the request run anew each time it is
            // collected, always for the finalUrl captured here.
            fetchFlow = flow {
                emit(DataResult(isLoading = true))
                // A cache hit emits the stored page and updates lastFetchedProducts without a
                // network call or any change to the loading flag.
                val cachedResult = getProductsFromCache(finalUrl)
                if (cachedResult != null) {
                    setLastFetchedProducts(cachedResult)
                    emit(DataResult(data = cachedResult, isLoading = false, isComplete = true))
                } else {
                    setLoading(true)
                    val result = safeApiCall(dispatcher = Dispatchers.IO) {
                        // The full URL already carries its query; the limit and offset passed
                        // alongside are 12 and 0 for first pages, or the scaled limit and the
                        // url's own offset when paging.
                        MemberRepository.apiRenravia.getProductsPageByUrl(finalUrl, limit = lLimit, offset = off)
                    }
                    setLoading(false)

                    when (result) {
                        is Result2.Success -> {
                            val data = result.data as? PaginatedResult<ApiProduct>
                            if (data != null) {
                                val paginatedResult = PaginatedResult(
                                    count = data.count,
                                    previous = data.previous,
                                    next = data.next,
                                    results = map(data.results, MemberRepository.productMapper()),
                                    offset = off,
                                    limit = lLimit
                                )
                                // cacheProducts stamps this same object, so the last fetched page
                                // shares its timestamp. Pages of excluded categories are not
                                // cached but still become the last fetched page.
                                cacheProducts(finalUrl, paginatedResult)
                                setLastFetchedProducts(paginatedResult)
                                emit(DataResult(data = paginatedResult, isLoading = false, isComplete = true))
                            }
                        }

                        is Result2.Error -> {
                            emit(buildErrorResult(result, PaginatedResult::class.java))
                        }
                    }
                }
            }
        }

        return fetchFlow!!
    }

    // turns an API error into a finished result, fills its message and reports it
    private fun <T> buildErrorResult(error: Result2.Error, dataType: Class<*>): DataResult<T> {
        // Exactly one of three branches runs: network error, unknown error, or a backend response
        // whose body may hold validation details. Each branch builds an exception that is recorded
        // in Crashlytics, so every error result is reported.
        val dataResult = DataResult<T>(error = error, isLoading = false, isComplete = true)
        var details = ""
        val exception: Exception
        if (dataResult.error?.isNetworkError == true) {
            Timber.d("====> isNetworkError")
            // Messages come from string resources; when App.context is null the message is an
            // empty string.
            dataResult.error?.message = App.context?.getString(R.string.errorNetwork) ?: ""
            exception = NetworkErrorException(
                "dataType:${dataType.typeName} -- errorMessage:${dataResult.error?.message}"
            )
        } else if (dataResult.error?.isUnknownError == true) {
            Timber.d("====> isUnknownError")
            dataResult.error?.message = App.context?.getString(R.string.errorUnknown) ?: ""
            exception = UnknownErrorException(
                "dataType:${dataType.typeName} -- errorMessage:${dataResult.error?.message}"
            )
        } else {
            Timber.d("====> ${dataResult.error?.code} ${dataResult.error?.statusMessage}")
            // HTTP 401 is flagged as unauthorized but still goes through the body parsing and
            // message handling below.
            if (dataResult.error?.code == 401) {
                dataResult.error?.isUnauthorized = true
            }
            // The error body is parsed from JSON. When that yields a validation error, its message
            // (if any) and its field errors are used; otherwise the generic unknown-error text is
            // set.
            val validationError = dataResult.error?.errorBody?.let {
                GsonUtils.fromJson(GsonProvider.gson(), it, ApiGeneralError::class.java) as ApiValidationError?
            }
            if (validationError != null) {
                validationError.message?.let { dataResult.error?.message = it }
                dataResult.error?.errors = validationError.errors
            } else {
                dataResult.error?.message = App.context?.getString(R.string.errorUnknown) ?: ""
            }
            // Example: one entry with key email and value invalid gives details "[email,
            // invalid]"; several entries are joined with ", ".
            dataResult.error?.errors?.let { errors ->
                details = errors.map { (key, value) -> "[$key, $value]" }.joinToString()
            }
            // dataType only labels the exception message with the class's type name; it does not
            // affect the returned DataResult.
            exception = BackendErrorException(
                "dataType:${dataType.typeName} -- errorMessage:${dataResult.error?.message}, $details"
            )
        }
        Firebase.crashlytics.recordException(exception)
        Timber.d("====> result=$dataResult")
        return dataResult
    }
}
