/*
 * Converts a card metadata network response into a CardMetadata by copying each accessor value
 * into the matching field.
 */
package card.mapping

import app.convert.Transformer
import app.network2.NetworkMappers
import com.garvatro.components.card.operations.network.model.CardMetaDataResponse
import tokenization.CardMetadata

internal class CardMetaDataMapper : Transformer<CardMetaDataResponse, CardMetadata> {

    /**
     * scheme and every localSchemes entry pass through NetworkMappers.toSnakeCase, while
     * schemeLocal is copied unchanged; a null localSchemes list stays null.
     */
    override fun apply(from: CardMetaDataResponse) = CardMetadata(
        scheme = NetworkMappers.toSnakeCase(from.m()),
        schemeLocal = from.n(),
        cardType = from.d(),
        cardCategory = from.c(),
        issuerCountryCode = from.e(),
        issuer = from.f(),
        issuerCountry = from.g(),
        issuerCountryName = from.h(),
        productId = from.j(),
        productCode = from.o(),
        productType = from.k(),
        regulatedIndicator = from.l(),
        bin = from.a(),
        binMax = from.b(),
        localSchemes = from.i()?.map { NetworkMappers.toSnakeCase(it) },
    )
}
