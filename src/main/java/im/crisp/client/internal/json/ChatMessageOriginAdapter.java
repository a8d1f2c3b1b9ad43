package im.crisp.client.internal.json;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import im.crisp.client.internal.data.ChatMessage.ChatMessageOrigin;

import java.lang.reflect.Type;

/**
 * ChatMessageOriginAdapter is a custom adapter for Gson processing ChatMessageOrigin objects
 */
public class ChatMessageOriginAdapter implements JsonSerializer<ChatMessageOrigin>, JsonDeserializer<ChatMessageOrigin> {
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
    public ChatMessageOrigin deserialize(JsonElement json, Type typeOFT, JsonDeserializationContext context)
            throws JsonParseException {
        // Any string becomes an origin. A JSON number is taken as its text, so 5 becomes "5".
        return new ChatMessageOrigin(json.getAsString());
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
    public JsonElement serialize(ChatMessageOrigin src, Type typeOFSrc, JsonSerializationContext context) {
        // Writes getValue() as a plain string, the same shape deserialize reads.
        return new JsonPrimitive(src.getValue());
    }
}
