/*
 * Collects the inputs through chained setters and turns them into a PaymentComponentModule. Most
 * setters pass the value through Qd.h_2.b and keep the result; setConfig, setMetadata, setOnSubmit
 * and setOnReady store the value as given. build() passes thirteen fields to Qd.h_2.a with their
 * expected class. It then creates new instances of the seven module classes and hands everything
 * to the module constructor, so each build() call yields a separate module graph.
 */
package app.payment;

import android.content.Context;

import com.garvatro.components.interfaces.Environment;
import com.garvatro.components.interfaces.component.PaymentButtonAction;

import design.tokens.DesignTokens;

import java.util.List;
import java.util.Locale;
import java.util.Map;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import modules.ApiModule;
import modules.AppSession;
import modules.EventType2;
import modules.PaperRepository;
import modules.SessionModule;
import modules.SlotSettings;
import modules.TokenModule;

import session.LogDetails;
import session.Logger;

import spec.PaymentSpec;

public final class ComponentInjectorBuilder implements ComponentInjector.Builder {
    /**
     * No ComponentInjector.Builder method sets items; only setItems on this class fills it, so a
     * caller holding just the interface type cannot set it.
     */
    public List items;
    public String publicKey;
    public String clientId;
    public String merchantId;
    public Environment environment;
    public Function1 onEvent;
    public PaymentSpec paymentSpec;
    public DesignTokens config;
    public LogDetails styles;
    public Logger theme;
    public Locale locale;
    public PaymentButtonAction buttonAction;
    public Function0 onCancel;
    public Function1 onReady;
    public Function1 onSubmit;
    public Map metadata;
    public Context context;
    public ComponentInjectorBuilder(){
    }


    /**
     * Stored without Qd.h_2.b and not passed to Qd.h_2.a in build(); the module wraps it with
     * Qd.f_2.b as sdkConfigProvider.
     */
    @Override
    public ComponentInjector.Builder setConfig(DesignTokens config) {
        this.config = config;
        return this;
    }

    @Override
    public ComponentInjector.Builder context(Context applicationContext) {
        // Keeps what Qd.h_2.b returns, cast back to Context; the other wrapped setters follow the
        // same pattern with their own type.
        this.context = (Context) Qd.h_2.b(applicationContext);
        return this;
    }

    @Override
    public ComponentInjector.Builder setClientId(String clientId) {
        this.clientId = (String) Qd.h_2.b(clientId);
        return this;
    }

    @Override
    public ComponentInjector.Builder setMerchantId(String it) {
        this.merchantId = (String) Qd.h_2.b(it);
        return this;
    }

    @Override
    public ComponentInjector.Builder setPublicKey(String publicKey) {
        this.publicKey = (String) Qd.h_2.b(publicKey);
        return this;
    }

    @Override
    public ComponentInjector.Builder setEnvironment(Environment environment) {
        this.environment = (Environment) Qd.h_2.b(environment);
        return this;
    }

    @Override
    public ComponentInjector.Builder setOnEvent(Function1 onEvent) {
        this.onEvent = (Function1) Qd.h_2.b(onEvent);
        return this;
    }

    @Override
    public ComponentInjector.Builder setPaymentSpec(PaymentSpec paymentSpec) {
        this.paymentSpec = (PaymentSpec) Qd.h_2.b(paymentSpec);
        return this;
    }

    @Override
    public ComponentInjector.Builder setTheme(Logger theme) {
        this.theme = (Logger) Qd.h_2.b(theme);
        return this;
    }

    @Override
    public ComponentInjector.Builder setLocale(Locale locale) {
        this.locale = (Locale) Qd.h_2.b(locale);
        return this;
    }

    /**
     * metadata, onSubmit and onReady are stored unwrapped, and build() does not include them in
     * its Qd.h_2.a calls.
     */
    @Override
    public ComponentInjector.Builder setMetadata(Map metadata) {
        this.metadata = metadata;
        return this;
    }

    @Override
    public ComponentInjector.Builder setOnCancel(Function0 function0) {
        this.onCancel = (Function0) Qd.h_2.b(function0);
        return this;
    }

    @Override
    public ComponentInjector.Builder setButtonAction(PaymentButtonAction it) {
        this.buttonAction = (PaymentButtonAction) Qd.h_2.b(it);
        return this;
    }

    @Override
    public ComponentInjector.Builder setStyles(LogDetails styles) {
        this.styles = (LogDetails) Qd.h_2.b(styles);
        return this;
    }

    @Override
    public ComponentInjector.Builder setOnSubmit(Function1 onSubmit) {
        this.onSubmit = onSubmit;
        return this;
    }

    @Override
    public ComponentInjector.Builder setOnReady(Function1 onReady) {
        this.onReady = onReady;
        return this;
    }

    @Override
    public ComponentInjector.Builder setStateListener(com.garvatro.components.interfaces.component.a_2 it) {
        return this;
    }

    /**
     * Declared only on this class, not on the interface; it returns the interface type, so
     * chaining can continue with the interface setters.
     */
    public final ComponentInjector.Builder setItems(List items) {
        this.items = (List) Qd.h_2.b(items);
        return this;
    }

    @Override
    public final ComponentInjector build() {
        Qd.h_2.a(this.items, List.class);
        Qd.h_2.a(this.publicKey, String.class);
        Qd.h_2.a(this.clientId, String.class);
        Qd.h_2.a(this.merchantId, String.class);
        Qd.h_2.a(this.context, Context.class);
        Qd.h_2.a(this.environment, Environment.class);
        Qd.h_2.a(this.onEvent, Function1.class);
        Qd.h_2.a(this.paymentSpec, PaymentSpec.class);
        Qd.h_2.a(this.styles, LogDetails.class);
        Qd.h_2.a(this.theme, Logger.class);
        Qd.h_2.a(this.locale, Locale.class);
        Qd.h_2.a(this.buttonAction, PaymentButtonAction.class);
        Qd.h_2.a(this.onCancel, Function0.class);


        // The argument order must match the PaymentComponentModule constructor: the seven module
        // objects first, then items through onCancel, with config placed before styles. onSubmit
        // and onReady are both Function1 and sit side by side, so swapping them would still
        // compile.
        return new PaymentComponentModule(new ApiModule(),
                new TokenModule(), new PaperRepository(),
                new SessionModule(), new SlotSettings(),
                new EventType2(), new AppSession(),
                this.items,
                this.publicKey,
                this.clientId,
                this.merchantId,
                this.context,
                this.environment,
                this.metadata,
                this.onEvent,
                this.paymentSpec,
                this.config, this.styles,
                this.theme, this.locale,
                this.buttonAction, this.onSubmit,
                this.onReady, this.onCancel, null);
    }
}
