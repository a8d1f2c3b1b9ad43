/*
 * Keeps the country field text in step with a flow of selected AddressValue codes. Each emitted
 * value is formatted by AddressNavigator.countryFieldText and written into the Country field's
 * input text.
 */
package app.address.ui;

import app.address.model.FieldViewItem;
import app.convert.AddressValue;
import form.AddressNavigator;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import tokenization.AddressField;

public final class CountryCollector implements ef.g_2 {
    public final AddressNavigator stateHolder;

    public CountryCollector(AddressNavigator stateHolder) {
        this.stateHolder = stateHolder;
    }

    @Override
    public final Object emit(Object value, Continuation continuation) {
        AddressValue code = (AddressValue) value;
        Object item = this.stateHolder.getFields().get(AddressField.Key.Kind.Country);
        // A missing Country entry gives null from the map and fails this check, as does any other
        // item type, so such emissions change nothing. emit never suspends, so the continuation
        // goes unused.
        if (item instanceof FieldViewItem.StandardViewItem) {
            ((FieldViewItem.StandardViewItem) item).getState().getInput().getText()
                    .setValue(AddressNavigator.countryFieldText(this.stateHolder, code));
        }

        return Unit.INSTANCE;
    }
}
