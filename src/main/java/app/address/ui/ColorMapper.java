/*
 * Builds the text-field border style from design tokens and uses fixed defaults when the tokens,
 * or parts of them, are null.
 */
package app.address.ui;

import design.tokens.ColorTokens;
import design.tokens.DesignTokens;
import shape.BorderRadius;
import textfield.InputFieldBorderStyle;

public abstract class ColorMapper {
    public static final InputFieldBorderStyle createBorderStyle(DesignTokens tokens) {
        // A null tokens object and a tokens object with no form radius both end up with a radius
        // of 4.
        BorderRadius borderRadius = tokens != null ? tokens.getBorderFormRadius() : null;
        if (borderRadius == null) {
            borderRadius = new BorderRadius(4);
        }

        ColorTokens colorToken;
        if (tokens != null) {
            colorToken = tokens.getColorTokens();
        } else {
            colorToken = null;
        }

        // With tokens, the normal, focused and disabled borders all read the same form-border
        // color, so they look the same. Without tokens they share one fixed constant, and only the
        // error color differs.
        long focusedBorderColor = colorToken != null ? colorToken.getColorFormBorder() : 4287927444L;
        long borderColor = colorToken != null ? colorToken.getColorFormBorder() : 4287927444L;
        long disabledBorderColor = colorToken != null ? colorToken.getColorFormBorder() : 4287927444L;
        long errorBorderColor = colorToken != null ? colorToken.getColorError() : 4289538110L;

        // mask 1: the first constructor argument takes its default value
        return new InputFieldBorderStyle(null, borderRadius, borderColor, focusedBorderColor, disabledBorderColor, errorBorderColor, 1, null);
    }
}
