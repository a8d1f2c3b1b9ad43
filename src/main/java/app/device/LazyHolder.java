package app.device;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class LazyHolder {
    /**
     * Built on first access to the Lazy, not when this holder is constructed.
     */
    public final Lazy deferredProvider = LazyKt.lazy(DeferredInit.INSTANCE);
}
