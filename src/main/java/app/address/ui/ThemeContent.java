/*
 * Composable lambda that draws a text label. It passes its stored TextLabelViewStyle and
 * TextLabelState to LabelTextKt.labelText, unless the changed flags masked with 11 equal 2 and
 * composer.i() is true, in which case it only calls composer.J().
 */
package app.address.ui;

import app.checkout.ui.LabelTextKt;
import app.style2.TextLabelViewStyle;
import app.ui.state.TextLabelState;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ThemeContent implements Function2 {
    public final TextLabelViewStyle themeState;
    public final TextLabelState themeConfig;

    public ThemeContent(
            TextLabelViewStyle param1,
            TextLabelState param2) {
        this.themeState = param1;
        this.themeConfig = param2;
    }

    @Override
    public final Object invoke(
            Object param1,
            Object param2) {
        Y.l_2 composer = (Y.l_2) param1;
        int changed = ((Number) param2).intValue();
        if ((changed & 11) == 2 && composer.i()) {
            composer.J();
        } else {
            TextLabelViewStyle theme = themeState;
            TextLabelState state = themeConfig;
            // By precedence this is StyleVERSION | (StateVERSION << 3). The style comes first, the
            // reverse of FormContent's flag word, to match labelText's style-then-state argument
            // order.
            int flags = TextLabelViewStyle.VERSION | TextLabelState.VERSION << 3;
            LabelTextKt.labelText(theme, state, composer, flags);
        }
        return Unit.INSTANCE;
    }
}
