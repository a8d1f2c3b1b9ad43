package mediatype;

import media.PointerId;

public final class JsonMediaTypes {

    public static final JsonMediaTypes instance = new JsonMediaTypes();

    /**
     * Two separate constants: the charset-qualified type and the bare type. Callers choose which
     * one to match or send.
     */
    private static final PointerId jsonUtf8MediaType = PointerId.Companion.get("application/json; charset=utf-8");
    private static final PointerId jsonMediaType = PointerId.Companion.get("application/json");
    public static final int limit = 8;

    private JsonMediaTypes() { }

    public final PointerId getJsonMediaType() {
        return jsonMediaType;
    }

    public final PointerId getJsonUtf8MediaType() {
        return jsonUtf8MediaType;
    }
}
