/*
 * Contract for producing an AddressViewModel, with a Builder that yields the provider.
 */
package app.payment;

import address.AddressViewModel;

public interface ComponentProvider {
    public abstract AddressViewModel component();

    public static interface Builder {
        public abstract ComponentProvider build();
    }

}
