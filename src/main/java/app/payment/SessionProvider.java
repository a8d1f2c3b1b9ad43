/*
 * Contract for producing a SessionComponent, with a Builder that yields the provider.
 */
package app.payment;

import paymentsession.SessionComponent;

public interface SessionProvider {
    public abstract SessionComponent component();

    public static interface Builder {
        public abstract SessionProvider build();
    }

}
