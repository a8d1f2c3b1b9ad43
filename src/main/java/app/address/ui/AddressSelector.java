/*
 * Adapts a one-argument picker callback to a no-argument one. Each invoke calls onSelect with
 * CountryPickerType.Address and returns Unit, discarding whatever onSelect returns.
 */
package app.address.ui;

import app.address.model.CountryPickerType;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class AddressSelector implements Function0 {
    public AddressSelector(Function1 onSelect) {
        this.onSelect = onSelect;
    }

    @Override
    public final Object invoke() {
        this.onSelect.invoke(CountryPickerType.Address);
        return Unit.INSTANCE;
    }

    public final Function1 onSelect;
}
