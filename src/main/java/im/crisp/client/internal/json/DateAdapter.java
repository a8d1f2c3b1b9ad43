package im.crisp.client.internal.json;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.util.Date;

/**
 * DateAdapter is a custom adapter for Gson processing dates
 */
public final class DateAdapter implements JsonSerializer<Date>, JsonDeserializer<Date> {
    /**
     * Gson invokes this call-back method during deserialization when it
     * encounters a field of the specified type.
     *
     * @param json    The Json data being deserialized
     * @param typeOFT The type of the Object to deserialize to (not used here)
     * @param context (unused)
     * @return Deserialized field
     * @throws JsonParseException if json is not in the expected format of typeOfT
     */
    @Override
    public Date deserialize(JsonElement json, Type typeOFT, JsonDeserializationContext context)
            throws JsonParseException {
        // Dates travel as milliseconds since the epoch. For example, 1500 becomes a Date 1.5
        // seconds after it.
        try {
            return new Date(json.getAsLong());
        } catch (ClassCastException exception) {
            // Rethrown as JsonParseException, so callers that catch only Gson's parse errors also
            // see a wrong element type.
            throw new JsonParseException(exception);
        }
    }

    /**
     * Serializes the date as its time in milliseconds.
     *
     * @param src The date to serialize
     * @param typeOFSrc The type of the Object (not used here)
     * @param context (unused)
     * @return Serialized value
     */
    @Override
    public JsonElement serialize(Date src, Type typeOFSrc, JsonSerializationContext context) {
        // This is the inverse of deserialize, so a round trip keeps millisecond precision.
        return new JsonPrimitive(src.getTime());
    }
}
