/*
 * Builds a TextLabelState of three observable states from a possibly null TextLabelStyle: text,
 * text id and visibility.
 */
package app.compose;

import runtime.ObservableState;
import app.address.ui.StateFactory;

import app.convert.Transformer;

import app.ui.state.TextLabelState;

import kotlin.text.StringsKt;

import textfield.TextLabelStyle;

/**
 * Transform TextLabelStyle to TextLabelState.
 */
public final class TextStateMapper implements Transformer<TextLabelStyle, TextLabelState> {
    @Override
    public TextLabelState apply(TextLabelStyle value) {
        return createTextState(value);
    }

    public TextLabelState createTextState(TextLabelStyle style) {
        // A null style or null text becomes the empty string, so the text state never holds null;
        // the id may stay null.
        String text = style != null ? style.getText() : null;
        if (text == null) {
            text = "";
        }
        Integer textId = style != null ? style.getTextId() : null;

        ObservableState textState = StateFactory.createState(text, null, 2, null);
        ObservableState textIdState = StateFactory.createState(textId, null, 2, null);
        // Visible when StringsKt.l0 is false for the text or when a text id is set.
        ObservableState isVisibleState = StateFactory.createState(
                !StringsKt.l0(text) || textId != null, null, 2, null
        );

        return new TextLabelState(textState, textIdState, isVisibleState);
    }
}
