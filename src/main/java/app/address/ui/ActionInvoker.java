/*
 * Binds a one-argument callback to a fixed AddressValue so it can run with no arguments. Each
 * invoke passes the stored argument to action and returns Unit.
 */
package app.address.ui;

import app.convert.AddressValue;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class ActionInvoker implements Function0 {
    public ActionInvoker(Function1 action, AddressValue argument) {
        this.action = action;
        this.argument = argument;
    }

    @Override
    public final Object invoke() {
        this.action.invoke(this.argument);
        return Unit.INSTANCE;
    }

    public final Function1 action;
    public final AddressValue argument;
}
