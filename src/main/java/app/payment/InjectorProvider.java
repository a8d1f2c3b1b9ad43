/*
 * Supplies the address-view builder's provider: each get() returns a new ComponentProviderBuilder
 * bound to the module.
 */
package app.payment;

public final class InjectorProvider implements Qd.i_2 {
    public final PaymentComponentModule module;

    public InjectorProvider(PaymentComponentModule module) {
        this.module = module;
    }

    @Override
    public Object get() {
        return new ComponentProviderBuilder(this.module.self);
    }
}
