/*
 * Composable lambda that draws a screen header from an AddressScreenState's header title and
 * subtitle and its top-app-bar style. It passes onAction and the shared V.x0_2 state through to
 * ScreenHeader.screenHeader.
 */
package app.address.ui;

import app.address.model.AddressScreenState;
import app.style2.TextLabelViewStyle;
import app.ui.state.TextLabelState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import textfield.TextLabelStyle;

public final class ScaffoldContent implements Function2 {
    public final AddressScreenState phoneState;
    public final Function0 onAction;
    public final V.x0_2 uiState;

    public ScaffoldContent(AddressScreenState phoneState, Function0 onAction, V.x0_2 uiState) {
        this.phoneState = phoneState;
        this.onAction = onAction;
        this.uiState = uiState;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Y.l_2 composer = (Y.l_2) composerArg;
        // A changed value of 2 or 6 masks to 2 and can take the J branch. A value of 3 masks to 3
        // and always draws.
        if ((((Number) changedArg).intValue() & 11) == 2 && composer.i()) {
            composer.J();
        } else {
            // Compared with FormContent, slot six here carries S.b_2.a(Q.b_2.a) and slot eight
            // carries onAction. The flag word also ORs in 0x30000000 beside VERSION | (VERSION <<
            // 3), and the final value is 92.
            ScreenHeader.screenHeader(
                    this.phoneState.getHeader().getTitle(),
                    this.phoneState.getHeader().getSubtitle(),
                    null, null, null,
                    S.b_2.a(Q.b_2.a),
                    null,
                    this.onAction,
                    this.uiState,
                    false,
                    this.phoneState.getTopAppBarStyle(),
                    composer,
                    TextLabelState.VERSION | 0x30000000 | (TextLabelViewStyle.VERSION << 3),
                    TextLabelStyle.defaultMask, 92);
        }
        return Unit.INSTANCE;
    }
}
