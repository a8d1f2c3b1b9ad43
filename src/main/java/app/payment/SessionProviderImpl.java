/*
 * Creates the SessionComponent for SessionProviderBuilder from the shared module.
 */
package app.payment;

import config.ComponentConfig;

import payment.PaymentHandler;

import paymentsession.SessionComponent;

public final class SessionProviderImpl implements SessionProvider {
    public final PaymentComponentModule module;

    public SessionProviderImpl(PaymentComponentModule module) {
        this.module = module;
    }

    @Override
    public final SessionComponent component() {
        PaymentComponentModule module = this.module;
        // Takes the config and payment handler providers plus three module fields. onReady comes
        // from a setter that stores it unwrapped, and build() does not check it.
        return new SessionComponent((ComponentConfig) module.configProvider.get(),
                (PaymentHandler) module.paymentDetailsProvider.get(),
                module.styles,
                module.onReady,
                module.onCancel);
    }
}
