/*
 * Creates the AddressViewModel for ComponentProviderBuilder from the shared module's fields and
 * providers.
 */
package app.payment;

import address.AddressViewModel;

import config.ComponentConfig;

import modules.DisplayTransformerFactory;
import modules.PointerId;

import resources.ResourceProvider;

import textfield.TextLabelStyle;

/**
 * @see ComponentProvider
 */
public final class ComponentProviderImpl implements ComponentProvider {
    public final PaymentComponentModule module;


    public ComponentProviderImpl(PaymentComponentModule module) {
        this.module = module;
    }


    /**
     * @see ComponentProvider#component()
     */
    @Override
    public final AddressViewModel component() {
        // Each call builds a new view model. networkModule derives the label style from the design
        // tokens and the current resource provider. The locale, metadata and tokens come straight
        // from module fields, and configProvider supplies the ComponentConfig.
        return new AddressViewModel(null,
                PointerId.provide(module.clientModule),
                DisplayTransformerFactory.provide(module.clientModule),
                (TextLabelStyle) Qd.h_2.e(module.networkModule.textLabelStyle(module.config, (ResourceProvider) module.httpClientProvider.get())),
                module.locale,
                module.metadata,
                module.config,
                (ComponentConfig) module.configProvider.get()
        );
    }
}
