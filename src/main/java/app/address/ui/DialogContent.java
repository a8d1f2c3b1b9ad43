/*
 * Draws the dialog's action button as composable content, but only when dismissable is false. A
 * dismissable dialog gets no button from this lambda. Clicking the button runs the stored
 * onDismiss.
 */
package app.address.ui;

import app.address.model.ButtonViewItem;
import app.checkout.ui.StyledButtonKt;
import app.style2.InternalButtonViewStyle;
import app.ui.state.InternalButtonState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class DialogContent implements Function2 {
    public final boolean dismissable;
    public final ButtonViewItem dialogConfig;
    public final Function0 onDismiss;

    public DialogContent(boolean dismissable, ButtonViewItem dialogConfig, Function0 onDismiss) {
        this.dismissable = dismissable;
        this.dialogConfig = dialogConfig;
        this.onDismiss = onDismiss;
    }

    public final void renderContent(Y.l_2 composer, int flags) {
        // With flags = 2 or 6 the mask with 11 gives 2, and if composer.i() is then true the body
        // only calls composer.J(). With flags = 3 the mask gives 3, so drawing goes ahead.
        if ((flags & 11) == 2 && composer.i()) {
            composer.J();
        } else if (!dismissable) {
            InternalButtonViewStyle buttonStyle = dialogConfig.getStyle();
            InternalButtonState buttonState = dialogConfig.getState();
            composer.U(1756423235);
            // The click wrapper is rebuilt and stored with composer.r only when T reports true for
            // onDismiss or B returns the Y.l_2.a.a() value. Otherwise the object from B is reused,
            // so the same wrapper survives across calls. U and N bracket these steps.
            boolean needResume = composer.T(onDismiss);
            Function0 onDismiss = this.onDismiss;
            Object rememberedValue = composer.B();
            if (needResume || rememberedValue == Y.l_2.a.a()) {
                rememberedValue = new Function0() {
                    @Override
                    public final Object invoke() {
                        onDismiss.invoke();
                        return Unit.INSTANCE;
                    }
                };
                composer.r(rememberedValue);
            }
            composer.N();
            Function0 onClick = (Function0) rememberedValue;
            // Shift binds tighter than |, so the flag word is StyleVERSION | (StateVERSION << 3),
            // with the state's value three bits above the style's. This matches the
            // style-then-state argument order.
            StyledButtonKt.styledButton(buttonStyle, buttonState, null, onClick, composer,
                    InternalButtonViewStyle.VERSION | InternalButtonState.VERSION << 3, 4
            );
        }
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        renderContent((Y.l_2) p1, ((Number) p2).intValue());
        return Unit.INSTANCE;
    }
}
