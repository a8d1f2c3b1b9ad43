/*
 * Composable lambda for a sheet's top bar. Unless the skip branch is taken, it calls V.F_2.a with
 * onClose and with content that c_2.e wraps around a TitleContent built from the title, the style
 * and sheetState.
 */
package app.address.ui;

import app.address.model.TopAppBarStyle;
import g0.c_2;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class SheetContent implements Function2 {
    public final w0.d_2 sheetState;
    public final Function0 onClose;
    public final String sheetTitle;
    public final TopAppBarStyle sheetConfig;

    public SheetContent(w0.d_2 sheetState, Function0 onClose, String sheetTitle, TopAppBarStyle sheetConfig) {
        this.sheetState = sheetState;
        this.onClose = onClose;
        this.sheetTitle = sheetTitle;
        this.sheetConfig = sheetConfig;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Y.l_2 composer = (Y.l_2) composerArg;
        int changed = ((Number) changedArg).intValue();
        if ((changed & 11) == 2 && composer.i()) {
            composer.J();
        } else if (sheetState != null) {
            w0.d_2 painter = sheetState;
            Function0 onClick = onClose;
            String title = sheetTitle;
            TopAppBarStyle style = sheetConfig;
            V.F_2.a(onClick, null, false, null, null,
                    c_2.e(349084549, true, new TitleContent(title, style, painter), composer, 54), composer, 196608, 30);
        }

        return Unit.INSTANCE;
    }
}
