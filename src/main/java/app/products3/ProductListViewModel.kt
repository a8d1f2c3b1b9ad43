/*
 * Holds the product list, a product detail and a category banner for the category taken from
 * CategoryRepository, and publishes them through LiveData. Loading the list first tries the cached
 * pages in ProductRepository. Only when there are none does it launch a fetch, chosen by the
 * category's custom URL or else its type. Every fetch collects a repository flow and publishes
 * data only from an emission that is complete, has no error and carries data. Paging goes through
 * fetchNextPage, guarded by a flag, while a pending category name and the cart's pending product
 * id support deferred navigation and cart actions.
 */
package app.products3

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.recycler.OneTimeEvent
import com.renravia.labellevie.data.models.response.PaginatedResult
import com.renravia.labellevie.data.repositories.CartRepository
import com.renravia.labellevie.data.repositories.CategoryRepository
import com.renravia.labellevie.data.repositories.ConfigRepository
import com.renravia.labellevie.data.repositories.ProductRepository
import com.renravia.labellevie.domain.entities.Banner
import com.renravia.labellevie.domain.entities.Category
import com.renravia.labellevie.domain.entities.Product
import com.renravia.labellevie.domain.entities.SortBy
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * Passing loadBanner = false skips the banner lookup during init.
 */
class ProductListViewModel(
    loadBanner: Boolean = true
) : ViewModel() {

    /**
     * Set by setPendingCategoryName and consumed at most once by applyPendingCategory.
     */
    private var pendingCategoryName: String? = null
    // expose un livedata avec la liste de produits
    private val _products = MutableLiveData<List<Product>?>()
    val products: LiveData<List<Product>?>
        get() = _products
    /**
     * Passed as a string both to the cache lookup and to the category fetch, so a different order
     * selects different cached pages.
     */
    private var sortBy: SortBy? = null
    /**
     * Blocks overlapping next-page requests; it is cleared on any complete emission, including one
     * with an error.
     */
    private var isLoadingNextPage = false

    private var currentCategory: Category? = null

    /**
     * Cache lookups and setLastFetchedProducts are called on ProductRepository itself, while every
     * fetch goes through this instance.
     */
    val repository: ProductRepository by lazy {
        ProductRepository()
    }

    // expose un livedata avec les details d'un produit
    private val _productDetail = MutableLiveData<Product?>()
    val productDetail: LiveData<Product?>
        get() = _productDetail
    /**
     * Only written when ConfigRepository returns a banner, so a null result keeps the previous
     * value.
     */
    private val banner = MutableLiveData<Banner?>()
    val navigationEvents = MutableLiveData<OneTimeEvent<String>>()


    /**
     * The category is read once here; later changes must go through setCurrentCategory.
     */
    init {
        currentCategory = CategoryRepository.currentCategory
        // fetch to get banner
        if (loadBanner)
            loadProductBanner()
    }

    /**
     * Without a current category no banner is looked up.
     */
    fun loadProductBanner() {
        currentCategory?.let { category ->
            Timber.d("====> loadProductBanner for category ${category.name} id=${category.id}")
            ConfigRepository.getBannerForCategory(category.id)?.let {
                banner.value = it
            }
        }
    }

    /**
     * Returns true only when cached pages fill the list synchronously; it returns false when a
     * fetch was launched, when no fetch matched, or when there is no category.
     */
    fun loadProductsOfCategory(): Boolean {
        val selected = this.currentCategory
        Timber.d("====> loadProductsOfCategory category=$selected hashcode=${this.hashCode()}")
        currentCategory?.let { category ->
            Timber.d("====> loadProductsOfCategory id=${category.id} currentCategory=$category hashcode=${this.hashCode()}")
            // check for cached products matching category
            val cachedPaginatedResults: List<PaginatedResult<Product>> =
                ProductRepository.getAllCachedProductsOfCategory(
                    category.id, sortBy?.toString()
                )
            if (cachedPaginatedResults.isNotEmpty()) {
                Timber.d("====> cachedPaginatedResults.isNotEmpty")
                val resList = arrayListOf<Product>()
                // Pages are appended in cache order; for example two cached pages of 20 and 12
                // products give a list of 32.
                cachedPaginatedResults.map {
                    Timber.d("====> cachedPaginatedResults it.url=${it.url}")
                    resList.addAll(it.results)
                }
                _products.value = resList
                Timber.d("====> loadProductsOfCategory id=${category.id} _products.size=${_products.value?.size}")
                // The last cached page is recorded as the last fetched one, so paging goes on after it.
                ProductRepository.setLastFetchedProducts(cachedPaginatedResults.last())
                return true
            }
            else
            {
                Timber.d("====> cachedPaginatedResults is Empty, so we need to fetch category from server")
            }
            // fetch category products
            category.content?.url?.takeIf { it.isNotEmpty() }?.let { url ->
                fetchProductsFromCustomUrl(url)
                return false
            }
            // A type outside these four starts no fetch, leaving the list as it was.
            when(category.type) {
                "standard" -> fetchProductsByCategory(category.id)
                "promo" -> fetchProductsOnSale()
                "most_ordered_products" -> fetchTopMostOrderedProducts()
                "ordered_products" -> fetchFrequentlyOrderedProducts()
            }
        }
        return false
    }

    /**
     * The name is cleared before navigating, so a repeated call does not navigate twice.
     */
    fun applyPendingCategory() {
        pendingCategoryName?.let {
            pendingCategoryName = null
            navigateToCategory(it)
        }
    }

    /**
     * True only when a pending product id exists and a product with that id is in the current
     * list.
     */
    fun isPendingProductInList() : Boolean {
        if(CartRepository.getPendingProductId()!=null){
            products.value?.find { it.id == CartRepository.getPendingProductId() }?.let {
                return true
            }
        }
        return false
    }

    fun navigateToCategory(catName: String) {
        navigationEvents.value = OneTimeEvent(catName)
    }

    /**
     * A null category keeps the previous sort order instead of clearing it.
     */
    fun setCurrentCategory(category: Category?) {
        currentCategory = category
        category?.let {
            sortBy = CategoryRepository.getSortBy(it)
        }
    }

    fun setPendingCategoryName(catName: String) {
        pendingCategoryName = catName
    }

    /**
     * Requires a current category, since the !! throws otherwise; the choice is stored per
     * category in CategoryRepository.
     */
    fun setSortBy(_sortBy: SortBy?) {
        sortBy = _sortBy
        CategoryRepository.setSortBy(currentCategory!!, _sortBy)
    }

    fun getSortBy(): SortBy? {
        return sortBy
    }

    /**
     * Also resets the repository's custom URL, so later paging does not continue from it.
     */
    fun clearList() {
        Timber.d("====> clearList")
        _products.value = null
        ProductRepository.resetCustomUrl()
    }

    /**
     * Clears the pending id that isPendingProductInList and findPendingProduct compare against.
     */
    fun clearPendingProductForCart() {
        Timber.d( "====> clearProductPendingForAdditionToCart")
        CartRepository.setPendingProductId(null)
    }

    fun hasProducts(): Boolean {
        return !_products.value.isNullOrEmpty()
    }

    fun hasNextPage(): Boolean {
        return repository.isLoading()
    }


    /**
     * A complete, successful emission replaces the whole list with that emission's results; a
     * failed one keeps the list and only releases the guard.
     */
    fun fetchNextPage() {
        Timber.d("======> fetchNextPage hashcode=${this.hashCode()}")
        if(isLoadingNextPage) return
        isLoadingNextPage = true
        viewModelScope.launch {
            repository.fetchNextPage()
                .collect {
                    if (it.isComplete) {
                        isLoadingNextPage = false
                        if (it.error == null && it.data != null) {
                            Timber.d("======> fetchNextPage it.isComplete hashcode=${this.hashCode()}")
                            _products.value = it.data?.results
                        }
                    }
                }
        }
    }

    /**
     * Intermediate or failed emissions leave the current detail unchanged.
     */
    fun fetchProduct(id: String) {
        Timber.d("======> fetchProduct id=$id")
        viewModelScope.launch {
            repository.fetchByProductId(id)
                .collect {
                    if (it.isComplete && it.error == null && it.data != null) {
                        Timber.d("======> fetchProduct it.isComplete")
                        _productDetail.value = it.data
                    }
                }
        }
    }

    /**
     * Returns the first product whose id equals the pending id, or null when the list is unset or
     * nothing matches.
     */
    fun findPendingProduct(): Product? {
        products.value?.find { it.id == CartRepository.getPendingProductId() }?.let {
            return it
        }
        return null
    }

    fun isCacheAvailable(): Boolean {
        return repository.hasMorePage()
    }

    /**
     * Used for the "ordered_products" type; only the final successful results replace the list.
     */
    private fun fetchFrequentlyOrderedProducts() {
        Timber.d("======> fetchFrequentlyOrderedProducts")
        viewModelScope.launch {
            repository.fetchFrequentlyOrderedProducts()
                .collect {
                    if (it.isComplete && it.error == null && it.data != null) {
                        Timber.d("======> fetchFrequentlyOrderedProducts it.isComplete")
                        _products.value = it.data?.results
                    }
                }
        }
    }

    /**
     * The current sort order is sent with the category id, matching the key used for the cache
     * lookup.
     */
    private fun fetchProductsByCategory(id: String) {
        Timber.d("======> fetchProductsByCategory id=$id")
        viewModelScope.launch {
            repository.fetchProductsByCategory(id, sortBy?.toString())
                .collect {
                    if (it.isComplete && it.error == null && it.data != null) {
                        Timber.d("======> fetchProductsByCategory it.isComplete")
                        _products.value = it.data?.results
                    }
                }
        }
    }

    /**
     * Used whenever the category's content URL is non-empty, whatever its type.
     */
    private fun fetchProductsFromCustomUrl(customUrl: String) {
        Timber.d("======> fetchProductsFromCustomUrl = $customUrl")
        viewModelScope.launch {
            repository.fetchCustomUrlProducts(customUrl)
                .collect {
                    if (it.isComplete && it.error == null && it.data != null) {
                        Timber.d("======> fetchProductsFromCustomUrl it.isComplete")
                        _products.value = it.data?.results
                    }
                }
        }
    }

    /**
     * The "promo" type is served by fetchAllProducts; a failure leaves the previous list in place.
     */
    private fun fetchProductsOnSale() {
        Timber.d("======> fetchProductsOnSale")
        viewModelScope.launch {
            repository.fetchAllProducts()
                .collect {
                    if (it.isComplete && it.error == null && it.data != null) {
                        Timber.d("======> fetchProductsOnSale it.isComplete")
                        _products.value = it.data?.results
                    }
                }
        }
    }

    /**
     * Used for the "most_ordered_products" type; intermediate emissions are ignored.
     */
    private fun fetchTopMostOrderedProducts() {
        Timber.d("======> fetchTopMostOrderedProducts")
        viewModelScope.launch {
            repository.fetchTopMostOrderedProducts()
                .collect {
                    if (it.isComplete && it.error == null && it.data != null) {
                        Timber.d("======> fetchTopMostOrderedProducts it.isComplete")
                        _products.value = it.data?.results
                    }
                }
        }
    }
}
