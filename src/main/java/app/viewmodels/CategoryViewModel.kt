/*
 * Holds the category list a screen observes and drives how it loads. start clears the state, then
 * either shows the children of a given category or, for no category, fetches the root list (plus a
 * banner request when banners are enabled). fetchCategories collects the repository flow and acts
 * only on complete emissions: an error is posted to the banners LiveData as a CartErrorValue, and
 * data replaces the pending list. After collection ends, the extra categories are appended.
 * fetchBanners only logs what it collects and never posts to banners.
 */
package app.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.recycler.CartErrorValue
import com.renravia.labellevie.data.repositories.CategoryRepository
import com.renravia.labellevie.data.repositories.CategoryRepository2
import com.renravia.labellevie.data.repositories.ConfigRepository
import com.renravia.labellevie.domain.entities.Category
import kotlinx.coroutines.launch
import timber.log.Timber

class CategoryViewModel : ViewModel() {

    private val categoryRepository = CategoryRepository()
    private val configRepository = ConfigRepository()
    private val categories = MutableLiveData<List<Category>>()
    /**
     * Carries the error text of a failed category fetch, set in fetchCategories, not banner data.
     */
    private val banners = MutableLiveData<CartErrorValue<String>?>()

    fun getCategories(): LiveData<List<Category>> {
        return categories
    }

    fun getBanners(): MutableLiveData<CartErrorValue<String>?> {
        return banners
    }

    var selectedCategory: Category? = null

    private fun fetchBanners() {
        Timber.d("=====> CategoryViewModel fetchBanners hashCode=${hashCode()}")
        viewModelScope.launch {
            configRepository.fetchBanners().collect {
                Timber.d("=====> CategoryViewModel COLLECT fetchBanners")
                if (it.isComplete) {
                    Timber.d("=====> CategoryViewModel COLLECT isComplete fetchBanners")
                    if (it.error != null) {
                        Timber.d("=====> error " + it.error)
                    } else {
                        Timber.d("=====> banners " + it.dataValue)
                    }
                }
            }
        }
    }

    fun fetchCategories() {
        Timber.d("=====> CategoryViewModel fetchCategories hashCode=${hashCode()}")
        viewModelScope.launch {
            // Stays empty if no complete emission carries data, so a failed fetch still publishes
            // just the extra categories.
            var categoriesFetched = listOf<Category>()
            categoryRepository.fetchCategories().collect {
                Timber.d("=====> CategoryViewModel COLLECT fetchCategories")
                if (it.isComplete) {
                    Timber.d("=====> CategoryViewModel COLLECT isComplete fetchCategories")
                    if (it.error != null) {
                        Timber.d("=====> error " + it.error)
                        // An error whose message is null posts an empty string.
                        getBanners().value = CartErrorValue(it.error?.error ?: "")
                    } else {
                        it.dataValue?.let { data -> categoriesFetched = data }
                    }
                }
            }
            val extraCategories = CategoryRepository2().fetchExtraCategories()
            // Example: two fetched categories and one extra category give a list of three, with
            // the fetched ones first.
            categories.value = categoriesFetched + extraCategories
        }
    }

    fun loadCategory(category: Category) {
        Timber.d("=====> CategoryViewModel loadCategory hashCode=${hashCode()} category=$category")
        // A category without children changes neither selectedCategory nor the list; after start,
        // which has already reset, that leaves an empty list and no selection.
        val children = category.children ?: return

        selectedCategory = category

        categories.value = children
    }

    fun reset() {
        Timber.d("=====> BamCategoriesViewModel reset hashCode=${hashCode()}")

        categories.value = listOf()
        selectedCategory = null
    }

    fun start(category: Category?) {
        Timber.d("=====> BamCategoriesViewModel start hashCode=${hashCode()} category.id=${category?.id} category.name=${category?.name}")
        // Clearing first means observers see an empty list until the fetched categories or the
        // children arrive.
        reset()

        if (category == null) {
            if (ConfigRepository.isBannersEnabled) {
                fetchBanners()
            }

            fetchCategories()
        } else {
            loadCategory(category)
        }
    }
}
