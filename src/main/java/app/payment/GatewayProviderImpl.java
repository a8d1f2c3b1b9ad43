/*
 * Creates the GatewayComponent for GatewayProviderBuilder, reading every dependency from the
 * shared module.
 */
package app.payment;

import app.convert.Transformer;

import config.ComponentConfig;

import gateway.GatewayComponent;

import modules.ButtonTransformerFactory;
import modules.DisplayTransformerFactory;
import modules.PointerId;
import modules.ProductRepository;

import payment.PaymentHandler;

import resources.ResourceProvider;

import textfield.ButtonStyle;

/**
 * @see GatewayProvider
 */
public final class GatewayProviderImpl implements GatewayProvider {
    public final PaymentComponentModule module;

    public GatewayProviderImpl(PaymentComponentModule module) {

        this.module = module;
    }

    /**
     * @see GatewayProvider#component()
     */
    @Override
    public final GatewayComponent component() {
        // Each call assembles a new component from these parts: the button style from
        // networkModule with the design tokens and resources, and a gateway transformer from
        // clientModule built from the pointer and product providers. It also takes the button
        // transformer, the ComponentConfig, the PaymentHandler from paymentDetailsProvider, the
        // resource provider, and the button action and cancel callback held on the module.
        return new GatewayComponent(
                (ButtonStyle) Qd.h_2.e(module.networkModule.buttonStyle(module.config, (ResourceProvider) module.httpClientProvider.get())),
                (Transformer) Qd.h_2.e(module.clientModule.gatewayTransformer(PointerId.provide(module.clientModule), ProductRepository.provide(module.clientModule))),
                ButtonTransformerFactory.provide(module.clientModule, DisplayTransformerFactory.provide(module.clientModule)),
                (ComponentConfig) module.configProvider.get(),
                (PaymentHandler) module.paymentDetailsProvider.get(),
                (ResourceProvider) module.httpClientProvider.get(),
                module.buttonAction,
                module.onCancel

        );
    }
}
