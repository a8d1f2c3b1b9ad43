package im.crisp.client.internal.json;

import androidx.annotation.NonNull;

import im.crisp.client.internal.content.MessageContent;
import im.crisp.client.internal.data.ChatMessage.ChatMessageOrigin;
import im.crisp.client.internal.data.ChatMessage.ChatMessageSender;
import im.crisp.client.internal.data.ChatMessage.ChatMessageType;
import im.crisp.client.internal.data.ChatUser;
import im.crisp.client.internal.event.MessageSentEvent;
import im.crisp.client.internal.preview.MessagePreview;

import java.util.Date;
import java.util.List;

/**
 * MessageSentAdapter is a custom adapter for Gson processing MessageSentEvent objects
 */
public final class MessageSentAdapter extends ChatMessageAdapterBase<MessageSentEvent> {
    /**
     * Builds MessageSentEvent from the same JSON layout as ChatMessage, through the shared base
     * parser.
     */
    public MessageSentAdapter() {
        // Every log line for a dropped sent message starts with this tag, so it can be traced to
        // this event.
        logTag = "message:sent";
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
     * @param removeFromView whether the message should be removed from displays or not (not used here)
     * @return the message
     */
    @Override
    protected MessageSentEvent createMessage(@NonNull MessageContent content, long fingerprint, @NonNull ChatMessageSender sender,
                                             boolean mine, @NonNull ChatMessageOrigin origin, List<MessagePreview> preview,
                                             @NonNull Date timestamp, @NonNull ChatMessageType type, boolean read, ChatUser user, boolean removeFromView) {
        // The base class parses removeFromView, but it is dropped here because the event
        // constructor takes no such argument.
        return new MessageSentEvent(content, fingerprint, sender, mine, origin, preview, timestamp, type, read, user);
    }
}
