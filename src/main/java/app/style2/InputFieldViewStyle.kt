/*
 * Describes how a Compose text input field is set up, as one immutable value. Its defaults give a
 * full-width, enabled, editable single-line field with no visual transformation and default
 * keyboard options and actions.
 */
package app.style2

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Shape
import androidx.compose.foundation.interaction.MutableInteractionSource
import app.ui.style.InputFieldColors

/**
 * Label and placeholder are composable slots. textStyle, interactionSource, borderShape and colors
 * are nullable and default to null, which leaves the fallback for each to whatever renders this
 * style. copy() changes single settings and keeps the rest.
 */
@Immutable
data class InputFieldViewStyle(
    val modifier: androidx.compose.ui.Modifier = androidx.compose.ui.Modifier.fillMaxWidth(),
    val enabled: Boolean = true,
    val readOnly: Boolean = false,
    val textStyle: androidx.compose.ui.text.TextStyle? = null,
    val label: (@androidx.compose.runtime.Composable () -> kotlin.Unit)? = null,
    val placeholder: (@androidx.compose.runtime.Composable () -> kotlin.Unit)? = null,
    val visualTransformation: androidx.compose.ui.text.input.VisualTransformation =
        androidx.compose.ui.text.input.VisualTransformation.None,
    val keyboardOptions: androidx.compose.foundation.text.KeyboardOptions =
        androidx.compose.foundation.text.KeyboardOptions.Default,
    val keyboardActions: androidx.compose.foundation.text.KeyboardActions =
        androidx.compose.foundation.text.KeyboardActions.Default,
    val singleLine: Boolean = true,
    val maxLines: Int = Int.MAX_VALUE,
    val minLines: Int = Int.MIN_VALUE,
    val interactionSource: MutableInteractionSource? = null,
    val borderShape: Shape? = null,
    val colors: InputFieldColors? = null
)
