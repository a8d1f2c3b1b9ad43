/*
 * Runs a search screen. updateSearch writes each query of three or more characters to a state
 * flow, and a collector debounced by 400 ms then calls startSearch, which runs the engine search
 * in viewModelScope. The idle, loading and empty flags track the phase, and short input or
 * tryStartSearch resets them. Result and page data come straight from the engine's flows.
 */
package search

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import app.util2.BaseViewModel
import androidx.lifecycle.liveData
import kotlinx.coroutines.launch
import kotlinx.coroutines.Job
import com.renravia.labellevie.data.repositories.ConfigRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.debounce
import search2.SearchViewModel as SearchEngine

class SearchViewModel(application: Application) : BaseViewModel(application) {
    /**
     * Only the most recently launched search is kept, so that updateSearch can cancel it.
     */
    private var searchJob: Job? = null
    private val searchEngine = SearchEngine()

    /**
     * Starts idle, and updateSearch and tryStartSearch return the three flags to true, false and
     * false.
     */
    private val idleState = MutableLiveData(true)
    private val loadingState = MutableLiveData(false)
    private val emptyResultState = MutableLiveData(false)

    private val searchQuery: MutableStateFlow<String> = MutableStateFlow("")

    /**
     * asLiveData collects each engine flow only while the LiveData has active observers.
     */
    val searchResults = searchEngine.products.asLiveData()
    val recentSearches = searchEngine.recipes.asLiveData()
    val idle: LiveData<Boolean> = idleState
    val loading: LiveData<Boolean> = loadingState
    val empty: LiveData<Boolean> = emptyResultState
    /**
     * The keywords are fetched inside the liveData block, which runs once the LiveData gets an
     * active observer.
     */
    val sortOptions = liveData { emit(ConfigRepository.getSearchKeywords()) }
    val filteredItems = searchEngine.productPage.asLiveData()
    val emptyState = searchEngine.recipePage.asLiveData()

    init {
        // Query changes are debounced by 400 ms before a search is started
        viewModelScope.launch {
            searchQuery.debounce(400L)
                .collect(SearchQueryCollector())
        }
    }

    private fun startSearch() {
        val query = searchQuery.value
        // Queries under 3 characters start nothing (updateSearch has set the flags to idle).
        if (query.length >= 3) {
            // setValue is allowed here because viewModelScope runs on the main dispatcher.
            searchJob = viewModelScope.launch {
                idleState.setValue(false)
                loadingState.setValue(true)
                emptyResultState.setValue(false)
                searchEngine.search(query)
                idleState.setValue(false)
                loadingState.setValue(false)
                emptyResultState.setValue(true)
            }
        }
    }

    fun getQuery(): String = searchQuery.value

    fun loadSortOptions() {
        viewModelScope.launch {
            searchEngine.loadNextRecipesPage()
        }
    }

    fun updateSearch(searchValue: String) {
        // Cancel the running search, if any
        searchJob?.cancel()
        // Blank input, or fewer than three letters, resets the flags to idle (the results hide)
        // without writing searchQuery, so no debounced search follows.
        if (searchValue.isBlank() || searchValue.length < 3) {
            idleState.setValue(true)
            loadingState.setValue(false)
            emptyResultState.setValue(false)
        } else {
            // StateFlow drops a value equal to the current one. Clearing first lets a repeated
            // query emit again, for example "milk" followed by "milk", so a new search starts.
            searchQuery.value = ""
            searchQuery.value = searchValue
        }
    }

    fun loadRecentSearches() {
        viewModelScope.launch {
            searchEngine.loadNextProductsPage()
        }
    }

    fun tryStartSearch(): Boolean {
        // Returns true only when it leaves a loading or result state and resets the flags.
        if (idle.value == false) {
            idleState.setValue(true)
            loadingState.setValue(false)
            emptyResultState.setValue(false)
            return true
        }
        return false
    }

    /**
     * Receives each query that survives the debounce and starts a search for it.
     */
    private inner class SearchQueryCollector : FlowCollector<String> {

        override suspend fun emit(value: String) {
            onDebouncedQuery(value)
        }

        private suspend fun onDebouncedQuery(value: String) {
            startSearch()
        }
    }
}
