/*
 * Composable lambda that draws the address-edit screen header from a LeadType's title and
 * subtitle. It passes onSubmit and the shared V.x0_2 state into ScreenHeader.screenHeader and
 * styles the header with the screen's top-app-bar style.
 */
package app.address.ui;

import app.address.model.AddressEditScreenStyle;
import app.address.model.LeadType;
import app.style2.TextLabelViewStyle;
import app.ui.state.TextLabelState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import textfield.TextLabelStyle;

public final class FormContent implements Function2 {
    public final LeadType formState;
    public final Function0 onSubmit;
    public final V.x0_2 uiState;
    public final AddressEditScreenStyle colors;

    public FormContent(
            LeadType param1,
            Function0 param2,
            V.x0_2 param3,
            AddressEditScreenStyle param4) {
        this.formState = param1;
        this.onSubmit = param2;
        this.uiState = param3;
        this.colors = param4;
    }

    @Override
    public final Object invoke(
            Object composerArg,
            Object changedArg) {
        Y.l_2 composer =
                (Y.l_2) composerArg;
        // The mask 11 ignores the bit with value 4. So changed = 6 gives 6 & 11 = 2, the same as
        // changed = 2, and both can take the J branch when composer.i() is true.
        if ((((Number) changedArg)
                .intValue() & 11) == 2
                && composer.i()) {
            composer.J();
        } else {
            // Arguments are positional: slot three carries R.a_2.a(Q.a_2.a) and slot five carries
            // onSubmit, while ScaffoldContent fills slots six and eight instead. The flag word is
            // TextLabelState.VERSION | (TextLabelViewStyle.VERSION << 3). The last value is 744
            // here and 92 there.
            ScreenHeader.screenHeader(
                    formState.getTitle(),
                    formState.getSubtitle(),
                    R.a_2.a(Q.a_2.a),
                    null,
                    onSubmit,
                    null,
                    null,
                    null,
                    uiState,
                    false,
                    colors.getTopAppBarStyle(),
                    composer,
                    TextLabelState.VERSION | (TextLabelViewStyle.VERSION << 3),
                    TextLabelStyle.defaultMask,
                    744);
        }

        return Unit.INSTANCE;
    }
}
