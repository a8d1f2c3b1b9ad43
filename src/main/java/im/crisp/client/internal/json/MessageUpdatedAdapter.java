package im.crisp.client.internal.json;

import android.util.Log;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import im.crisp.client.internal.content.MessageContent;
import im.crisp.client.internal.content.TextContent;
import im.crisp.client.internal.data.ChatMessage;
import im.crisp.client.internal.data.ChatMessage.ChatMessageType;
import im.crisp.client.internal.event.MessageUpdatedEvent;
import im.crisp.client.internal.store.MessageStore;

import java.lang.reflect.Type;

/**
 * MessageUpdatedAdapter is a custom adapter for Gson processing MessageUpdatedEvent objects
 */
public final class MessageUpdatedAdapter implements JsonDeserializer<MessageUpdatedEvent> {
    /**
     * Parses the new content of an already known message.
     *
     * @param json    the json to be parsed
     * @param typeOFT the type of the object
     * @param context Gson context
     * @return parsed value or null
     * @throws JsonParseException if json is not in the expected format
     */
    @Override
    public MessageUpdatedEvent deserialize(JsonElement json, Type typeOFT, JsonDeserializationContext context)
            throws JsonParseException {
        MessageUpdatedEvent messageUpdated = null;
        try {
            JsonObject obj = json.getAsJsonObject();
            // fingerprint
            long fingerprint = obj.getAsJsonPrimitive("fingerprint").getAsLong();
            // message
            ChatMessage message = MessageStore.getInstance().findByFingerprint(fingerprint);
            // The result depends on the store at parse time. The original message must already be
            // stored, otherwise the update is logged and dropped.
            if (message == null) {
                Log.e("Crisp", "message:updated: message with fingerprint " + fingerprint + " not found, ignoring...");
                return null;
            }
            ChatMessageType oldContentType = message.getType();
            // The content class comes from the stored message's type. Any "type" in the JSON is
            // not read, so an update cannot change a message's type.
            Class<? extends MessageContent> contentClass = ChatMessageType.TYPE_TO_CLASS.get(oldContentType);
            // content
            // When oldContentType is unknown, let's simply ignore content
            if (contentClass == null) {
                Log.e("Crisp",
                        "message:updated: type field - expected one of [text, file, animation, audio, picker, field, carousel] found "
                        + oldContentType + ", ignoring...");
                return null;
            }
            JsonElement contentEl = obj.get("content");
            MessageContent content = null;

            // As in the base parser, TEXT content must be a JSON string. Anything else leaves
            // content null and silently drops the update.
            if (oldContentType == ChatMessageType.TEXT) {
                // Message content requires a String
                if (contentEl.isJsonPrimitive() && contentEl.getAsJsonPrimitive().isString()) {
                    String text = contentEl.getAsString();
                    content = new TextContent(text);
                }
            } else {
                // Other types need a JSON object. Anything else throws and is caught below.
                content = context.deserialize(contentEl.getAsJsonObject(), contentClass);
            }
            if (content != null) {
                // The event carries only the fingerprint and the new content. No other field is
                // read from this JSON.
                messageUpdated = new MessageUpdatedEvent(fingerprint, content);
            }
        } catch (ClassCastException | IllegalArgumentException | IllegalStateException | NullPointerException | JsonParseException e) {
            // These errors are logged together with the raw JSON, and the result is null instead
            // of an exception.
            String errorMessage = e.getLocalizedMessage();
            Log.e("Crisp", "message:updated: " + json + "\n" + (errorMessage == null
                    ? "Error while parsing message" : errorMessage) + " ignoring...");
        }
        return messageUpdated;
    }
}
