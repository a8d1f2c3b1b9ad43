package im.crisp.client.internal.json;

import android.util.Log;

import androidx.annotation.NonNull;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import im.crisp.client.internal.content.MessageContent;
import im.crisp.client.internal.content.TextContent;
import im.crisp.client.internal.data.ChatMessage;
import im.crisp.client.internal.data.ChatMessage.ChatMessageOrigin;
import im.crisp.client.internal.data.ChatMessage.ChatMessageSender;
import im.crisp.client.internal.data.ChatMessage.ChatMessageType;
import im.crisp.client.internal.data.ChatUser;
import im.crisp.client.internal.preview.MessagePreview;

import java.lang.reflect.Type;
import java.util.Date;
import java.util.List;

/**
 * Base Gson adapter parsing the common fields of a message
 */
@SuppressWarnings({"unchecked", "rawtypes"})
abstract class ChatMessageAdapterBase<T> implements JsonDeserializer<T> {
    // Declared non-null but not set here. Every subclass must assign it in its constructor,
    // because every log line uses it.
    @NonNull
    protected String logTag;

    /**
     * Parses the message fields and builds the message.
     *
     * @param json    the json to be parsed
     * @param typeOFT the type of the object
     * @param context Gson context
     * @return parsed value or null
     * @throws JsonParseException if json is not in the expected format
     */
    @Override
    public T deserialize(JsonElement json, Type typeOFT, JsonDeserializationContext context)
            throws JsonParseException {
        // Stays null unless content is parsed. Null is what callers receive for every dropped
        // message.
        T messageToReceive = null;
        // Absent is_me, read and removed default to false. An absent "user" yields a null user.
        try {
            // A non-object element throws IllegalStateException, which is caught below.
            JsonObject obj = json.getAsJsonObject();
            // fingerprint
            long fingerprint = obj.getAsJsonPrimitive("fingerprint").getAsLong();
            // from
            ChatMessageSender from = context.deserialize(obj.getAsJsonPrimitive("from"), ChatMessageSender.class);
            // mine
            boolean mine = obj.has("is_me") && obj.getAsJsonPrimitive("is_me").getAsBoolean();
            // origin
            ChatMessageOrigin origin = context.deserialize(obj.getAsJsonPrimitive("origin"), ChatMessageOrigin.class);
            // preview
            boolean hasPreview = obj.has("preview") && !obj.get("preview").isJsonNull();
            // An absent or JSON null "preview" gives a null list, not an empty one.
            List<MessagePreview> preview = hasPreview ? context.deserialize(obj.getAsJsonArray("preview"), ChatMessage.PREVIEW_LIST_TYPE) : null;
            // read
            boolean seen = obj.has("read") && obj.getAsJsonPrimitive("read").getAsBoolean();
            // timestamp
            Date timestamp = context.deserialize(obj.getAsJsonPrimitive("timestamp"), Date.class);
            // user
            ChatUser user = context.deserialize(obj.getAsJsonObject("user"), ChatUser.class);
            // removeFromView
            boolean removeFromView = obj.has("removed") && obj.getAsJsonPrimitive("removed").getAsBoolean();
            // type
            ChatMessageType type = context.deserialize(obj.getAsJsonPrimitive("type"), ChatMessageType.class);
            // A type with no mapped content class is dropped with an error log and a null result.
            Class<? extends MessageContent> contentClass = ChatMessageType.TYPE_TO_CLASS.get(type);
            // content
            // When type is unknown, let's simply ignore content
            if (contentClass == null) {
                Log.e("Crisp", logTag
                        + ": type field - expected one of [text, file, animation, audio, picker, field, carousel] found "
                        + type + ", ignoring...");
                return null;
            }
            JsonElement contentEl = obj.get("content");
            MessageContent content = null;

            // TEXT content must be a bare JSON string, the form TextContentAdapter writes. Any
            // other value leaves content null, and the message is dropped without a log.
            if (type == ChatMessageType.TEXT) {
                // Message content requires a String
                if (contentEl.isJsonPrimitive() && contentEl.getAsJsonPrimitive().isString()) {
                    String text = contentEl.getAsString();
                    content = new TextContent(text);
                }
            } else {
                // Other types need a JSON object. A string or JSON null here throws
                // IllegalStateException, which is caught below.
                content = context.deserialize(contentEl.getAsJsonObject(), contentClass);
            }
            if (content != null) {
                // Only reached with non-null content, as the createMessage contract requires.
                messageToReceive = createMessage(content, fingerprint, from, mine, origin, preview, timestamp, type, seen, user, removeFromView);
            }
        } catch (ClassCastException | IllegalArgumentException | IllegalStateException | NullPointerException | JsonParseException e) {
            // Errors of these kinds never propagate. They are logged together with the raw JSON,
            // and the result is null.
            String errorMessage = e.getLocalizedMessage();
            Log.e("Crisp", logTag + ": " + json + "\n" + (errorMessage == null
                    ? "Error while parsing message" : errorMessage) + " ignoring...");
        }
        return messageToReceive;
    }

    /**
     * Returns the effective message, the content is guaranteed to be valid
     * @param content the message content as {@link MessageContent}
     * @param fingerprint the message fingerprint
     * @param sender the sender of the message
     * @param mine indicates whether the message was sent by this user or not
     * @param origin the origin of the message
     * @param preview the preview of the message
     * @param timestamp the timestamp of the message
     * @param type the type of the message
     * @param read indicates whether the message has been read or not
     * @param user the user of the message
     * @param removeFromView whether the message should be removed from displays or not
     * @return the message
     */
    protected abstract T createMessage(@NonNull MessageContent content, long fingerprint, @NonNull ChatMessageSender sender,
                                       boolean mine, @NonNull ChatMessageOrigin origin, List<MessagePreview> preview,
                                       @NonNull Date timestamp, @NonNull ChatMessageType type, boolean read, ChatUser user, boolean removeFromView);
}
