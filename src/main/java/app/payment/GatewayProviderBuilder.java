/*
 * Builds a GatewayProviderImpl over the module it holds; ViewStateProvider creates one of these on
 * each get().
 */
package app.payment;

public final class GatewayProviderBuilder implements GatewayProvider.Builder {
    public final PaymentComponentModule module;

    public GatewayProviderBuilder(PaymentComponentModule module) {
        this.module = module;
    }

    @Override
    public final GatewayProvider build() {
        return new GatewayProviderImpl(this.module);
    }
}
