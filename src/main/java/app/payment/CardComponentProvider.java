/*
 * Supplies the session builder's provider: each get() returns a new SessionProviderBuilder bound
 * to the shared module.
 */
package app.payment;

public final class CardComponentProvider implements Qd.i_2 {
    public final PaymentComponentModule module;

    public CardComponentProvider(PaymentComponentModule module) {
        this.module = module;
    }

    @Override
    public Object get() {
        return new SessionProviderBuilder(this.module.self);
    }
}
