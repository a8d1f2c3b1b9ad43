/*
 * Acts as the composition root for the payment components. The constructor, which
 * ComponentInjectorBuilder.build calls, turns the collected inputs and module objects into a graph
 * of provider and factory objects. Each object in that graph is created after everything it takes.
 * The inject methods then hand small provider objects to outside builders, and each of those
 * returns a new builder over this module. That builder later reads the module's fields to create a
 * session component, a gateway component, an address view model or the four card-input view
 * models. All fields are final, so the graph is fixed once construction ends.
 */
package app.payment;

import address.AddressViewModelFactory;

import android.content.Context;

import app.card.PaymentComponentDeps;
import app.cardinput.CardHolderNameFactory;
import app.convert.Transformer;
import app.ui.expiry.ExpiryViewModelFactory;

import cardholder.CardholderViewModelFactory;

import com.garvatro.components.interfaces.Environment;
import com.garvatro.components.interfaces.component.PaymentButtonAction;

import design.tokens.DesignTokens;

import gateway.GatewayComponent;

import java.util.List;
import java.util.Locale;
import java.util.Map;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import modules.AcquirerTransformerFactory;
import modules.ApiModule;
import modules.AppSession;
import modules.BaseTransformerFactory;
import modules.CardMetadataRepositoryFactory;
import modules.CardRepositoryFactory;
import modules.CardSchemeFactory;
import modules.CategoriesAdapter;
import modules.CategoryRepository;
import modules.CombinedTransformerFactory;
import modules.ComponentConfigFactory;
import modules.DisplayTransformerFactory;
import modules.EventFactory;
import modules.EventType2;
import modules.FormatPlugin;
import modules.InputFieldStyle;
import modules.InputTransformerFactory;
import modules.MerchantConfigFactory;
import modules.PaperRepository;
import modules.PaymentHandlerFactory;
import modules.PointerId;
import modules.ProductRepository;
import modules.ResourceProviderFactory;
import modules.SessionModule;
import modules.SessionTransformerFactory;
import modules.SlotSettings;
import modules.TextStyle;
import modules.TokenFactory;
import modules.TokenModule;
import modules.TransformerFactory;

import paymentsession.SessionComponent;

import app.di.ServiceFactory;

import session.LogDetails;
import session.Logger;

import spec.PaymentSpec;

public final class PaymentComponentModule implements ComponentInjector {
    /**
     * Refers to this instance; the four provider classes pass module.self into the builders they
     * create, which is the same object as module.
     */
    public final PaymentComponentModule self = this;
    public final SlotSettings networkModule;
    public final DesignTokens config;
    public final PaperRepository clientModule;
    public final PaymentButtonAction buttonAction;
    public final Function0 onCancel;
    public final LogDetails styles;
    public final Function1 onReady;
    public final Locale locale;
    public final Map metadata;
    public final ViewStateProvider viewStateProvider;
    public final PointerId clientProvider;
    public final SessionTransformerFactory sessionProvider;
    public final ProductRepository tokenProvider;
    public final AcquirerTransformerFactory paymentProvider;
    public final DisplayTransformerFactory deviceProvider;
    public final InputTransformerFactory inputTransformerFactory;
    /**
     * Fields typed Qd.e_2 hold values wrapped by Qd.f_2.a or Qd.f_2.b. Each field typed Qd.i_2
     * holds a factory wrapped by Qd.d_2.c, and the creators read it with get() and cast the
     * result.
     */
    public final Qd.e_2 listProvider;
    public final Qd.e_2 contextProvider;
    public final Qd.i_2 httpClientProvider;
    public final Qd.i_2 cardProvider;
    public final Qd.i_2 configProvider;
    public final Qd.e_2 sdkConfigProvider;
    public final InputFieldStyle tokenizerProvider;
    public final Qd.e_2 merchantProvider;
    public final Qd.i_2 merchantConfigProvider;
    public final Qd.i_2 eventProvider;
    public final Qd.e_2 publicKeyProvider;
    public final Qd.i_2 cardSchemeProvider;
    public final CategoriesAdapter mapperProvider;
    public final Qd.e_2 themeProvider;
    public final Qd.i_2 cardMetadataProvider;
    public final Qd.i_2 transformerProvider;
    public final PaymentComponentDeps paymentComponentDeps;
    public final ServiceFactory flowModule;
    public final ExpiryViewModelFactory cardFlowModule;
    public final CardholderViewModelFactory gatewayModule;
    public final ComponentSetProvider componentSetProvider;
    public final CardComponentProvider cardComponentProvider;
    public final InjectorProvider injectorProvider;
    public final Qd.e_2 stylesProvider;
    public final Qd.e_2 onEventProvider;
    public final Qd.e_2 environmentProvider;
    public final Qd.e_2 onReadyProvider;
    public final Qd.e_2 onSubmitProvider;
    public final Qd.i_2 paymentDetailsProvider;

    /**
     * The parameters arrive in the order build() passes them. Several inputs feed more than one
     * factory, so any reordering below must keep each provider ahead of its consumers. For
     * example, httpClientProvider has to exist before cardProvider, tokenizerProvider and the
     * style factories take it.
     */
    public PaymentComponentModule(ApiModule apiModule, TokenModule tokenModule, PaperRepository clientModule, SessionModule sessionModule, SlotSettings networkModule, EventType2 cardModule, AppSession appSession, List items, String publicKey, String clientId, String merchantId, Context context, Environment environment, Map metadata, Function1 onEvent, PaymentSpec paymentSpec, DesignTokens designTokens, LogDetails styles, Logger theme, Locale locale, PaymentButtonAction buttonAction, Function1 onSubmit, Function1 onReady, Function0 onCancel, com.garvatro.components.interfaces.component.a_2 stateListener) {
        this.networkModule = networkModule;
        this.config = designTokens;
        this.clientModule = clientModule;
        this.buttonAction = buttonAction;
        this.onCancel = onCancel;
        this.styles = styles;
        this.onReady = onReady;
        this.locale = locale;
        this.metadata = metadata;
        // Only stores this; ViewStateProvider reads the module again inside get(), after
        // construction has finished.
        this.viewStateProvider = new ViewStateProvider(this);
        // sessionProvider takes clientProvider, and paymentProvider takes clientProvider,
        // sessionProvider and tokenProvider, so these lines must keep their relative order.
        this.clientProvider = new PointerId(clientModule);
        this.sessionProvider = new SessionTransformerFactory(clientModule, this.clientProvider);
        this.tokenProvider = new ProductRepository(clientModule);
        this.paymentProvider = new AcquirerTransformerFactory(clientModule, this.clientProvider, this.sessionProvider, this.tokenProvider);
        this.deviceProvider = new DisplayTransformerFactory(clientModule);
        // These two factories stay local because only inputTransformerFactory takes them;
        // ProviderSetImpl rebuilds the same chain through the static provide methods.
        BaseTransformerFactory baseTransformerFactory = new BaseTransformerFactory(clientModule);
        CombinedTransformerFactory combinedTransformerFactory = new CombinedTransformerFactory(clientModule, baseTransformerFactory);
        this.inputTransformerFactory = new InputTransformerFactory(clientModule, this.deviceProvider, combinedTransformerFactory);
        this.listProvider = Qd.f_2.a(items);
        this.contextProvider = Qd.f_2.a(context);
        // Qd.f_2.b wraps exactly the four inputs that build() leaves unchecked (metadata, design
        // tokens, onReady and onSubmit); every other input uses Qd.f_2.a.
        Qd.e_2 metadataProvider = Qd.f_2.b(metadata);

        // The resource-provider factory is built from the context and metadata. The style
        // factories and every view-model creator read it, so it comes early.
        this.httpClientProvider = Qd.d_2.c(new ResourceProviderFactory(sessionModule,
                this.contextProvider, metadataProvider));

        this.cardProvider = Qd.d_2.c(new CardRepositoryFactory(sessionModule, this.listProvider, this.httpClientProvider));

        Qd.e_2 paymentSpecProvider = Qd.f_2.a(paymentSpec);
        // Combines the item list with the payment spec; every component creator in this package
        // casts its get() result to ComponentConfig.
        this.configProvider = Qd.d_2.c(new ComponentConfigFactory(apiModule, this.listProvider, paymentSpecProvider));
        this.sdkConfigProvider = Qd.f_2.b(designTokens);
        this.tokenizerProvider = new InputFieldStyle(networkModule, this.sdkConfigProvider, this.httpClientProvider);
        this.merchantProvider = Qd.f_2.a(merchantId);
        this.merchantConfigProvider = Qd.d_2.c(new MerchantConfigFactory(cardModule, this.merchantProvider));
        this.eventProvider = Qd.d_2.c(new EventFactory(cardModule));
        this.publicKeyProvider = Qd.f_2.a(publicKey);
        Qd.e_2 clientIdProvider = Qd.f_2.a(clientId);
        // This provider depends on merchantConfigProvider, eventProvider, the public key and the
        // client id, all created just above; cardModule feeds three factories here.
        this.cardSchemeProvider = Qd.d_2.c(new CardSchemeFactory(cardModule, this.merchantConfigProvider, this.eventProvider, this.publicKeyProvider, clientIdProvider));
        this.mapperProvider = new CategoriesAdapter(appSession);
        this.themeProvider = Qd.f_2.a(theme);
        this.cardMetadataProvider = Qd.d_2.c(new CardMetadataRepositoryFactory(appSession, this.cardSchemeProvider, this.mapperProvider, this.themeProvider));
        this.transformerProvider = Qd.d_2.c(new TransformerFactory(sessionModule, this.listProvider));
        // Bundles the card-number inputs; injectFlowModules hands it to CardHolderNameFactory as
        // cardNumberFactory.
        PaymentComponentDeps paymentComponentDeps = new PaymentComponentDeps(this.paymentProvider, this.inputTransformerFactory, this.clientProvider, this.deviceProvider, this.tokenProvider, this.cardProvider, this.configProvider, this.tokenizerProvider, this.httpClientProvider, this.cardMetadataProvider, this.transformerProvider, this.sdkConfigProvider);
        this.paymentComponentDeps = paymentComponentDeps;
        CategoryRepository fetcher = new CategoryRepository(networkModule, this.sdkConfigProvider, this.httpClientProvider);
        // The three factories here mirror ProviderSetImpl: ServiceFactory gets a
        // CategoryRepository, ExpiryViewModelFactory a TextStyle and CardholderViewModelFactory a
        // FormatPlugin. Each of those is built from networkModule, sdkConfigProvider and
        // httpClientProvider.
        this.flowModule = new ServiceFactory(this.paymentProvider, this.inputTransformerFactory, this.cardProvider, this.configProvider, fetcher, this.httpClientProvider);
        TextStyle textStyle = new TextStyle(networkModule, this.sdkConfigProvider, this.httpClientProvider);
        this.cardFlowModule = new ExpiryViewModelFactory(this.paymentProvider, this.inputTransformerFactory, this.cardProvider, this.configProvider, textStyle, this.httpClientProvider);
        FormatPlugin formatPlugin = new FormatPlugin(networkModule, this.sdkConfigProvider, this.httpClientProvider);
        this.gatewayModule = new CardholderViewModelFactory(this.paymentProvider, this.inputTransformerFactory, this.configProvider, formatPlugin, this.httpClientProvider);
        this.componentSetProvider = new ComponentSetProvider(this);
        this.cardComponentProvider = new CardComponentProvider(this);
        this.injectorProvider = new InjectorProvider(this);

        // Only paymentDetailsProvider uses these five wrappers. It also reuses cardSchemeProvider,
        // themeProvider, merchantProvider, contextProvider and configProvider from earlier.
        this.stylesProvider = Qd.f_2.a(styles);
        this.onEventProvider = Qd.f_2.a(onEvent);
        this.environmentProvider = Qd.f_2.a(environment);
        this.onReadyProvider = Qd.f_2.b(onReady);
        this.onSubmitProvider = Qd.f_2.b(onSubmit);
        TokenFactory tokenFactory = new TokenFactory(tokenModule);
        // GatewayProviderImpl and SessionProviderImpl both read this provider as a PaymentHandler.
        this.paymentDetailsProvider = Qd.d_2.c(new PaymentHandlerFactory(tokenModule, this.stylesProvider, this.cardSchemeProvider, this.themeProvider, this.onEventProvider, this.merchantProvider, this.contextProvider, this.environmentProvider, this.onReadyProvider, this.onSubmitProvider, tokenFactory, this.configProvider));
    }


    /**
     * cardComponentProvider.get() yields a SessionProviderBuilder, whose build() gives a
     * SessionProviderImpl that creates the SessionComponent.
     */
    @Override
    public final void injectSessionFactory(SessionComponent.Builder builder) {
        builder.builderProvider = this.cardComponentProvider;
    }


    /**
     * viewStateProvider leads to GatewayProviderBuilder, then to GatewayProviderImpl, which
     * creates the GatewayComponent.
     */
    @Override
    public final void injectGatewayFactory(GatewayComponent.Builder builder) {
        builder.builderProvider = this.viewStateProvider;
    }

    /**
     * injectorProvider leads to ComponentProviderBuilder, then to ComponentProviderImpl, which
     * creates the AddressViewModel.
     */
    @Override
    public final void injectFlowFactory(AddressViewModelFactory factory) {
        factory.builderProvider = this.injectorProvider;
    }

    /**
     * Sets five fields: four factories built in the constructor, plus componentSetProvider, whose
     * builders yield ProviderSetImpl.
     */
    @Override
    public final void injectFlowModules(CardHolderNameFactory cardHolderNameFactory) {
        cardHolderNameFactory.cardNumberFactory = this.paymentComponentDeps;
        cardHolderNameFactory.serviceFactory = flowModule;
        cardHolderNameFactory.expiryFactory = cardFlowModule;
        cardHolderNameFactory.cardholderFactory = gatewayModule;
        cardHolderNameFactory.providerSetBuilderProvider = this.componentSetProvider;
    }

    /**
     * Builds the acquirer transformer from clientModule using the static PointerId,
     * SessionTransformerFactory and ProductRepository providers, the same inputs paymentProvider
     * receives. The result goes through Qd.h_2.e before the cast, and each ProviderSetImpl method
     * calls this once.
     */
    public final Transformer createAcquirer() {
        return (Transformer) Qd.h_2.e(clientModule.acquirerTransformer(PointerId.provide(this.clientModule), SessionTransformerFactory.provide(clientModule, PointerId.provide(this.clientModule)), ProductRepository.provide(this.clientModule)));
    }
}
