/*
 * View model for a product list screen. It exposes cart items, a list of collection items, a list
 * of products, a category banner and one-shot category-name events as LiveData. Choosing a
 * category stores it, and that category's sort order, in the shared CategoryRepository.
 * loadCollectionItems then serves cached pages if there are any; otherwise it picks a fetch by the
 * category's url or type. Each fetch launches a coroutine in viewModelScope and posts only
 * complete, error-free results. Paging goes through productRepository for custom categories and
 * through categoryRepository for all others, so a category must be set before loading, sorting or
 * paging.
 */
package app.products

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import app.cart.CartManager
import app.recycler.OneTimeEvent
import checkout.CollectionItem
import com.renravia.labellevie.data.repositories.CategoryRepository
import com.renravia.labellevie.data.repositories.CollectionItemsRepository
import com.renravia.labellevie.data.repositories.ConfigRepository
import com.renravia.labellevie.data.repositories.ProductRepository
import com.renravia.labellevie.data.repositories.RecipeRepository
import com.renravia.labellevie.domain.entities.Banner
import com.renravia.labellevie.domain.entities.Category
import com.renravia.labellevie.domain.entities.Product
import com.renravia.labellevie.domain.entities.SortBy
import kotlinx.coroutines.launch
import timber.log.Timber

class ProductListViewModel(loadBanner : Boolean = true) : ViewModel() {

    /**
     * Cart contents as LiveData; asLiveData collects the cart flow only while the LiveData has
     * active observers.
     */
    val productsLive = CartManager.getCartItemsFlow().asLiveData()

    /**
     * Built on first access. The cached path in loadCollectionItems calls the type's own companion
     * functions, not this instance.
     */
    val categoryRepository: CollectionItemsRepository by lazy { createCategoryRepository() }
    val productRepository : ProductRepository by lazy {createProductRepository()}
    val recipeRepository = RecipeRepository

    private val _itemsLive = MutableLiveData<List<CollectionItem>?>()
    val itemsLive: LiveData<List<CollectionItem>?>
        get() = _itemsLive
    private val _collectionLive = MutableLiveData<List<Product>?>()
    val collectionLive: LiveData<List<Product>?>
        get() = _collectionLive
    private val _bannerLive: MutableLiveData<Banner?> = MutableLiveData()
    val bannerLive: LiveData<Banner?>
        get() = _bannerLive
    /**
     * Every posted category name arrives wrapped in a new OneTimeEvent.
     */
    val categoryLive: MutableLiveData<OneTimeEvent<String>> = MutableLiveData()

    private var _sortBy : SortBy? = null
    private var _currentCategory: Category? = null
    private var categoryId: String? = null
    /**
     * Held here until postPendingCategoryName sends it out through categoryLive.
     */
    private var pendingCategoryName: String? = null

    init {
        if(loadBanner) {
            loadProductBanner()
        }
    }

    private fun createProductRepository(): ProductRepository {
        return ProductRepository()
    }

    private fun createCategoryRepository(): CollectionItemsRepository {
        return CollectionItemsRepository()
    }


    // True for the special product categories and for categories with a direct url
    fun isCustomCategory() : Boolean {
        // Reads the repository's shared current category, not this view model's _currentCategory.
        // setCategoryById keeps the two in step; setCurrentCategory alone does not. Example: a
        // "standard" category whose url is empty returns false, so paging uses categoryRepository.
        return (CategoryRepository.currentCategory?.type == "most_ordered_products"
                || CategoryRepository.currentCategory?.type == "ordered_products"
                || CategoryRepository.currentCategory?.type == "promo"
                || CategoryRepository.currentCategory?.content?.url?.isNotEmpty() == true)
    }

    /**
     * Must branch the same way as fetchNextPage, so the repository that is asked whether more
     * pages exist is the one that fetches them.
     */
    fun hasMorePages() : Boolean {
        val singleCategory = isCustomCategory()

        return if(singleCategory) {
            productRepository.hasMorePage()
        } else {
            categoryRepository.hasNextPage()
        }
    }

    val sortBy: SortBy?
        get() = _sortBy

    val currentCategory : Category?
        get() = _currentCategory

    fun clearList() {
        Timber.d("====> clearList")
        // Null, not an empty list, so observers receive a null value after a clear. The shared
        // custom url in ProductRepository is reset along with it.
        _itemsLive.value = null
        ProductRepository.resetCustomUrl()
    }

    /**
     * A null id only stores null and leaves both the repository's and this view model's current
     * category as they were.
     */
    fun setCategoryById(id : String?) {
        categoryId = id

        id?.let {
            val category = CategoryRepository.findCategory(it)

            CategoryRepository.changeCurrentCategory(category)
            setCurrentCategory(category)
        }
    }

    /**
     * When category is null, _sortBy keeps its previous value; otherwise it is restored from the
     * sort stored for that category in CategoryRepository.
     */
    fun setCurrentCategory(category : Category?) {
        _currentCategory = category

        category?.let {
            _sortBy = CategoryRepository.getSortBy(it)
        }
    }

    fun setSortBy(sort : SortBy?) {
        _sortBy = sort
        // Precondition: a current category must be set, because the !! throws NullPointerException
        // otherwise. The new sort is saved per category in CategoryRepository.
        CategoryRepository.setSortBy(currentCategory!!,sort)
    }

    fun setPendingCategoryName(name : String?) {
        pendingCategoryName = name
    }

    fun postPendingCategoryName() {
        pendingCategoryName?.let {
            // Cleared before posting, so calling this twice posts the name only once.
            pendingCategoryName = null
            postCategoryName(it)
        }
    }

    fun loadProductBanner() {
        // Posts only when a category is set and a banner exists for its id. A missing banner
        // leaves the previous banner value in place.
        currentCategory?.let {
            Timber.d("====> loadProductBanner for category ${it.name} id=${it.id}")
            val banner = ConfigRepository.getBannerForCategory(it.id)

            banner?.let {
                _bannerLive.value = it
            }
        }
    }

    fun postCategoryName(catName : String) {
        categoryLive.value = OneTimeEvent(catName)
    }


    /**
     * Returns true only when cached pages were delivered to itemsLive right away. False means
     * either a fetch was launched and its result arrives later, or there was nothing to do.
     */
    fun loadCollectionItems() : Boolean {
        Timber.d("====> loadCollectionItems")

        currentCategory?.let { category ->
            Timber.d("====> loadCollectionItems id=${category.id} currentCategory=${category}")

            val cachedPaginatedResults =
                CollectionItemsRepository.findCachedResults(category.id, sortBy?.toString())
            if (cachedPaginatedResults.isNotEmpty()) {
                Timber.d("====> cachedPaginatedResults.isNotEmpty")
                val items = arrayListOf<CollectionItem>()
                // Flattens all cached pages in order and keeps only CollectionItem entries. For
                // example, cached pages holding 20 and 12 items give a list of 32.
                cachedPaginatedResults.forEach { results ->
                    items.addAll(results.results.filterIsInstance<CollectionItem>())
                }
                _itemsLive.value = items

                Timber.d("====> loadCollectionItems id=${category.id} items.size=${_itemsLive.value?.size}")

                // Take the last cached page
                val paginatedResult = cachedPaginatedResults.last()

                // Only the newest cached page is passed to saveResult; the earlier pages are
                // already in the flattened list.
                CollectionItemsRepository.saveResult(paginatedResult)

                return true
            } else {
                Timber.d("====> cachedPaginatedResults is Empty, so we need to fetch category from server")

                // Categories with a direct url
                val url = category.content?.url
                // A non-empty url takes precedence over the type-based dispatch below. Recipe
                // types go to the recipe fetch, and every other type goes to the product fetch.
                if(!url.isNullOrEmpty()) {
                    // Recipe categories
                    if (category.type == "recipes" || category.type == "recipes_favorites" || category.type == "recipes_purchased") {
                        fetchRecipesFromCustomUrl(url)
                        return false
                    }

                    fetchProductsFromCustomUrl(url)
                    return false
                }

                // The first three branches post to collectionLive, while "standard" posts to
                // itemsLive. Types not listed here fetch nothing, and the method returns false.
                when (category.type) {
                    "most_ordered_products" -> {
                        fetchTopMostOrderedProducts()
                    }

                    "ordered_products" -> {
                        fetchFrequentlyOrderedProducts()
                    }

                    "promo" -> {
                        fetchProductsOnSale()
                    }

                    "standard" -> {
                        fetchCollectionItemsByCategory(category.id)
                    }
                }
            }
        }

        return false
    }

    fun fetchCollectionItemsByCategory(id: String) {
        Timber.d("======> fetchCollectionItemsByCategory id=$id")

        viewModelScope.launch {
            categoryRepository.fetchCollectionItemsByCategory(id, sortBy?.toString())
                .collect { res ->
                    if (res.isComplete && res.error == null && res.dataValue != null) {
                        Timber.d("======> fetchProductsByCategory it.isComplete")
                        // The fetched page replaces the whole itemsLive value.
                        _itemsLive.value = res.dataValue?.results
                    }
                }
        }
    }

    fun fetchNextPage() {
        Timber.d("======> fetchNextPage")

        viewModelScope.launch {

            // Uses the same branch as hasMorePages. Custom categories page through
            // productRepository; the others page through categoryRepository.
            if(!isCustomCategory()) {
                categoryRepository.fetchNextPage()
                    .collect { res ->
                        if (res.isComplete && res.error == null && res.dataValue != null) {
                            Timber.d("======> fetchNextPage it.isComplete")
                            // Replaces itemsLive with whatever results the repository returns for
                            // this call.
                            _itemsLive.value = res.dataValue?.results
                        }
                    }
            } else {
                productRepository.fetchNextPage().collect { res ->
                    if (res.isComplete && res.error == null && res.dataValue != null) {
                        Timber.d("======> fetchNextPage it.isComplete")
                        // Each product is wrapped as a CollectionItem of type "product" keyed by
                        // its id, so itemsLive holds the same element type on both branches.
                        _itemsLive.value = res.dataValue?.results?.map {
                            CollectionItem(
                                type = "product",
                                typeId = it.id,
                                product = it
                            )
                        }
                    }
                }
            }
        }
    }

    fun fetchProductsByIds(ids: List<String>) {
        Timber.d("======> fetchProductByIds ids=$ids")

        viewModelScope.launch {
            productRepository.fetchByProductIds(ids).collect { res ->
                if (res.isComplete && res.error == null && res.dataValue != null) {
                    Timber.d("======> fetchProductByIds it.isComplete")
                    // Results go to collectionLive as plain products, not to itemsLive.
                    _collectionLive.value = res.dataValue
                }
            }
        }
    }

    fun fetchProductsFromCustomUrl(url : String) {
        Timber.d("====> fetchProductsFromCustomUrl url=$url")

        viewModelScope.launch {
            // Products from the url are wrapped as "product" collection items, the same as
            // custom-category paging in fetchNextPage.
            productRepository.fetchCustomUrlProducts(url).collect { res ->
                if (res.isComplete && res.error == null && res.dataValue != null) {
                    Timber.d("====> fetchProductsFromCustomUrl it.isComplete")

                    _itemsLive.value = res.dataValue?.results?.map {
                        CollectionItem(
                            type = "product",
                            typeId = it.id,
                            product = it
                        )
                    }
                }
            }
        }
    }

    fun fetchProductsOnSale() {
        Timber.d("======> fetchProductsOnSale")

        viewModelScope.launch {
            // Calls fetchAllProducts, and its results go to collectionLive.
            productRepository.fetchAllProducts().collect { res ->
                if (res.isComplete && res.error == null && res.dataValue != null) {
                    Timber.d("======> fetchProductsOnSale it.isComplete")
                    _collectionLive.value = res.dataValue?.results
                }
            }
        }
    }

    fun fetchRecipesFromCustomUrl(url: String) {
        Timber.d("====> fetchRecipesFromCustomUrl url=$url")

        viewModelScope.launch {
            recipeRepository.fetchRecipesFromCustomUrl(url).collect { res ->
                if (res.isComplete && res.error == null && res.dataValue != null) {
                    Timber.d("====> fetchRecipesFromCustomUrl it.isComplete")

                    // Recipes are wrapped as "recipe" items; the id is converted with toString
                    // because typeId holds a String.
                    _itemsLive.value = res.dataValue?.map {
                        CollectionItem(
                            type = "recipe",
                            typeId = it.id.toString(),
                            recipe = it
                        )
                    }
                }
            }
        }
    }

    /**
     * Private; reached only from loadCollectionItems for the "most_ordered_products" type.
     */
    private fun fetchTopMostOrderedProducts() {
        Timber.d("======> fetchTopMostOrderedProducts")

        viewModelScope.launch {
            productRepository.fetchTopMostOrderedProducts().collect { res ->
                if (res.isComplete && res.error == null && res.dataValue != null) {
                    Timber.d("======> fetchTopMostOrderedProducts it.isComplete")
                    _collectionLive.value = res.dataValue?.results
                }
            }

        }
    }

    /**
     * Private; reached only from loadCollectionItems for the "ordered_products" type. Like the
     * other product-list fetches, it posts to collectionLive.
     */
    private fun fetchFrequentlyOrderedProducts() {
        Timber.d("======> fetchFrequentlyOrderedProducts")

        viewModelScope.launch {
            productRepository.fetchFrequentlyOrderedProducts().collect { res ->
                if (res.isComplete && res.error == null && res.dataValue != null) {
                    Timber.d("======> fetchFrequentlyOrderedProducts it.isComplete")
                    _collectionLive.value = res.dataValue?.results
                }
            }
        }
    }
}
