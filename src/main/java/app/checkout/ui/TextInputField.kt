/*
 * Renders a single text field. Its colors, text style, shape and behaviour come from
 * InputFieldViewStyle, and its text, icons, error flag and length limit come from InputFieldState.
 * Every color missing from style.colors falls back to a fixed default, and edits reach
 * onValueChange only through a length filter.
 */
package app.checkout.ui

import androidx.compose.foundation.layout.a
import androidx.compose.runtime.Composable
import androidx.compose.ui.focus.a
import app.style2.InputFieldViewStyle
import app.ui.mapping.trackFocus
import app.ui.state.InputFieldState

object TextInputField {

    @Composable
    fun renderTextInput(
        style: InputFieldViewStyle,
        state: InputFieldState,
        onValueChange: (String) -> Unit,
        onFocusChange: ((Boolean) -> Unit)? = null
    ) {
        // trackFocus is applied first, then focus changes are reported through the optional
        // onFocusChange as focusState.a(); with no callback, they are ignored.
        val modifierWithFocus = style.modifier
            .trackFocus()
            .a { focusState -> onFocusChange?.invoke(focusState.a()) }
        val finalModifier = modifierWithFocus.a(V.r0_2.b(), V.r0_2.a())

        // Without a style-level text style, the current value read through V.c() is used as the
        // base.
        val baseTextStyle = style.textStyle ?: V.c().current
        val styleColor = baseTextStyle.j()
        // 16 is the packed value of an unspecified color; such text falls back to the default color
        val textStyle = baseTextStyle
            .K(P0.S_2(color = if (styleColor.w() == 16L) r0.r0_2.b.a() else styleColor))

        val textColor = style.colors?.textColor ?: r0.r0_2.b.a()
        val placeholderColor = style.colors?.placeholderColor ?: r0.r0_2.b.d()
        val focusedIndicatorColor = style.colors?.focusedIndicatorColor ?: r0.d(0xFF186AFF)
        val unfocusedIndicatorColor = style.colors?.unfocusedIndicatorColor ?: r0.d(0xFF949494)
        val disabledIndicatorColor = style.colors?.disabledIndicatorColor ?: r0.d(0xFFB0B0B0)
        val errorIndicatorColor = style.colors?.errorIndicatorColor ?: r0.d(0xFFAD283E)
        val containerColor = style.colors?.containerColor ?: r0.r0_2.b.f()
        // The cursor color falls through four sources in order: for example, with no
        // cursorHandleColor or cursorColor but a focusedIndicatorColor set, the cursor takes the
        // focused indicator color.
        val cursorColor = style.colors?.cursorHandleColor
            ?: style.colors?.cursorColor
            ?: style.colors?.focusedIndicatorColor
            ?: r0.r0_2.b.a()
        // The error cursor likewise takes the error indicator color before its own fixed fallback,
        // which is the same as errorIndicatorColor's default.
        val errorCursorColor = style.colors?.errorCursorColor
            ?: style.colors?.errorIndicatorColor
            ?: r0.d(0xFFAD283E)

        // Label colors reuse the indicator colors for each state, so a label always matches its
        // indicator; the placeholder color is the same whether or not the field is focused.
        val textFieldColors = V.T_2.d(
            focusedTextColor = textColor,
            unfocusedTextColor = textColor,
            focusedContainerColor = containerColor,
            unfocusedContainerColor = containerColor,
            disabledContainerColor = containerColor,
            errorContainerColor = containerColor,
            cursorColor = cursorColor,
            errorCursorColor = errorCursorColor,
            focusedIndicatorColor = focusedIndicatorColor,
            unfocusedIndicatorColor = unfocusedIndicatorColor,
            disabledIndicatorColor = disabledIndicatorColor,
            errorIndicatorColor = errorIndicatorColor,
            focusedLabelColor = focusedIndicatorColor,
            unfocusedLabelColor = unfocusedIndicatorColor,
            disabledLabelColor = disabledIndicatorColor,
            errorLabelColor = errorIndicatorColor,
            focusedPlaceholderColor = placeholderColor,
            unfocusedPlaceholderColor = placeholderColor
        )

        // The limit is read from state each time this runs, so a changed maxLength applies to the
        // next edit.
        val restrictedOnValueChange = createLengthFilter(onValueChange, state.maxLength.value)

        V.a(
            value = state.text.value,
            onValueChange = restrictedOnValueChange,
            modifier = finalModifier,
            enabled = style.enabled,
            textStyle = textStyle,
            label = style.label,
            placeholder = style.placeholder,
            leadingIcon = state.leadingIcon,
            trailingIcon = state.trailingIcon,
            isError = state.isError.value,
            visualTransformation = style.visualTransformation,
            keyboardOptions = style.keyboardOptions,
            keyboardActions = style.keyboardActions,
            singleLine = style.singleLine,
            maxLines = style.maxLines,
            minLines = style.minLines,
            colors = textFieldColors,
            shape = style.borderShape ?: V.T_2.k()
        )
    }

    /**
     * Rejects a too-long edit outright instead of truncating it: with a max of 4, typing up to
     * "12345" never calls onValueChange, so the caller keeps the old text, and a max of 0 admits
     * only empty input.
     */
    private fun createLengthFilter(
        onValueChange: (String) -> Unit,
        maxLength: Int?
    ): (String) -> Unit = { input ->
        maxLength?.let { max ->
            if (input.length <= max) {
                onValueChange(input)
            }
        } ?: onValueChange(input)
    }
}
