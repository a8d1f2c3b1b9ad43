/*
 * Converts a token details network response into a TokenDetails, copying scalar fields directly
 * and building the nested billing address and phone objects only when they are present.
 */
package card.mapping

import app.convert.Transformer
import com.garvatro.components.card.operations.tokenisation.network.model.TokenDetailsResponse
import tokenization.Address2
import tokenization.Phone
import tokenization.TokenDetails

class TokenDetailsMapper : Transformer<TokenDetailsResponse, TokenDetails> {

    override fun apply(from: TokenDetailsResponse) = TokenDetails(
        expiryMonth = from.f(),
        expiryYear = from.g(),
        last4 = from.j(),
        bin = from.b(),
        cardType = from.r(),
        token = from.q(),
        expiresOn = from.e(),
        scheme = from.o(),
        schemeLocal = from.p(),
        schemeVariant = from.d(),
        cardCategory = from.c(),
        issuer = from.h(),
        issuerCountry = from.i(),
        productId = from.m(),
        productType = from.n(),
        billingAddress = from.a()?.let {
            // Runs only for a non-null billing address, so a missing address maps to null rather
            // than to an Address2 of null fields.
            Address2(
                addressLine1 = it.a(),
                addressLine2 = it.b(),
                city = it.c(),
                state = it.e(),
                zip = it.f(),
                country = it.d(),
            )
        },
        phone = from.l()?.let {
            // Same rule for the phone: a null in the response stays null.
            Phone(
                countryCode = it.a(),
                number = it.b()
            )
        },
        name = from.k(),
    )

}
