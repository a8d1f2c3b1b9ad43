/*
 * Turns an error JSON body into an ApiValidationError made by the subclass, using the first shape
 * found: a "message" string, an "errors" array, or per-field entries for the keys in fieldNames.
 * Every message text goes through translate. Per-field texts go into the error's errors map, and
 * for the address and auth adapters also into one combined message. Type mismatches are logged,
 * and the error is returned with whatever was filled so far.
 */
package com.renravia.labellevie.data.utils.json.adapters

import com.renravia.labellevie.data.models.response.ApiValidationError
import com.renravia.labellevie.domain.entities.getAddressPropertyName
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonSyntaxException

import java.io.UnsupportedEncodingException
import java.lang.reflect.Type

import timber.log.Timber

abstract class BaseApiValidationErrorAdapter<T : ApiValidationError> : JsonDeserializer<ApiValidationError> {

    /**
     * @return array of strings corresponding to accepted keys in json object
     */
    abstract val fieldNames: Array<String>

    /**
     * Map of translations where key is API string than can be translatable, and value the translated string to display to user
     * Example : "This field may not be blank." to "Ce champ ne peut être vide."
     */
    open val translations: Map<String, String> = hashMapOf()

    private val defaultTranslations: Map<String, String> = hashMapOf(
            "This field may not be blank." to "Ce champ ne peut être vide."
    )

    /**
     * The default table wins, so "This field may not be blank." always resolves from it even if a
     * subclass maps it otherwise; unknown text is returned unchanged.
     */
    private fun translate(error: String) : String {
        return defaultTranslations[error] ?: (translations[error] ?: error)
    }

    abstract fun createError(): ApiValidationError

    /**
     * Each call starts from createError, which in the shown subclasses builds a fresh instance.
     */
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): ApiValidationError {
        val error = createError()
        try {
            Timber.d("=====> json = $json")
            // Throws IllegalStateException when the body is not an object; that is caught below
            // and the empty error is returned.
            val response = json.asJsonObject

            // A top-level message takes precedence, so field keys are not read when it is present.
            if (response.has("message")) {
                //{"message":"This field may not be blank."
                // {message=This field may not be blank.}
                val message = response.get("message").asString
                error.message = translate(message)
                return error
            }

            if (response.has("errors")) {
                //{"errors":["This field may not be blank."]}
                val translatedErrors = response.getAsJsonArray("errors")
                val errorsStringBuilder = StringBuilder()
                // Every entry is followed by a newline, so two entries A and B give A, newline, B,
                // newline.
                translatedErrors.forEach { element ->
                    val error = element.asString
                    errorsStringBuilder.append(translate(error))
                    errorsStringBuilder.append("\n")
                }

                error.message = errorsStringBuilder.toString()
                return error
            }

                val errorsStringBuilder = StringBuilder()

            for (fieldName in fieldNames) {
                if (response.has(fieldName)) {
                    val stringBuilder = StringBuilder()
                    val arrayOrString = response.get(fieldName)

                    // A field may hold an array or a single string; array items are joined with
                    // commas, e.g. ["Too short", "Required"] becomes "Too short,Required" once the
                    // trailing comma is cut below.
                    if (arrayOrString.isJsonArray) {
                        val messages = arrayOrString.asJsonArray
                        for (currentMessage in messages) {
                            stringBuilder.append(translate(currentMessage.asString))
                            stringBuilder.append(",")
                        }
                    } else {
                        val currentMessage = arrayOrString.asString
                        stringBuilder.append(translate(currentMessage))
                    }

                    var messageText = stringBuilder.toString()
                    val indexOfLastComa = messageText.contains(",")
                    if (indexOfLastComa) {
                        messageText = stringBuilder.substring(0, stringBuilder.length - 1)
                    }

                    // Stored under the API key, not under a translated label.
                    error.errors[fieldName] = messageText

                    // Only these two subclasses add lines to the combined message; for the others
                    // the per-field texts stay in errors alone.
                    if (this is ApiAddressErrorAdapter)
                        errorsStringBuilder.append(getAddressPropertyName(fieldName) + " : " + messageText + "\n")

                    if (this is ApiAuthErrorAdapter)
                        errorsStringBuilder.append("$fieldName : $messageText\n")
                }
            }

            // use the gathered field errors as message
            if (errorsStringBuilder.isNotEmpty()) {
                // Replaces the message only when at least one listed field was found.
                error.message = errorsStringBuilder.toString()
            }


        } catch (e: UnsupportedEncodingException) {
            Timber.d("===> Not a valid JSON response from ADDRESSES WS " + e.message)
            e.printStackTrace()
        } catch (e: JsonSyntaxException) {
            Timber.d("=====> JSON malformed " + e.message)
            e.printStackTrace()
        } catch (e: IllegalStateException) {
            Timber.d("=====> JSON malformed " + e.message)
            e.printStackTrace()
        }

        // Also reached after a caught exception, so the caller always gets an error object,
        // possibly with no message.
        return error
    }
}
