/*
 * Turns the category fetch flow into a completion signal. Every complete result sets
 * categoriesLoaded to true whether or not it carries an error, and loading results are only
 * logged.
 */
package app.address.viewmodel

import app.delivery.data.DataResult

import kotlinx.coroutines.flow.FlowCollector

import app.recycler.CartErrorValue

import timber.log.Timber

class CategoriesCollector(private val viewModel: AddressViewModel) :
    FlowCollector<DataResult<*>> {
    override suspend fun emit(result: DataResult<*>) {
        handleCategoriesResult(result)
    }

    private suspend fun handleCategoriesResult(result: DataResult<*>) {
        Timber.d("=====> CategoryViewModel COLLECT fetchCategories")
        if (result.isComplete) {
            viewModel.getCategoriesLoaded().value = CartErrorValue(true)
        }
    }
}
