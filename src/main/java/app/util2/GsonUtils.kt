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
fun Gson.fromJsonSafely(json: Any, type: Class<*>): Any? {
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
