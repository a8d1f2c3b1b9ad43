/*
 * Loads the extra categories of the selected shipping address's operation, but only for operation
 * types b2b_to_b2c and livraison_b2c_to_fm. It returns them sorted by section name after adding
 * them to CategoryRepository. Every early exit returns an empty list, including an HttpException
 * from the address lookup or the fetch, and those HTTP errors go to CrashReporter.
 */
package com.renravia.labellevie.data.repositories

import api.ApiProvider
import api.ApiService
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.renravia.labellevie.AppState
import com.renravia.labellevie.data.models.response.map
import com.renravia.labellevie.domain.entities.CatalogueExtra
import com.renravia.labellevie.domain.entities.Category
import retrofit2.HttpException
import timber.log.Timber
import app.util2.CrashReporter

/**
 * Both dependencies have defaults, so a caller can pass its own service and dispatcher.
 */
class CategoryRepository2(
    private val renraviaApiInterface: ApiService = ApiProvider.service(),
    private val dispatcher: CoroutineDispatcher = Dispatchers.IO,
) {
    suspend fun fetchExtraCategories(): List<Category> = withContext(dispatcher) {
        // A missing address, operation or endpoint each return an empty list.
        val operation =
            try { AddressRepository.getSelectedShippingAddress()?.operation } catch (e: HttpException) { CrashReporter.reportException(e); return@withContext emptyList() }
                ?: return@withContext emptyList()
        val url = operation.endpoint ?: return@withContext emptyList()
        if (operation.type != "b2b_to_b2c" && operation.type != "livraison_b2c_to_fm")
        return@withContext emptyList()
        // Select the extra catalogue while fetching
        operation.apiKey?.let { AppState.selectedCatalogue = CatalogueExtra(it, "") }
        // fetch the extra categories
        val response = try { renraviaApiInterface.fetchExtraCategories(url) } catch (e: HttpException) { AppState.selectedCatalogue = null; CrashReporter.reportException(e); return@withContext emptyList() }
        try {
            // selectedCatalogue holds the operation's apiKey catalogue only around the fetch call;
            // it is cleared here on success and in the fetch's HttpException handler.
            AppState.selectedCatalogue = null
            val extra = response.categories?.map { cat ->
                val category = cat.map(true, operation)
                Timber.d("=====> CategoryRepository fetchExtraCategories operation.apiKey=${operation.apiKey}")
                // A category's section is the first section whose categoryIds contain its id; with
                // none, sectionName stays null.
                val section = response.sections?.firstOrNull { it.categoryIds?.contains(category.id) == true }
                // Every category gets the response-level alternate.
                category.alternate = response.alternate
                category.sectionName = section?.name
                Timber.d("=====> CategoryRepository fetchExtraCategories category=$category")
                category
            }?.sortedWith(SectionNameComparator()) ?: emptyList()
            // The sorted list is added to CategoryRepository before it is returned.
            CategoryRepository.addExtraCategories(extra)
            extra
        } catch (e: HttpException) { CrashReporter.reportException(e); return@withContext emptyList() }
    }
}
