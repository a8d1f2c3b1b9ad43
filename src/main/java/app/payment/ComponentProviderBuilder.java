/*
 * Builds a ComponentProviderImpl over the module it holds; InjectorProvider creates one of these
 * on each get().
 */
package app.payment;

public final class ComponentProviderBuilder implements ComponentProvider.Builder {
    public final PaymentComponentModule module;

    public ComponentProviderBuilder(PaymentComponentModule module) {
        this.module = module;
    }

    @Override
    public ComponentProvider build() {
        return new ComponentProviderImpl(this.module);
    }
}
