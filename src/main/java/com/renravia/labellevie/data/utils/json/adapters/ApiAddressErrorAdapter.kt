/*
 * Supplies the accepted address error keys and extra message translations to the shared
 * validation-error deserializer, which builds an ApiAddressError. Each listed key found in the
 * JSON becomes a per-field entry, and the base class labels it with getAddressPropertyName in the
 * combined message.
 */
package com.renravia.labellevie.data.utils.json.adapters

import com.renravia.labellevie.data.models.response.ApiAddressError

class ApiAddressErrorAdapter : BaseApiValidationErrorAdapter<ApiAddressError>() {

    override val fieldNames: Array<String> = arrayOf(
                "id",
                "name",
                "city",
                "firstname",
                "lastname",
                "postal_code",
                "street",
                "street_number",
                "phone",
                "additional_information",
                "company",
                "default_billing",
                "default_shipping"
        )

    /**
     * Used only to translate message texts, after the shared default table, so an entry applies
     * when a whole message equals one of these keys.
     */
    override val translations: Map<String, String> = hashMapOf(
                "street_number" to "N°",
                "street" to "Rue",
                "postal_code" to "Code postal",
                "first_name" to "Prénom",
                "last_name" to "Nom",
                "phone_number" to "Téléphone",
                "civility" to "Civilité",
                "city" to "Ville",
                "errors" to ""
        )

    override fun createError(): ApiAddressError {
        return ApiAddressError()
    }
}
