/*
 * Sets up the shared validation-error deserializer for email and password errors, giving an
 * ApiAuthError whose combined message starts each line with the raw key, as in "email : L'adresse
 * email n'est pas valide."
 */
package com.renravia.labellevie.data.utils.json.adapters

import com.renravia.labellevie.data.models.response.ApiAuthError

class ApiAuthErrorAdapter : BaseApiValidationErrorAdapter<ApiAuthError>() {

    override val fieldNames: Array<String> = arrayOf("email", "password")

    /**
     * Checked after the default table, so its blank-field entry only repeats that result.
     */
    override val translations: Map<String, String> = hashMapOf(
                "This field may not be blank." to "Ce champ ne peut être vide.",
                "Enter a valid email address." to "L'adresse email n'est pas valide.",
                "email" to "Email",
                "password" to "Mot de passe",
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

    override fun createError(): ApiAuthError {
        return ApiAuthError()
    }
}
