/*
 * Draws an icon that turns continuously and is tinted with the given colour. styledButton uses it
 * as an in-progress indicator.
 */
package app.checkout.ui

import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.keyframes
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

@Composable
fun spinner(iconRes: Int, tint: Color) {
    // The infinite transition animates an angle from 0 to 360 and restarts from 0 each cycle. The
    // restart is not visible because 360 and 0 degrees are the same orientation.
    val rotation = rememberInfiniteTransition(label = "").animateFloat(
        initialValue = 0f,
        targetValue = 360f,
        animationSpec = infiniteRepeatable(
            animation = keyframes {
                // No intermediate keyframes are listed, so each cycle goes straight from 0 to 360
                // in 1000 ms, one full turn per second.
                durationMillis = 1000
            },
        ),
        label = "",
    )
    // rotation.value is read inside the graphicsLayer lambda, so the angle is applied at the layer
    // stage.
    Image(
        painter = painterResource(iconRes),
        contentDescription = "",
        modifier = Modifier
            .padding(start = 8.dp)
            .graphicsLayer { rotationZ = rotation.value },
        colorFilter = ColorFilter.tint(tint),
    )
}
