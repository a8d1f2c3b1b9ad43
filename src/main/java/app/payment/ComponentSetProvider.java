/*
 * Supplies the card-input builder's provider: each get() returns a new ProviderSetBuilderImpl
 * bound to the module.
 */
package app.payment;

public final class ComponentSetProvider implements Qd.i_2 {
    public final PaymentComponentModule module;

    public ComponentSetProvider(PaymentComponentModule module) {
        this.module = module;
    }

    @Override
    public Object get() {
        return new ProviderSetBuilderImpl(this.module.self);
    }
}
