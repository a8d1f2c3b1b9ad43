package im.crisp.client.internal.json;

import android.util.Log;

import androidx.annotation.NonNull;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import im.crisp.client.internal.content.MessageContent;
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
 * ChatMessageAdapter is a custom adapter for Gson processing ChatMessage objects
 */
public final class ChatMessageAdapter extends ChatMessageAdapterBase<ChatMessage> {
    /**
     * Registered for ChatMessage. It adds the display-state fields on top of the fields parsed by
     * the base class.
     */
    public ChatMessageAdapter() {
        // Every log line written while parsing a ChatMessage starts with this tag.
        logTag = ChatMessage.class.getSimpleName();
    }

    /**
     * Parses the message, then loads its transient fields.
     *
     * @param json    the json to be parsed
     * @param typeOfT the type of the object
     * @param context Gson context
     * @return parsed value or null
     * @throws JsonParseException if json is not in the expected format
     */
    @Override
    public ChatMessage deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
            throws JsonParseException {
        // Parse persistent data
        ChatMessage message = super.deserialize(json, typeOfT, context);
        // Parse transient data
        if (message != null) {
            // json is an object here, because the base class returns a non-null message only after
            // getAsJsonObject succeeded.
            try {
                JsonObject obj = json.getAsJsonObject();
                // sendTimestamp
                JsonElement sendTimestampElement = null;
                if (obj.has("sendTimestamp")) {
                    sendTimestampElement = obj.get("sendTimestamp");
                }
                // An absent or JSON null sendTimestamp yields null. The setter below then keeps
                // the timestamp the constructor already set.
                Date sendTimestamp = (sendTimestampElement != null && !sendTimestampElement.isJsonNull())
                        ? context.deserialize(sendTimestampElement.getAsJsonPrimitive(), Date.class) : null;
                // delivering
                boolean delivering = obj.has("delivering") && obj.getAsJsonPrimitive("delivering").getAsBoolean();
                // deliveryFailed
                boolean deliveryFailed = obj.has("deliveryFailed") && obj.getAsJsonPrimitive("deliveryFailed").getAsBoolean();
                // isFirstMessageStreak
                boolean isFirstMessageStreak = obj.has("isFirstMessageStreak") && obj.getAsJsonPrimitive("isFirstMessageStreak").getAsBoolean();
                // isLastMessageStreak
                boolean isLastMessageStreak = obj.has("isLastMessageStreak") && obj.getAsJsonPrimitive("isLastMessageStreak").getAsBoolean();
                // displayReadMark
                boolean displayReadMark = obj.has("displayReadMark") && obj.getAsJsonPrimitive("displayReadMark").getAsBoolean();
                // Set values
                message.setSendTimestamp(sendTimestamp == null ? message.getSendTimestamp() : sendTimestamp);
                // Missing flags are false. Every value is parsed before any setter runs, so a
                // parse failure leaves all flags at their constructed values rather than
                // half-applied.
                message.setDelivering(delivering);
                message.setDeliveryFailed(deliveryFailed);
                message.setFirstMessageStreak(isFirstMessageStreak);
                message.setLastMessageStreak(isLastMessageStreak);
                message.setDisplayReadMark(displayReadMark);
            } catch (IllegalStateException | JsonParseException e) {
                // A failure here only logs a warning. The message parsed from the persistent
                // fields is still returned.
                String errorMessage = e.getLocalizedMessage();
                Log.w("Crisp", logTag + ": " + json + "\n" + (errorMessage == null
                        ? "Error while parsing transient fields of message" : errorMessage) + " ignoring...");
            }
        }
        return message;
    }

    /**
     * Returns the effective message, the content is guaranteed to be valid
     *
     * @param content        the message content as {@link MessageContent}
     * @param fingerprint    the message fingerprint
     * @param sender         the sender of the message
     * @param mine           indicates whether the message was sent by this user or not
     * @param origin         the origin of the message
     * @param preview        the preview of the message
     * @param timestamp      the timestamp of the message
     * @param type           the type of the message
     * @param read           indicates whether the message has been read or not
     * @param user           the user of the message
     * @param removeFromView whether the message should be removed from displays or not
     * @return the message
     */
    @Override
    protected ChatMessage createMessage(@NonNull MessageContent content, long fingerprint, @NonNull ChatMessageSender sender,
                                        boolean mine, @NonNull ChatMessageOrigin origin, List<MessagePreview> preview,
                                        @NonNull Date timestamp, @NonNull ChatMessageType type, boolean read, ChatUser user, boolean removeFromView) {
        // Unlike the event adapters, ChatMessage keeps removeFromView.
        return new ChatMessage(content, fingerprint, sender, mine, origin, preview, timestamp, type, read, user, removeFromView);
    }
}
