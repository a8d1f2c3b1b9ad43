/*
 * Builds a ProviderSetImpl over the module it holds; ComponentSetProvider creates one of these on
 * each get().
 */
package app.payment;

public final class ProviderSetBuilderImpl implements ProviderSet.Builder {
    public final PaymentComponentModule module;

    public ProviderSetBuilderImpl(PaymentComponentModule module) {
        this.module = module;
    }

    @Override
    public final ProviderSet build() {
        return new ProviderSetImpl(this.module);
    }
}
