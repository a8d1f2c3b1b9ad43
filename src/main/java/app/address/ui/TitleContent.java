/*
 * Composable lambda that draws a title. It builds a Modifier tagged with the title string and
 * calls V.G_2.b with the w0.d_2 value, the title, that modifier and a tint from the style's
 * navigation-icon color. SheetContent creates it and passes the sheet's state as the w0.d_2
 * argument.
 */
package app.address.ui;

import androidx.compose.ui.Modifier;
import androidx.compose.ui.platform.TestTagKt;
import app.address.model.TopAppBarStyle;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class TitleContent implements Function2 {
    public final String title;
    public final TopAppBarStyle textStyle;
    public final w0.d_2 fontFamily;

    public TitleContent(String title, TopAppBarStyle textStyle, w0.d_2 fontFamily) {
        this.title = title;
        this.textStyle = textStyle;
        this.fontFamily = fontFamily;
    }

    @Override
    public final Object invoke(
            Object composerArg,
            Object changedArg) {
        Y.l_2 composer =
                (Y.l_2) composerArg;
        int changed =
                ((Number) changedArg)
                        .intValue();
        if ((changed & 11) == 2
                && composer.i()) {
            composer.J();
        } else {
            Modifier modifier =
                    TestTagKt.testTag(
                            Modifier.Companion,
                            title
                    );
            // The tint comes from getNavigationIconColor through r0.t0_2.d, where SubtitleContent
            // uses the action-icon color. A null textStyle throws here.
            long tint = r0.t0_2.d(textStyle.getNavigationIconColor());
            // Both trailing ints passed to V.G_2.b are this single zero.
            int defaultFlags = 0;
            V.G_2.b(fontFamily, title, modifier, tint, composer, defaultFlags, defaultFlags);
        }

        return Unit.INSTANCE;
    }
}
