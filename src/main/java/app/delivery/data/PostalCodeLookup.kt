/*
 * Looks up postal-code information and converts each fetched result into a DataResult that carries
 * the mapped PostalCodeInfo along with the error, loading and completion flags.
 */
package app.delivery.data

import app.postalcode.PostalCodeFetcher
import com.renravia.labellevie.data.models.response.map
import com.renravia.labellevie.domain.entities.Catalogue
import com.renravia.labellevie.domain.entities.PostalCodeInfo
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class PostalCodeLookup {

    companion object {
        var catalogue: Catalogue? = null
            private set
    }

    private val catalogueRepository = PostalCodeFetcher()

    suspend fun searchPostalCode(
        postalCode: String?,
        catalogue: Catalogue?
    ): Flow<DataResult<PostalCodeInfo>> {
        // Each search overwrites the shared companion catalogue with the argument, even when it is
        // null.
        Companion.catalogue = catalogue
        return catalogueRepository.fetchPostalCodeInfo(postalCode.orEmpty()).map { result ->
            DataResult(
                result.dataValue?.let { map(it) },
                result.error,
                result.isLoading,
                result.isComplete
            )
        }
    }

}
