/*
 * Declares the contract that PaymentComponentModule fulfils. The four inject methods hand the
 * module's provider objects to builders and factories created elsewhere. The nested Builder
 * gathers the inputs one chained setter at a time, and build() assembles the module from them.
 * ComponentInjectorBuilder is the Builder shown here, and its build() passes most stored values to
 * Qd.h_2.a, so the setters must run before build().
 */
package app.payment;

import address.AddressViewModelFactory;

import android.content.Context;

import app.cardinput.CardHolderNameFactory;

import com.garvatro.components.interfaces.Environment;
import com.garvatro.components.interfaces.component.PaymentButtonAction;

import design.tokens.DesignTokens;

import gateway.GatewayComponent;

import java.util.Locale;
import java.util.Map;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import paymentsession.SessionComponent;

import session.LogDetails;
import session.Logger;

import spec.PaymentSpec;

public interface ComponentInjector {
    void injectGatewayFactory(GatewayComponent.Builder builder);

    void injectFlowFactory(AddressViewModelFactory addressViewModelFactory);


    void injectSessionFactory(SessionComponent.Builder builder);

    /**
     * In PaymentComponentModule this method fills several fields at once, including the provider
     * that leads to the four card-input view models.
     */
    void injectFlowModules(CardHolderNameFactory cardHolderNameFactory);

    public interface Builder {
        public abstract ComponentInjector build();

        Builder context(Context applicationContext);

        Builder setClientId(String clientId);

        Builder setMerchantId(String it);

        Builder setPublicKey(String publicKey);

        Builder setEnvironment(Environment environment);

        Builder setOnEvent(Function1 onEvent);

        Builder setPaymentSpec(PaymentSpec paymentSpec);

        Builder setTheme(Logger theme);

        Builder setLocale(Locale locale);

        Builder setMetadata(Map metadata);

        Builder setOnCancel(Function0 function0);


        Builder setStyles(LogDetails styles);

        /**
         * ComponentInjectorBuilder stores onSubmit, onReady and metadata as given and leaves them
         * out of its build() checks.
         */
        ComponentInjector.Builder setOnSubmit(Function1 onSubmit);

        Builder setOnReady(Function1 onReady);
        Builder setButtonAction(PaymentButtonAction action);

        Builder setConfig(DesignTokens config);

        Builder setStateListener(com.garvatro.components.interfaces.component.a_2 stateListener);
    }
}
