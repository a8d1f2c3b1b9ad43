/*
 * Builds the category tree for the catalogue from two backend calls, one for categories and one
 * for sections, and adds dynamic categories from ConfigRepository. The category list is cached for
 * 15 minutes and the sections until they are reset. fetchCategories combines the two memoized
 * flows and holds back data until neither side is loading. When both sides have data, it reorders
 * the categories by section. The category tree, the current category, the per-category sort
 * choices and the caches all live in the companion object, so they are shared across the whole
 * process.
 */
package com.renravia.labellevie.data.repositories

import api.ApiProvider
import app.delivery.data.DataResult
import json.GsonProvider
import com.renravia.labellevie.R
import app.util2.GsonUtils
import app.util2.Result2
import app.util2.safeApiCall
import com.renravia.labellevie.App
import com.renravia.labellevie.AppState
import com.renravia.labellevie.data.BackendErrorException
import com.renravia.labellevie.data.NetworkErrorException
import com.renravia.labellevie.data.UnknownErrorException
import com.renravia.labellevie.data.models.response.ApiCategoriesSections
import com.renravia.labellevie.data.models.response.ApiCategory
import com.renravia.labellevie.data.models.response.ApiGeneralError
import com.renravia.labellevie.data.models.response.ApiValidationError
import com.renravia.labellevie.data.models.response.getMainAlternate
import com.renravia.labellevie.data.models.response.map
import com.renravia.labellevie.domain.entities.Category
import com.renravia.labellevie.domain.entities.SortBy
import com.renravia.labellevie.domain.entities.isVisible
import com.renravia.labellevie.domain.entities.orderBySections
import com.google.firebase.Firebase
import com.google.firebase.crashlytics.crashlytics
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combineTransform
import kotlinx.coroutines.flow.flow
import timber.log.Timber

/**
 * Every instance reads and writes the same companion state. Creating several repositories does not
 * give them separate caches.
 */
class CategoryRepository : BaseRepository() {

    /**
     * Mutates and returns the category list. Dynamic categories that have a parentId go into the
     * children of the matching category at any depth. Dynamic categories with neither parent nor
     * parentId go at the top level, after the backend categories, and only if their visibility
     * tags pass. The returned list may be a new list built by insertIntoParents.
     */
    private fun addDynamicCategories(allCategories: MutableList<Category>): MutableList<Category> {
        Timber.d("====> addDynamicCategories")
        var categoriesList = allCategories

        // A. If dynamic categories refer to a category of any level, put them first into that category children
        val dynamicCagegoriesWithParent = ConfigRepository.getDynamicCategories()?.filter { it.parentId != null } ?: emptyList()
        
        Timber.d("===> dynamicCagegoriesWithParent.count=${dynamicCagegoriesWithParent.count()}")
        
        if (dynamicCagegoriesWithParent.isNotEmpty()) {
            // Each insertion walks the whole tree and returns a rebuilt top-level list, which
            // replaces categoriesList for the next dynamic category. A parentId that matches no
            // category id leaves the tree unchanged, so that dynamic category is not added
            // anywhere.
            dynamicCagegoriesWithParent.forEach { dynamicCat ->
                val recursiveList = insertIntoParents(dynamicCat, categoriesList)
                categoriesList = recursiveList
            }
        }
        
        // B. If dynamic categories doesn't refer to a category (level 0) add them in the main categories list
        val dynamicCategoriesLevel0 = ConfigRepository.getDynamicCategories()?.filter { it.parent == null && it.parentId == null } ?: emptyList()
        
        Timber.d("====> dynamicCategoriesLevel0.count=${dynamicCategoriesLevel0.count()}")
        
        if (dynamicCategoriesLevel0.isNotEmpty()) {
            Timber.d("====> add dynamic categories of first level")
            dynamicCategoriesLevel0.forEach { dynamicCategory ->
                val dynamicCategoryId = dynamicCategory.id
                Timber.d("====> dynamicCategory id=$dynamicCategoryId children.count=${dynamicCategory.children?.count()}")
                Timber.d("====> dynamicCategory.visibility=${dynamicCategory.visibility}")
                // Any one failing tag hides the category, and tags other than the four checked
                // here have no effect. For example, ["connected", "staff"] hides the category for
                // a connected member who is not staff. A null or empty visibility list keeps it
                // visible.
                var isCategoryVisible = true
                dynamicCategory.visibility?.forEach {
                    if (it == "connected" && MemberRepository.isConnected() == false) {
                        Timber.d("====> dynamicCategory.visibility 1")
                        isCategoryVisible = false
                    } else if (it == "disconnected" && MemberRepository.isConnected() == true) {
                        Timber.d("====> dynamicCategory.visibility 2")
                        isCategoryVisible = false
                    } else if (it == "staff" && MemberRepository.member?.isStaff != true) {
                        Timber.d("====> dynamicCategory.visibility 3")
                        isCategoryVisible = false
                    } else if (it == "has_orders" && (MemberRepository.member?.nbOrders ?: 0) == 0) {
                        Timber.d("====> dynamicCategory.visibility 4")
                        isCategoryVisible = false
                    }
                }
                Timber.d("====> isCategoryVisible=$isCategoryVisible")
                if (isCategoryVisible) {
                    // Only level-0 dynamic categories go through this visibility check. Ones
                    // inserted under a parent in step A are added without it.
                    categoriesList.add(dynamicCategory)
                }
            }
        }

        // Dynamic categories with a non-null parent but a null parentId match neither filter, so
        // they are not in the returned list.
        return categoriesList

    }

    // If in list of categories there is the dynamic category's parent
    // insert the dynamic category in the parent children list
    // Otherwise look for the parent among the children lists, recursively
    private fun insertIntoParents(category: Category, categories: MutableList<Category>): MutableList<Category> {

        // Only nodes that are not the parent are searched deeper. Once a parent matches, its own
        // children are not searched. If several nodes share the parent id, the category is added
        // under each of them.
        val parentsWithInsertedCategory = categories.map { category1 ->
        if (category1.id == category.parentId) {
                // If the matching parent's children is null, it gets an empty list before the add.
                category1.children = category1.children ?: ArrayList()
                // The Category objects are changed in place, so the caller's original list also
                // shows the new child.
                category1.children?.add(category)
          } else {
            // Every non-matching node with null children is left holding an empty list, so after
            // this pass no visited node has null children.
            category1.children = category1.children ?: ArrayList()
            // The cast assumes the children list is mutable, because the recursion adds to it.
            category1.children = insertIntoParents(category, category1.children as MutableList<Category>)
            }
            return@map category1
        }

        return parentsWithInsertedCategory.toMutableList()
    }

    /**
     * The flow is built once and kept in categoriesSectionsFlow. It is cold, so every collection
     * runs the block again: it uses categoriesSections if that is set, and otherwise calls the
     * API. resetSections clears both, which forces a new flow and a new network call.
     */
    private suspend fun fetchCategoriesSections(): Flow<DataResult<ApiCategoriesSections>> {
        Timber.d("=====> fetchCategoriesSections")
        if (categoriesSectionsFlow == null) {
            categoriesSectionsFlow =
                flow<DataResult<ApiCategoriesSections>> {
                    // This cache has no expiry. It lasts until resetSections or clearCache runs.
                    if (categoriesSections != null) {
                        Timber.d("=====> fetchCategoriesSections CACHE")

                        emit(
                            DataResult(
                                categoriesSections,
                                isLoading = false,
                                isComplete = true
                            )
                        )
                    } else {
                        Timber.d("=====> fetchCategoriesSections API CALL")
                        val result =
                            safeApiCall(Dispatchers.IO) {
                                // The destination's main alternate and canteen id are sent with
                                // the request; both are null when there is no cached work address.
                                val destination = WorkAddressRepository.cachedAddress
                                val alternate = destination?.let { it.alternates.getMainAlternate() }
                                val canteenId = destination?.canteenId
                                ApiProvider.holder.api.fetchCategoriesSections(alternate, canteenId)
                            }
                        when (result) {
                            is Result2.Success -> {
                                // If a success carries data of another type, nothing is emitted.
                                // fetchCategories then never produces a value, because
                                // combineTransform waits for a first value from both flows.
                                val sections = result.data as? ApiCategoriesSections
                                if (sections != null) {
                                    categoriesSections = sections
                                    emit(
                                        DataResult(
                                            data = sections,
                                            isLoading = false,
                                            isComplete = true
                                        )
                                    )
                                }
                            }
                            is Result2.Error -> {
                                // The DataResult is built before the branches below fill in the
                                // error text, flags and field errors on the same result object.
                                val dataResult =
                                    DataResult<ApiCategoriesSections>(
                                        error = result,
                                        isLoading = false,
                                        isComplete = true
                                    )

                                // Network errors are checked first, then unknown errors, then
                                // backend errors. Each kind is sent to Crashlytics with the
                                // message "dataType:<type name> -- errorMessage:<text>".
                                when {
                                    result.isNetworkError -> {
                                        Timber.d("====> isNetworkError")
                                        result.error =
                                            App.instance?.getString(R.string.network_error) ?: ""
                                        val exception =
                                            NetworkErrorException(
                                                "dataType:" +
                                                        ApiCategoriesSections::class.java.typeName + " -- " + "errorMessage:" + result.error
                                            )
                                        Firebase.crashlytics.recordException(exception)
                                    }
                                    result.isUnknownError -> {
                                        Timber.d("====> isUnknownError")
                                        result.error =
                                            App.instance?.getString(R.string.unknown_error) ?: ""
                                        val exception1 =
                                            UnknownErrorException(
                                                "dataType:" + ApiCategoriesSections::class.java.typeName + " -- " + "errorMessage:" + result.error
                                            )
                                        Firebase.crashlytics.recordException(exception1)
                                    }
                                    else -> {
                                        Timber.d("====> ${result.code} ${result.message}")

                                        // A 401 response is marked as an invalid token, and it
                                        // still goes through the backend-error parsing below.
                                        if (result.code == 401) {
                                            result.isInvalidToken = true
                                        }

                                        // When the error body parses, its message (if non-null)
                                        // becomes the error text, and its field errors replace
                                        // result.errors. When there is no body or parsing fails,
                                        // the localized unknown-error string is used.
                                        val error =
                                            result.errorBody
                                                ?.let {
                                                    GsonUtils.fromJsonSafely<ApiValidationError>(
                                                        GsonProvider.gson,
                                                        it,
                                                        ApiGeneralError::class.java
                                                    )
                                                }

                                        if (error != null) {
                                            error.message?.let {
                                                result.error = it
                                            }
                                            result.errors = error.errors
                                        } else {
                                            result.error =
                                                App.instance?.getString(R.string.unknown_error) ?: ""
                                        }

                                        // errors
                                        val errorsStr =
                                            result.errors?.map {
                                                "[${it.key}, ${it.value}]"
                                            }?.joinToString() ?: ""

                                        // Field errors are joined with the default ", " separator.
                                        // For example, {email=required, name=too long} becomes
                                        // "[email, required], [name, too long]" after the message.
                                        val exception1 =
                                            BackendErrorException(
                                                "dataType:" + ApiCategoriesSections::class.java.typeName + " -- " + "errorMessage:" + result.error + ", " + errorsStr
                                            )
                                        Firebase.crashlytics.recordException(exception1)
                                    }
                                }
                                Timber.d("====> result=$dataResult")
                                // The error is emitted only after the branch above has set its
                                // fields, so collectors see the final text.
                                emit(dataResult)
                            }
                        }
                    }
                }
        }

        return categoriesSectionsFlow!!
    }


    /**
     * Memoized the same way as the sections flow, but the cache check is time-based. This flow is
     * private and is never reset in this class, so every collection re-reads cachedCategories.
     */
    private suspend fun fetchCategoriesWithoutSections(): Flow<DataResult<List<Category>>> {
        Timber.d("=====> fetchCategoriesWithoutSections")

        if (categoriesWithoutSectionsFlow == null) {
            categoriesWithoutSectionsFlow =
                flow<DataResult<List<Category>>> {
                    // The time-based property is read once so the emptiness check and the emitted
                    // list come from the same snapshot. This local shadows the companion property.
                    val cachedCategories = cachedCategories

                    if (cachedCategories != null) {

                        // A cache hit emits a copy without updating categoriesState. That state
                        // keeps whatever the last network load or addExtraCategories left in it.
                        emit(
                            DataResult(
                                cachedCategories.toList(),
                                isLoading = false,
                                isComplete = true
                            )
                        )
                        loading = false
                    } else {
                        // The loading value is emitted first so that fetchCategories can report
                        // loading while the network call runs.
                        emit(DataResult(isLoading = true))
                        Timber.d("=====> fetchCategories API CALL")

                        val result =
                            safeApiCall(Dispatchers.IO) {
                                val destination = WorkAddressRepository.cachedAddress
                                val alternate = destination?.let { it.alternates.getMainAlternate() }
                                val canteenId = destination?.canteenId
                                ApiProvider.holder.api.fetchCategories(alternate, canteenId)
                            }
                        when (result) {
                            is Result2.Success -> {
                                // The API response is mapped to domain categories and made
                                // mutable, because addDynamicCategories adds to it.
                                val categoriesResponse =
                                    (result.data as? List<ApiCategory>)
                                        ?.map()
                                        ?.toMutableList()

                                if (categoriesResponse != null) {
                                    // Dynamic categories are merged before caching, so later cache
                                    // hits already include them. Their visibility stays as it was
                                    // judged at load time until the cache expires or is cleared.
                                    val categoriesResponseUpdated = addDynamicCategories(categoriesResponse)

                                    // Saving also sets the timestamp that starts the 15-minute
                                    // window checked by cachedCategories.
                                    saveCategories(categoriesResponseUpdated)

                                    // Published before emitting, so findCategory and
                                    // categoriesValue already see the new tree when collectors get
                                    // the result.
                                    categoriesState.value = categoriesResponseUpdated
                                    emit(
                                        DataResult(
                                            data = categoriesResponseUpdated,
                                            isLoading = false,
                                            isComplete = true
                                        )
                                    )
                                }
                            }
                            is Result2.Error -> {
                                val dataResult =
                                    DataResult<List<Category>>(
                                        error = result,
                                        isLoading = false,
                                        isComplete = true
                                    )

                                // Same error classification as in fetchCategoriesSections. Here
                                // the Crashlytics message reports the data type as java.util.List.
                                when {
                                    result.isNetworkError -> {
                                        Timber.d("====> isNetworkError")
                                        result.error =
                                            App.instance?.getString(R.string.network_error) ?: ""
                                        val exception =
                                            NetworkErrorException(
                                                "dataType:" +
                                                        List::class.java.typeName + " -- " + "errorMessage:" + result.error
                                            )
                                        Firebase.crashlytics.recordException(exception)
                                    }
                                    result.isUnknownError -> {
                                        Timber.d("====> isUnknownError")
                                        result.error =
                                            App.instance?.getString(R.string.unknown_error) ?: ""
                                        val exception1 =
                                            UnknownErrorException(
                                                "dataType:" + List::class.java.typeName + " -- " + "errorMessage:" + result.error
                                            )
                                        Firebase.crashlytics.recordException(exception1)
                                    }
                                    else -> {
                                        Timber.d("====> ${result.code} ${result.message}")

                                        if (result.code == 401) {
                                            result.isInvalidToken = true
                                        }

                                        val error =
                                            result.errorBody
                                                ?.let {
                                                    GsonUtils.fromJsonSafely<ApiValidationError>(
                                                        GsonProvider.gson,
                                                        it,
                                                        ApiGeneralError::class.java
                                                    )
                                                }

                                        if (error != null) {
                                            error.message?.let {
                                                result.error = it
                                            }
                                            result.errors = error.errors
                                        } else {
                                            result.error =
                                                App.instance?.getString(R.string.unknown_error) ?: ""
                                        }

                                        // errors
                                        val errorsStr =
                                            result.errors?.map {
                                                "[${it.key}, ${it.value}]"
                                            }?.joinToString() ?: ""

                                        val exception1 =
                                            BackendErrorException(
                                                "dataType:" + List::class.java.typeName + " -- " + "errorMessage:" + result.error + ", " + errorsStr
                                            )
                                        Firebase.crashlytics.recordException(exception1)
                                    }
                                }
                                Timber.d("====> result=$dataResult")
                                emit(dataResult)
                            }
                        }
                        loading = false
                    }
                }
        }
        return categoriesWithoutSectionsFlow!!
    }


    /**
     * The result is a combined flow. It emits a loading value while either source is still
     * loading. After that, it emits the categories result, ordered by section when both sides have
     * data.
     */
    suspend fun fetchCategories(): Flow<DataResult<List<Category>>> {
        Timber.d("=====> fetchCategories")

        // The current connection state is recorded before fetching, so the categories being loaded
        // go with that state.
        AppState.lastConnected = MemberRepository.isConnected()

        val sectionsDataFlow = fetchCategoriesSections()
        val categoriesDataFlow = fetchCategoriesWithoutSections()
        // combineTransform emits nothing until each source has emitted at least once. It then runs
        // again on every new value from either source.
        return combineTransform(sectionsDataFlow, categoriesDataFlow) { sectionsResult, categoriesResult ->
            if (categoriesResult.isLoading || sectionsResult.isLoading) {
                val dataResultLoading =  DataResult<List<Category>>(isLoading = true)
                emit(dataResultLoading)
            } else {
                // If the sections call failed or returned no sections, the categories pass through
                // unordered. If the categories call failed, its error result passes through
                // instead.
                categoriesResult.data?.let { categoriesList ->
                    sectionsResult.data?.sections?.let { sections ->
                        val updatedCategories =
                            categoriesList.toMutableList().apply {
                                // The ordering is applied to a copy, not to the list held in the
                                // categories result.
                                orderBySections(sections)
                            }
                        categoriesResult.data = updatedCategories
                        return@let updatedCategories
                    }
                }
                // The emitted object is the categories DataResult itself, with its data replaced
                // by the ordered list.
                emit(categoriesResult)
                loading = false
            }
        }
    }

    /**
     * All caches and state here are process-wide and last until cleared. None of the HashMaps are
     * persisted.
     */
    companion object {
        /**
         * The in-memory sections payload, set only by a successful sections call.
         */
        var categoriesSections: ApiCategoriesSections? = null
        var loading = false
        private var categoriesWithoutSectionsFlow: Flow<DataResult<List<Category>>>? = null
        var categoriesSectionsFlow: Flow<DataResult<ApiCategoriesSections>>? = null
        /**
         * -1 means nothing has been saved yet. clearCache sets 0, and both values put
         * cachedCategories outside its window.
         */
        private var cacheTimestamp = -1L

        /**
         * User sort choices, keyed by category id. A null value stands for an explicit "no sort".
         */
        private val sortByCache = HashMap<String, SortBy?>()
        val cache = HashMap<String, List<Category>>()
        /**
         * Holds the latest category tree. categoriesValue falls back to an empty list while this
         * is null.
         */
        private val categoriesState = MutableStateFlow<List<Category>?>(null)
        private val currentCategoryState = MutableStateFlow<Category?>(null)
        val categoriesValue: List<Category>
            get() = categoriesState.value ?: emptyList()

        val currentCategory: Category?
            get() = currentCategoryState.value

        private const val CACHE_DURATION = 15L * 60 * 1000 // 15 minutes in milliseconds
        private const val CACHE_KEY = "KEY_ALL_CATEGORIES"
        private const val TREE_MAX_DEPTH = 1000

        /**
         * Returns savedCategories only while less than CACHE_DURATION has passed since
         * saveCategories. For example, a save at time T is served at T+14 min (840000 < 900000)
         * but not at T+15 min (900000 is not < 900000).
         */
        val cachedCategories: List<Category>?
            get() =
                if (System.currentTimeMillis() - cacheTimestamp < CACHE_DURATION) {
                    savedCategories
                } else {
                    null
                }

        /**
         * Returns a new mutable copy of the cached list each time, or an empty list when nothing
         * is cached.
         */
        val savedCategories: List<Category>
            get() = cache[CACHE_KEY]?.toMutableList() ?: ArrayList()


        /**
         * Appends to a copy of the current tree and publishes it. The cache is not updated, so the
         * next network load replaces these extras.
         */
        fun addExtraCategories(extraCategories: List<Category>) {
            val categoriesValue = categoriesState.value?.toMutableList() ?: ArrayList()
            categoriesValue.addAll(extraCategories)
            categoriesState.value = categoriesValue
        }

        /**
         * Stores the list and restarts the 15-minute expiry window.
         */
        fun saveCategories(categories: List<Category>) {
            cache[CACHE_KEY] = categories
            cacheTimestamp = System.currentTimeMillis()
        }

        /**
         * A null category clears the selection. Otherwise ProductRepository's cache for that
         * category id is cleared before the category is published, so collectors reacting to the
         * change do not find products cached earlier for it.
         */
        fun changeCurrentCategory(category: Category?) {
            Timber.d("====> changeCurrentCategory category=$category")
            if (category == null) {
                clearCurrentCategory()
                return
            }
            ProductRepository.clearCacheOfCategory(category.id)
            currentCategoryState.value = category
        }

        /**
         * Drops the cached category list and the sections. categoriesState, the current category
         * and the sort choices stay as they are.
         */
        fun clearCache() {
            Timber.d("====> clearCache Categories & Sections")
            cache.remove(CACHE_KEY)
            // Setting 0 makes the 15-minute check fail even if the list were stored again without
            // a new timestamp.
            cacheTimestamp = 0
            resetSections()
        }

        fun clearCurrentCategory() {
            Timber.d("====> clearCurrentCategory")
            currentCategoryState.value = null
        }

        /**
         * Both the memoized flow and the payload must be cleared; otherwise the next fetch would
         * rebuild the flow and still emit the old payload.
         */
        fun resetSections() {
            categoriesSectionsFlow = null
            categoriesSections = null
        }

        /**
         * When no list is given, the search starts from the current category tree.
         */
        fun findCategory(
            catId: String,
            categories: List<Category>? = null
        ): Category? {
            return findCategoryRecursive(catId, categories, 0)
        }

        /**
         * The search checks the whole current level before descending. At one level, a match wins
         * over any deeper match.
         */
        private fun findCategoryRecursive(
            catId: String,
            categories: List<Category>? = null,
            deep: Int,
        ): Category? {
            var returnCategory: Category? = null
            if (catId.isBlank()) return null
            // The depth limit stops the search at 1000 levels, even if the tree contains a cycle.
            if (deep >= TREE_MAX_DEPTH) return null
            // Only the top-level call can get a null list, because recursive calls always pass
            // non-empty children.
            val currentCategories = categories ?: categoriesValue

            val foundCat = currentCategories.firstOrNull { it.id == catId }
            if (foundCat != null) {
                return foundCat
            }

            // The loop continues after a match. If the id appears in several subtrees, the match
            // from the last subtree is returned.
            currentCategories.forEach {
                if (!it.children.isNullOrEmpty()) {
                    val foundCatRecursive = findCategoryRecursive(catId, it.children, deep + 1)
                    if (foundCatRecursive != null) {
                        returnCategory = foundCatRecursive
                    }
                }
            }
            return returnCategory
        }


        /** The sort chosen for the category on screen, if any. */
        val currentSortOption: SortBy?
            get() = currentCategory?.let { getSortBy(it) }

        /**
         * Returns null both when no sort has been set and when null was stored explicitly.
         */
        fun getSortBy(category: Category): SortBy? {
            return sortByCache[category.id]
        }

        /**
         * Storing null keeps an entry for the id. Nothing here removes entries.
         */
        fun setSortBy(
            category: Category,
            sortBy: SortBy?,
        ) {
            sortByCache[category.id] = sortBy
        }

        fun shouldResetCategories(): Boolean {
            Timber.d("====> shouldResetCategories 1")
            // The && short-circuits, so resetNeeded is evaluated only when the connection state
            // has changed.
            val result = (AppState.hasConnectionStateChanged() && resetNeeded())
            Timber.d("====> shouldResetCategories=$result")
            return result
        }


        /**
         * A reset is needed when the current category is not visible, or when categories whose
         * visibility could change with the connection state are on screen or configured.
         */
        private fun resetNeeded(): Boolean {
            if (currentCategory != null && currentCategory?.isVisible == false) {
                return true
            }
            // Only the direct children of the current category are checked for visibility tags.
            if (currentCategory?.children != null && currentCategory?.children?.isNotEmpty() == true && currentCategory?.children?.any { !it.visibility.isNullOrEmpty() } == true) {
                return true
            }
            // Only top-level categories are checked here, not nested ones.
            if (categoriesValue.any { !it.visibility.isNullOrEmpty() }) {
                return true
            }
            // Configured dynamic categories with visibility tags count even when none of them is
            // in the current tree.
            if (ConfigRepository.getDynamicCategories()?.isNotEmpty() == true && ConfigRepository.getDynamicCategories()?.any { !it.visibility.isNullOrEmpty() } == true) {
                return true
            }
            return false

        }

    }
}
