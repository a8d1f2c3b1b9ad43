/*
 * Builds a SessionProviderImpl over the module it holds; CardComponentProvider creates one of
 * these on each get().
 */
package app.payment;

public final class SessionProviderBuilder implements SessionProvider.Builder {
    public final PaymentComponentModule module;

    public SessionProviderBuilder(PaymentComponentModule module) {
        this.module = module;
    }

    @Override
    public final SessionProvider build() {
        return new SessionProviderImpl(this.module);
    }
}
