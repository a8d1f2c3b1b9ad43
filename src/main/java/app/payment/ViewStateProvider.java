/*
 * Supplies the gateway builder's provider: each get() returns a new GatewayProviderBuilder bound
 * to the module.
 */
package app.payment;

public final class ViewStateProvider implements Qd.i_2 {
    public final PaymentComponentModule module;

    public ViewStateProvider(PaymentComponentModule module) {
        this.module = module;
    }

    @Override
    public Object get() {
        return new GatewayProviderBuilder(this.module.self);
    }
}
