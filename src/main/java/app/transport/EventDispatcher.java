package app.transport;

import app.events.EventTransport;
import app.events.EventTransportFactory;
import app.events.PayloadEncoding;
import app.events.TransportEvent;
import app.inject.ObjectProvider;
import app.logging.AppLogger;
import app.proto.EventMessage;

/**
 * Sends the wrapped events to flg using the Flg SDK.
 */
final class EventDispatcher {

    private static final AppLogger LOGGER = AppLogger.getInstance();

    private EventTransport transport;
    private final String backendName;
    private final ObjectProvider transportFactory;

    /**
     * No transport is requested until the first send.
     */
    EventDispatcher(ObjectProvider transportFactory, String backendName) {
        this.backendName = backendName;
        this.transportFactory = transportFactory;
    }

    /**
     * Ensures the transport is available by trying to retrieve it from the factory if needed. Flg's
     * transport is produced by the Flg TransportFactory and may not be available immediately so we
     * need to attempt to retrieve it multiple times, if needed.
     *
     * @return the boolean for if transport is available
     */
    private boolean ensureTransport() {
        // Once obtained, the transport is kept and the factory is not consulted again. While it is
        // null, every send retries.
        if (this.transport == null) {
            EventTransportFactory factory = (EventTransportFactory) transportFactory.get();
            if (factory != null) {
                this.transport =
                        factory.getTransport(
                                backendName,
                                EventMessage.class,
                                PayloadEncoding.of("proto"),
                                message ->
                                        ((com.google.protobuf.a_2) message).o());
            } else {
                LOGGER.warn("Flg TransportFactory is not available at the moment");
            }
        }
        return this.transport != null;
    }

    /**
     * Sends the input event request wrapped in a Flg event. If the Flg Transport is in a
     * bad state or is otherwise unavailable, this method drops the event.
     *
     * @param event the request to send, wrapped in the Flg event
     */
    public void send(EventMessage event) {
        // Events sent while no transport is available are dropped, not queued.
        if (!ensureTransport()) {
            LOGGER.warn("Unable to dispatch event because Flg Transport is not available");
            return;
        }

        transport.send(TransportEvent.ofData(event));
    }

}
