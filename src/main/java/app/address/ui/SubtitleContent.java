/*
 * Composable lambda that draws a subtitle. It tags a Modifier with the subtitle string, then
 * passes the w0.d_2 value, the subtitle, that modifier and a tint taken from the style's
 * action-icon color to V.G_2.b.
 */
package app.address.ui;

import androidx.compose.ui.Modifier;
import androidx.compose.ui.platform.TestTagKt;
import app.address.model.TopAppBarStyle;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class SubtitleContent implements Function2 {
    public final String subtitle;
    public final TopAppBarStyle textStyle;
    public final w0.d_2 fontFamily;

    public SubtitleContent(String subtitle, TopAppBarStyle textStyle, w0.d_2 fontFamily) {
        this.subtitle = subtitle;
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
            // The same subtitle string serves as both the test tag and the drawn argument, so
            // changing the text also changes the tag that tests look up.
            Modifier modifier =
                    TestTagKt.testTag(
                            Modifier.Companion,
                            subtitle
                    );
            // textStyle is used without a null check, so a null style throws here. TitleContent
            // reads getNavigationIconColor at this step, and that is the only difference in how
            // the two classes draw.
            long tint = r0.t0_2.d(textStyle.getActionIconColor());
            int defaultFlags = 0;
            V.G_2.b(fontFamily, subtitle, modifier, tint, composer, defaultFlags, defaultFlags);
        }

        return Unit.INSTANCE;
    }
}
