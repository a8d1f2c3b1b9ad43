package im.crisp.client.internal.json;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import im.crisp.client.internal.content.TextContent;
import im.crisp.client.internal.data.ChatMessage;
import im.crisp.client.internal.data.ChatMessage.ChatMessageType;

/**
 * Overcome the fact that text messages do not have nested content
 */
public final class TextContentAdapter extends TreeTypeAdapterFactory<ChatMessage> {
    /**
     * Create a new factory
     */
    TextContentAdapter() {
        // Matches only the exact ChatMessage class, not its subclasses.
        super(ChatMessage.class);
    }

    /**
     * Update the given value after reading
     *
     * @param json a tree representation of the object
     * @param dest the value to be updated from json
     */
    @Override
    protected void onRead(JsonElement json, ChatMessage dest) {
    }

    /**
     * Update the given tree before writing
     *
     * @param src  the value being written
     * @param dest a tree representation of the object
     */
    @Override
    protected void onWrite(ChatMessage src, JsonElement dest) {
        // Text content is written as a bare JSON string under "content", replacing whatever the
        // delegate wrote there. ChatMessageAdapterBase reads a TEXT message's content only from
        // such a string.
        if (src.getType() == ChatMessageType.TEXT) {
            // Write content for text
            JsonObject srcJson = dest.getAsJsonObject();
            // The cast relies on TEXT messages carrying TextContent, which is how
            // ChatMessageAdapterBase builds them.
            srcJson.add("content", new JsonPrimitive(((TextContent) src.getContent()).getText()));
        }
    }
}
