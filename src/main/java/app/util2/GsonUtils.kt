package app.util2

import com.google.gson.Gson
import java.io.InputStream
import java.io.InputStreamReader

/**
 * Safely parses JSON from InputStream or String into the specified type.
 * Gracefully handles malformed JSON and returns null on failure.
 *
 * @param json The input source - can be InputStream or String
 * @param type The expected return type
 * @return Parsed object or null if parsing fails
 */
fun <T : Any> Gson.fromJsonSafely(json: Any, type: Class<out T>): T? {
    return try {
        // Sources other than InputStream or String return null without parsing; the stream is read
        // but not closed here.
        when (json) {
            is InputStream -> fromJson(InputStreamReader(json), type)
            is String -> fromJson(json, type)
            else -> null
        }
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
}

/**
 * The same parsing for callers that name the file, e.g. GsonUtils.fromJsonSafely(gson, body, type).
 */
object GsonUtils {
    fun <T : Any> fromJsonSafely(gson: Gson, json: Any, type: Class<out T>): T? = gson.fromJsonSafely(json, type)

    fun <T : Any> fromJson(gson: Gson, json: Any, type: Class<out T>): T? = fromJsonSafely(gson, json, type)
}
