package im.crisp.client.internal.json;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import im.crisp.client.internal.data.MessageDetails.MessageInteraction;

import java.lang.reflect.Type;

/**
 * GameStateAdapter is a custom adapter for Gson processing message game details
 */
public final class GameStateAdapter implements JsonSerializer<MessageInteraction.GameState>, JsonDeserializer<MessageInteraction.GameState> {
    private static final String DEFAULT_VALUE = "default";

    /**
     * Parses the game state from a false boolean, the default string or null.
     *
     * @param json    the json to be parsed
     * @param typeOFT The type of the object (not used here)
     * @param context unused
     * @return parsed value, null for a json null
     * @throws JsonParseException if json is not in the expected format of typeOfT
     */
    @Override
    public MessageInteraction.GameState deserialize(JsonElement json, Type typeOFT, JsonDeserializationContext context)
            throws JsonParseException {
        // Unlike the feedback and identity adapters, this one accepts JSON null and maps it to a
        // null state.
        if (json.isJsonNull()) {
            return null;
        }
        try {
            // Objects and arrays throw IllegalStateException here, which is rethrown below as
            // JsonParseException.
            JsonPrimitive primitiveGame = json.getAsJsonPrimitive();
            if (primitiveGame.isBoolean()) {
                // Only false is accepted
                if (!json.getAsBoolean()) {
                    return MessageInteraction.GameState.ALREADY_PLAYED_OR_DECLINED;
                }
            } else if (primitiveGame.isString()) {
                String gameState = json.getAsString();
                // "default" is the only accepted string, and it maps to POSSIBLE. Matching is
                // case-sensitive.
                if (DEFAULT_VALUE.equals(gameState)) {
                    return MessageInteraction.GameState.POSSIBLE;
                }
            }
        } catch (IllegalStateException exception) {
            throw new JsonParseException(exception);
        }
        // Reached for true, numbers and any other string. The message names the element class, not
        // its value.
        throw new JsonParseException("game field: expected false boolean, default String or null, found " + json.getClass());
    }

    /**
     * Serializes the game state.
     *
     * @param src      The state to serialize
     * @param typeOFSrc the actual specific type of src
     * @param context   unused
     * @return Serialized value
     */
    @Override
    public JsonElement serialize(MessageInteraction.GameState src, Type typeOFSrc, JsonSerializationContext context) {
        // Other constants are written as JSON null, which deserialize reads back as a null state.
        switch (src) {
            case ALREADY_PLAYED_OR_DECLINED:
                return new JsonPrimitive(false);
            case POSSIBLE:
                return new JsonPrimitive(DEFAULT_VALUE);
            default:
                return JsonNull.INSTANCE;
        }
    }
}
