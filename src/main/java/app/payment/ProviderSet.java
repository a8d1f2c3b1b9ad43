/*
 * Contract for the four card-input view models, each returned as CardInputViewModel, with a
 * Builder that yields the set.
 */
package app.payment;

import app.cardinput.CardInputViewModel;

public interface ProviderSet {
    public abstract CardInputViewModel sessionProvider();

    public abstract CardInputViewModel gatewayProvider();

    public abstract CardInputViewModel flowProvider();

    public abstract CardInputViewModel cardProvider();

    public static interface Builder {
        public abstract ProviderSet build();
    }

}
