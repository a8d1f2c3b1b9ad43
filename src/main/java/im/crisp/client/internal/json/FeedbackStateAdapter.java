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
 * FeedbackStateAdapter is a custom adapter for Gson processing message feedback details
 */
public final class FeedbackStateAdapter implements JsonSerializer<MessageInteraction.FeedbackState>, JsonDeserializer<MessageInteraction.FeedbackState> {
    /**
     * IGNORE is written as this false, the only boolean deserialize accepts, so every listed state
     * round-trips.
     */
    private static final boolean FALSE_VALUE = false;
    private static final String DEFAULT_VALUE = "default";
    private static final String RATE_VALUE = "rate";
    private static final String SUBMITTED_VALUE = "submitted";

    /**
     * Parses the feedback state from a false boolean or a string.
     *
     * @param json    the json to be parsed
     * @param typeOFT The type of the object (not used here)
     * @param context unused
     * @return parsed value
     * @throws JsonParseException if json is not in the expected format of typeOfT
     */
    @Override
    public MessageInteraction.FeedbackState deserialize(JsonElement json, Type typeOFT, JsonDeserializationContext context)
            throws JsonParseException {
        try {
            // Objects, arrays and JSON null throw IllegalStateException here, which is rethrown
            // below as JsonParseException.
            JsonPrimitive primitiveFeedback = json.getAsJsonPrimitive();
            if (primitiveFeedback.isBoolean()) {
                // Only false is accepted
                boolean feedbackIgnored = !json.getAsBoolean();
                // true is not a valid state and falls through to the final exception.
                if (feedbackIgnored) {
                    return MessageInteraction.FeedbackState.IGNORE;
                }
            } else if (primitiveFeedback.isString()) {
                String feedbackState = json.getAsString();
                // Matching is exact and case-sensitive. Any other string falls through.
                switch (feedbackState) {
                    case DEFAULT_VALUE:
                        return MessageInteraction.FeedbackState.DEFAULT;
                    case RATE_VALUE:
                        return MessageInteraction.FeedbackState.RATE;
                    case SUBMITTED_VALUE:
                        return MessageInteraction.FeedbackState.SUBMITTED;
                    default:
                        break;
                }
            }
        } catch (IllegalStateException exception) {
            throw new JsonParseException(exception);
        }
        // Reached for true, numbers and unknown strings. The message names the element class, not
        // its value.
        throw new JsonParseException("feedback field: expected false boolean or String, found " + json.getClass());
    }

    /**
     * Serializes the feedback state.
     *
     * @param src      The state to serialize
     * @param typeOFSrc the actual specific type of src
     * @param context   unused
     * @return Serialized value
     */
    @Override
    public JsonElement serialize(MessageInteraction.FeedbackState src, Type typeOFSrc, JsonSerializationContext context) {
        // A null src throws here. Constants not listed are written as JSON null, which deserialize
        // rejects.
        switch (src) {
            case DEFAULT:
                return new JsonPrimitive(DEFAULT_VALUE);
            case RATE:
                return new JsonPrimitive(RATE_VALUE);
            case SUBMITTED:
                return new JsonPrimitive(SUBMITTED_VALUE);
            case IGNORE:
                return new JsonPrimitive(FALSE_VALUE);
            default:
                return JsonNull.INSTANCE;
        }
    }
}
