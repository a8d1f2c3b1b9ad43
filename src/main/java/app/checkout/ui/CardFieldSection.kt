/*
 * Lays out one card input as a column: first the text field from TextInputField, then, only while
 * the error state is visible, a row holding an error icon and the error label. Value and focus
 * callbacks pass straight through to the text field.
 */
package app.checkout.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.m
import androidx.compose.foundation.layout.y
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import app.style2.InputComponentViewStyle
import app.ui.state.InputComponentState
import resources.Icons
import resources.Strings
import theme.Dimens

object CardFieldSection {

    @Composable
    fun renderCardField(
        style: InputComponentViewStyle,
        state: InputComponentState,
        onValueChange: (String) -> Unit,
        onFocusChange: ((Boolean) -> Unit)? = null
    ) {
        Column(
            modifier = style.containerModifier.y(),
            verticalArrangement = D.b_2.f(),
            horizontalAlignment = k0.c_2.k()
        ) {
            TextInputField.renderTextInput(
                style = style.inputFieldStyle,
                state = state.inputFieldState,
                onValueChange = onValueChange,
                onFocusChange = onFocusChange
            )

            if (state.errorState.isVisible.value) {
                // The row is spaced from the field above, and its items from each other, by the
                // same Dimens.spacing value.
                Row(
                    modifier = Modifier.m(top = Dimens.spacing),
                    horizontalArrangement = D.b_2.m(Dimens.spacing),
                    verticalAlignment = k0.c_2.i()
                ) {
                    // The icon's colorFilter is built from the j() value of the error message's
                    // text style, and no filter is passed when that style has no textStyle.
                    z.a(
                        painter = L0.c(Icons.error),
                        contentDescription = LocalContext.current.getString(Strings.errorIconDescription),
                        colorFilter = style.errorMessageStyle.textStyle?.let { r0.s0_2.b(it.j()) }
                    )
                    labelText(style.errorMessageStyle, state.errorState)
                }
            }
        }
    }
}
