/*
 * Keeps the phone field's country-code text in step with a flow of selected AddressValue codes.
 * Each emitted value is formatted by AddressNavigator.phoneCountryText and written into the Phone
 * item's country input text.
 */
package app.address.ui;

import app.address.model.FieldViewItem;
import app.convert.AddressValue;
import form.AddressNavigator;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import tokenization.AddressField;

public final class PhoneCollector implements ef.g_2 {
    public final AddressNavigator stateHolder;

    public PhoneCollector(AddressNavigator stateHolder) {
        this.stateHolder = stateHolder;
    }

    @Override
    public final Object emit(Object value, Continuation continuation) {
        AddressValue code = (AddressValue) value;
        Object item = this.stateHolder.getFields().get(AddressField.Key.Kind.Phone);
        // A missing Phone entry gives null and fails this check, as does a non-phone item, so such
        // emissions change nothing. emit returns Unit at once without suspending.
        if (item instanceof FieldViewItem.PhoneViewItem) {
            ((FieldViewItem.PhoneViewItem) item).getCountryState().getInput().getText()
                    .setValue(AddressNavigator.phoneCountryText(this.stateHolder, code));
        }

        return Unit.INSTANCE;
    }
}
