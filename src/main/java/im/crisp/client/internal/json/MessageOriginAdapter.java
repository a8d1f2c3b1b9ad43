package im.crisp.client.internal.json;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import im.crisp.client.external.data.message.Message;

import java.lang.reflect.Type;

/**
 * MessageOriginAdapter is a custom adapter for Gson processing Message.Origin values
 */
public final class MessageOriginAdapter implements JsonSerializer<Message.Origin>, JsonDeserializer<Message.Origin> {
    /**
     * Parses the origin from its string value.
     *
     * @param json    the json to be parsed
     * @param typeOFT The type of the object (not used here)
     * @param context unused
     * @return parsed value
     * @throws JsonParseException if json is not in the expected format of typeOfT
     */
    @Override
    public Message.Origin deserialize(JsonElement json, Type typeOFT, JsonDeserializationContext context)
            throws JsonParseException {
        // Any string is handed to fromString, which decides what an unknown value becomes. A JSON
        // number is read as its text.
        return im.crisp.client.external.data.message.Message.Origin.fromString(json.getAsString());
    }

    /**
     * Serializes the origin as its string value.
     *
     * @param src The origin to serialize
     * @param typeOFSrc The type of the Object (not used here)
     * @param context (unused)
     * @return Serialized value
     */
    @Override
    public JsonElement serialize(Message.Origin src, Type typeOFSrc, JsonSerializationContext context) {
        // Writes the same string value that fromString reads, so the format stays symmetric.
        return new JsonPrimitive(src.getValue());
    }
}
