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
 * IdentityStateAdapter is a custom adapter for Gson processing message identity details
 */
public final class IdentityStateAdapter implements JsonSerializer<MessageInteraction.IdentityState>, JsonDeserializer<MessageInteraction.IdentityState> {
    /**
     * "default" maps to UNDECIDED, not to a constant of the same name.
     */
    private static final String DEFAULT_VALUE = "default";
    private static final String EMAIL_VALUE = "email";
    private static final String PHONE_VALUE = "phone";

    /**
     * Parses the identity state from a false boolean or a string.
     *
     * @param json    the json to be parsed
     * @param typeOFT The type of the object (not used here)
     * @param context unused
     * @return parsed value
     * @throws JsonParseException if json is not in the expected format of typeOfT
     */
    @Override
    public MessageInteraction.IdentityState deserialize(JsonElement json, Type typeOFT, JsonDeserializationContext context)
            throws JsonParseException {
        try {
            // Non-primitives, JSON null included, throw IllegalStateException, which is rethrown
            // below as JsonParseException.
            JsonPrimitive primitiveIdentity = json.getAsJsonPrimitive();
            if (primitiveIdentity.isBoolean()) {
                // Only false is accepted
                boolean identityNotRequired = !json.getAsBoolean();
                // false means PROVIDED_OR_NOT_REQUIRED. true falls through to the final exception.
                if (identityNotRequired) {
                    return MessageInteraction.IdentityState.PROVIDED_OR_NOT_REQUIRED;
                }
            } else if (primitiveIdentity.isString()) {
                String identityState = json.getAsString();
                // Matching is exact and case-sensitive. Other strings fall through.
                switch (identityState) {
                    case DEFAULT_VALUE:
                        return MessageInteraction.IdentityState.UNDECIDED;
                    case EMAIL_VALUE:
                        return MessageInteraction.IdentityState.EMAIL;
                    case PHONE_VALUE:
                        return MessageInteraction.IdentityState.PHONE;
                    default:
                        break;
                }
            }
        } catch (IllegalStateException exception) {
            throw new JsonParseException(exception);
        }
        // Reached for true, numbers and unknown strings. The message names the element class, not
        // its value.
        throw new JsonParseException("identity field: expected false boolean or String, found " + json.getClass());
    }

    /**
     * Serializes the identity state.
     *
     * @param src      The state to serialize
     * @param typeOFSrc the actual specific type of src
     * @param context   unused
     * @return Serialized value
     */
    @Override
    public JsonElement serialize(MessageInteraction.IdentityState src, Type typeOFSrc, JsonSerializationContext context) {
        // false and the three strings mirror deserialize, so these four states round-trip. Any
        // other constant becomes JSON null, which deserialize rejects, and a null src throws.
        switch (src) {
            case PROVIDED_OR_NOT_REQUIRED:
                return new JsonPrimitive(false);
            case UNDECIDED:
                return new JsonPrimitive(DEFAULT_VALUE);
            case EMAIL:
                return new JsonPrimitive(EMAIL_VALUE);
            case PHONE:
                return new JsonPrimitive(PHONE_VALUE);
            default:
                return JsonNull.INSTANCE;
        }
    }
}
