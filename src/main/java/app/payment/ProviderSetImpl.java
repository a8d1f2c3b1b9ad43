/*
 * Creates the four card-input view models for ProviderSetBuilderImpl, reading every dependency
 * from the shared PaymentComponentModule. Each method builds a new view model on every call. It
 * starts with a fresh createAcquirer() result and an input transformer rebuilt from clientModule
 * through the static DisplayTransformerFactory, CombinedTransformerFactory and
 * BaseTransformerFactory providers. It then adds only the repositories, style and resources that
 * its view model needs.
 */
package app.payment;

import app.card.CardNumberViewModel;
import app.cardinput.CardInputViewModel;
import app.convert.Transformer;
import app.ui.expiry.ExpiryViewModel;

import cardholder.CardholderViewModel;

import cardmetadata.CardMetadataRepository;

import card.component.CardNumberComponentStyle;

import cards.CardRepository;

import config.ComponentConfig;

import modules.BaseTransformerFactory;
import modules.CategoryRepository;
import modules.CombinedTransformerFactory;
import modules.DisplayTransformerFactory;
import modules.FormatPlugin;
import modules.PointerId;
import modules.ProductRepository;
import modules.TextStyle;

import resources.ResourceProvider;

import service.ServiceViewModel;

public final class ProviderSetImpl implements ProviderSet {
    public final PaymentComponentModule module;

    public ProviderSetImpl(PaymentComponentModule module) {
        this.module = module;
    }


    /**
     * Returns a CardNumberViewModel, the one with the most arguments. Besides the shared pair, it
     * takes the pointer, display and product providers, the card and metadata repositories, a
     * card-number style and the raw design tokens. It also takes the app.transform.Transformer
     * from transformerProvider, a different type from the app.convert.Transformer above.
     */
    @Override
    public final CardInputViewModel sessionProvider() {
        PaymentComponentModule module = this.module;
        return new CardNumberViewModel(module.createAcquirer(),
                (Transformer) Qd.h_2.e(module.clientModule.inputTransformer(DisplayTransformerFactory.provide(module.clientModule), CombinedTransformerFactory.provide(module.clientModule, BaseTransformerFactory.provide(module.clientModule)))),
                PointerId.provide(module.clientModule), DisplayTransformerFactory.provide(module.clientModule),
                ProductRepository.provide(module.clientModule),
                (CardRepository) module.cardProvider.get(),
                (ComponentConfig) module.configProvider.get(),
                (CardNumberComponentStyle) Qd.h_2.e(module.networkModule.cardNumberStyle(module.config, (ResourceProvider) module.httpClientProvider.get())),
                (ResourceProvider) module.httpClientProvider.get(),
                (CardMetadataRepository) module.cardMetadataProvider.get(),
                (app.transform.Transformer) module.transformerProvider.get(),
                module.config);
    }


    /**
     * Returns a ServiceViewModel whose CategoryRepository is built from networkModule, the design
     * tokens and resources, the same pieces ServiceFactory receives in the module constructor.
     */
    @Override
    public final CardInputViewModel gatewayProvider() {
        PaymentComponentModule module = this.module;
        return new ServiceViewModel(module.createAcquirer(),
                (Transformer) Qd.h_2.e(module.clientModule.inputTransformer(DisplayTransformerFactory.provide(module.clientModule), CombinedTransformerFactory.provide(module.clientModule, BaseTransformerFactory.provide(module.clientModule)))),
                (CardRepository) module.cardProvider.get(),
                (ComponentConfig) module.configProvider.get(),
                CategoryRepository.provide(module.networkModule, module.config, (ResourceProvider) module.httpClientProvider.get()),
                (ResourceProvider) module.httpClientProvider.get());
    }


    /**
     * Returns a CardholderViewModel; unlike the other three it takes no CardRepository, and
     * FormatPlugin supplies its style.
     */
    @Override
    public final CardInputViewModel flowProvider() {
        PaymentComponentModule module = this.module;
        return new CardholderViewModel(module.createAcquirer(),
                (Transformer) Qd.h_2.e(module.clientModule.inputTransformer(DisplayTransformerFactory.provide(module.clientModule), CombinedTransformerFactory.provide(module.clientModule, BaseTransformerFactory.provide(module.clientModule)))),
                (ComponentConfig) module.configProvider.get(),
                FormatPlugin.provide(module.networkModule, module.config, (ResourceProvider) module.httpClientProvider.get()),
                (ResourceProvider) module.httpClientProvider.get());
    }


    /**
     * Returns an ExpiryViewModel styled by TextStyle, matching how the module wires
     * ExpiryViewModelFactory.
     */
    @Override
    public final CardInputViewModel cardProvider() {
        PaymentComponentModule module = this.module;
        return new ExpiryViewModel(module.createAcquirer(),
                (Transformer) Qd.h_2.e(module.clientModule.inputTransformer(DisplayTransformerFactory.provide(module.clientModule), CombinedTransformerFactory.provide(module.clientModule, BaseTransformerFactory.provide(module.clientModule)))),
                (CardRepository) module.cardProvider.get(),
                (ComponentConfig) module.configProvider.get(),
                TextStyle.provide(module.networkModule, module.config, (ResourceProvider) module.httpClientProvider.get()),
                (ResourceProvider) module.httpClientProvider.get());
    }
}
