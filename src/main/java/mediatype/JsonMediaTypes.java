/*
 * Singleton that parses two JSON media types once at class load, one with a UTF-8 charset
 * parameter and one without.
 */
package mediatype;

import okhttp3.MediaType;

public final class JsonMediaTypes {

    public static final JsonMediaTypes instance = new JsonMediaTypes();

    private static final MediaType jsonUtf8MediaType = MediaType.Companion.get("application/json; charset=utf-8");
    private static final MediaType jsonMediaType = MediaType.Companion.get("application/json");
    /**
     * A compile-time constant, so callers get 8 inlined and must be recompiled if it changes.
     */
    public static final int limit = 8;

    private JsonMediaTypes() { }

    public final MediaType getJsonMediaType() {
        return jsonMediaType;
    }

    public final MediaType getJsonUtf8MediaType() {
        return jsonUtf8MediaType;
    }
}
