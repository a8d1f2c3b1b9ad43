/*
 * Renders a payment button whose label comes from the state and whose trailing icon and container
 * colour follow an optional PaymentStatus. styledButton reads the enabled flag and text state,
 * draws the label with labelText, then asks toIndicator for an icon. The icon spins while the
 * payment is in progress, is static once completed, and is absent otherwise. buttonColors switches
 * to the success container colour only for the Completed status.
 */
package app.checkout.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.resources.Icons
import app.style2.InternalButtonViewStyle
import app.ui.state.InternalButtonState
import tokenization.PaymentStatus
import kotlin.Pair

@Composable
fun styledButton(
    style: InternalButtonViewStyle,
    state: InternalButtonState,
    status: PaymentStatus? = null,
    onClick: () -> Unit
) {
    val isEnabled = state.isEnabled.value

    // heightIn(min = 44.dp) sets a 44 dp floor on the height, but the style's modifier or the
    // content can still make the button taller.
    Button(
        onClick = onClick,
        modifier = style.modifier.heightIn(min = 44.dp),
        enabled = isEnabled,
        shape = style.shape,
        colors = buttonColors(style, isCompleted = status == PaymentStatus.Completed),
    ) {
        labelText(
            style = style.errorViewStyle,
            state = state.textState,
        )
        // A null status, or any status other than InProgress or Completed, returns from the Button
        // content right after the label, so no icon is drawn.
        val indicator = status?.toIndicator() ?: return@Button
        val (iconRes, isInProgress) = indicator
        // The icon tint reuses the colour of the label's text style. When the label has no
        // TextStyle, Color.Unspecified is passed instead.
        val color = style.errorViewStyle.style?.color ?: Color.Unspecified
        // For example, InProgress yields (Icons.inProgress, true) and draws the rotating spinner.
        // Completed yields (Icons.completed, false) and draws a static image with the same 8 dp
        // start padding.
        if (isInProgress) spinner(iconRes = iconRes, tint = color) else Image(
            painter = painterResource(iconRes),
            contentDescription = "",
            modifier = Modifier.padding(start = 8.dp),
            colorFilter = ColorFilter.tint(color),
        )
    }
}

/** Icon resource for the status and whether it is shown as a spinning progress indicator. */
private fun PaymentStatus?.toIndicator(): Pair<Int, Boolean>? = when (this) {
    PaymentStatus.InProgress -> Icons.inProgress to true
    PaymentStatus.Completed -> Icons.completed to false
    else -> null
}

/**
 * Only the enabled container colour depends on completion. Content colour and both disabled
 * colours come from the style unchanged.
 */
@Composable
private fun buttonColors(style: InternalButtonViewStyle, isCompleted: Boolean) = ButtonDefaults.buttonColors(
    containerColor = if (isCompleted) style.successContainerColor else style.containerColor,
    contentColor = style.contentColor,
    disabledContainerColor = style.disabledContainerColor,
    disabledContentColor = style.disabledContentColor,
)
