/*
 * Contract for producing a GatewayComponent, with a Builder that yields the provider.
 */
package app.payment;

import gateway.GatewayComponent;

public interface GatewayProvider {
    public abstract GatewayComponent component();

    public static interface Builder {
        public abstract GatewayProvider build();
    }

}
