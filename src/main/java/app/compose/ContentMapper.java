/*
 * Turns an ImageStyle into a composable content lambda that draws it as an ItemCard, or into null
 * when there is nothing to draw.
 */
package app.compose;

import app.checkout.ui.LabeledIconKt;

import app.convert.Transformer;

import textfield.ImageStyle;

import androidx.compose.runtime.Composer;

import lambda.ComposableLambdas;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ContentMapper implements Transformer<ImageStyle, Function2> {
    @Override
    public Function2 apply(ImageStyle value) {
        return createContent(value);
    }

    public Function2 createContent(ImageStyle style) {
        // A null style or a style without an image yields null instead of an empty lambda.
        if (style == null || style.getImage() == null) {
            return null;
        }
        return ComposableLambdas.create(
                -418326101,
                true,
                new Function2() {
                    public final void renderContent(Composer composer, int modifier) {
                        // When the changed bits masked with 11 equal 2 and the composer may skip,
                        // the previous output is kept and ItemCard is not called again.
                        if ((modifier & 11) == 2 && composer.skipping()) {
                            composer.skipToGroupEnd();
                            return;
                        }
                        LabeledIconKt.ItemCard(style, composer, 0);
                    }

                    @Override
                    public Object invoke(Object value, Object value2) {
                        // Unboxes the Compose arguments before rendering.
                        renderContent((Composer) value, ((Number) value2).intValue());
                        return Unit.INSTANCE;
                    }
                }
        );
    }
}
