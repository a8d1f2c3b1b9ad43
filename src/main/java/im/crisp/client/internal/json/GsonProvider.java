package im.crisp.client.internal.json;

import android.net.Uri;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import im.crisp.client.external.data.message.Message;
import im.crisp.client.internal.data.ChatMessage;
import im.crisp.client.internal.data.ChatMessage.ChatMessageOrigin;
import im.crisp.client.internal.data.ChatUser;
import im.crisp.client.internal.data.MessageDetails.MessageInteraction;
import im.crisp.client.internal.event.MessageReceivedEvent;
import im.crisp.client.internal.event.MessageSentEvent;
import im.crisp.client.internal.event.MessageUpdatedEvent;

import java.lang.reflect.Modifier;
import java.util.Date;

/**
 * SDK Gson provider
 */
public final class GsonProvider {

    // Shared builder: each instance below is built from its state at that point
    private final static GsonBuilder gson = new GsonBuilder()
            .e(ChatMessage.class, new ChatMessageAdapter()) // Add ChatMessageAdapter support
            .e(Date.class, new DateAdapter()) // Add DateAdapter support
            .e(MessageInteraction.GameState.class, new GameStateAdapter()) // Add GameStateAdapter support
            .e(MessageInteraction.FeedbackState.class, new FeedbackStateAdapter()) // Add FeedbackStateAdapter support
            .e(MessageInteraction.IdentityState.class, new IdentityStateAdapter()) // Add IdentityStateAdapter support
            .e(MessageReceivedEvent.class, new MessageReceivedAdapter()) // Add MessageReceivedAdapter support
            .e(MessageSentEvent.class, new MessageSentAdapter()) // Add MessageSentAdapter support
            .e(MessageUpdatedEvent.class, new MessageUpdatedAdapter()) // Add MessageUpdatedAdapter support
            .e(ChatMessageOrigin.class, new ChatMessageOriginAdapter())
            .e(Message.Origin.class, new MessageOriginAdapter())
            .e(ChatUser.class, new PaperRepository())
            .e(Uri.class, new UriAdapter())
            .registerTypeAdapterFactory(new ExtraTypeAdapterFactory()) // Add ExtraTypeAdapterFactory support
            .registerTypeAdapterFactory(new TextContentAdapter()) // Add TextContentAdapter support
            .registerTypeAdapterFactory(new ProductRepository()); // Add ProductRepository support

    /**
     * Each modifier exclusion replaces the previous one on the shared builder rather than adding
     * to it. Each create() therefore uses only the set given on its own line.
     */
    private final static Gson plainGson = gson.excludeFieldsWithModifiers(Modifier.STATIC, Modifier.TRANSIENT).create();
    /**
     * Excludes only static fields, so transient fields are written and read by this instance.
     * getPlainGson returns it.
     */
    private final static Gson prettyGson = gson.excludeFieldsWithModifiers(Modifier.STATIC).create();
    /**
     * j() is applied last so the two instances above are created before it changes the shared
     * builder. getPrettyGson returns this instance.
     */
    private final static Gson gsonPretty = gson.excludeFieldsWithModifiers(Modifier.STATIC, Modifier.TRANSIENT).j().create();

    /**
     * @return the Gson instance excluding static and transient fields
     */
    public static Gson getGson() {
        // Excludes both static and transient fields.
        return plainGson;
    }

    /**
     * @return the Gson instance excluding static and transient fields, with the extra builder option
     */
    public static Gson getPrettyGson() {
        return gsonPretty;
    }

    /**
     * @return the Gson instance excluding static fields only
     */
    public static Gson getPlainGson() {
        // Returns the instance that keeps transient fields.
        return prettyGson;
    }
}
