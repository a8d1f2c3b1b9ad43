/*
 * Draws an optional image described by an ImageStyle. ItemCard emits nothing when the style or its
 * image is null. Otherwise it builds a modifier from the style's optional opacity, padding, height
 * and width. It wraps the image in an IconButton only when the style carries a click handler.
 * DrawIconContent makes the actual Image call and applies the optional tint.
 */
package app.checkout.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.renravia.labellevie.R
import textfield.ImageStyle

@Composable
fun ItemCard(style: ImageStyle?) {
    style ?: return
    // The early return happens before any modifier work, so a style without an image draws nothing
    // at all.
    val painter = painterResource(style.image ?: return)

    // Modifiers are chained in a fixed order: wrapContentSize, alpha, padding, then height and
    // width.
    var modifier = style.modifier.wrapContentSize()
    // The opacity is converted with toFloat() because alpha takes a Float.
    style.opacity?.run { modifier = modifier.alpha(toFloat()) }
    style.padding?.run {
        modifier = modifier.padding(
            start = start.dp,
            top = top.dp,
            end = end.dp,
            bottom = bottom.dp,
        )
    }
    // Height and width come after padding, so they size the content inside the padding. For
    // example, height 24 with top and bottom padding 4 gives a 32 dp tall image.
    style.height?.run { modifier = modifier.height(dp) }
    style.width?.run { modifier = modifier.width(dp) }

    // IconButton returns Unit, which is non-null. The elvis branch therefore runs only when
    // onClick is null and draws the bare image.
    style.onClick?.let { onClick ->
        IconButton(onClick = onClick) {
            DrawIconContent(modifier = modifier, painter = painter, style = style)
        }
    } ?: DrawIconContent(modifier = modifier, painter = painter, style = style)
}


@Composable
private fun DrawIconContent(modifier: Modifier, painter: Painter, style: ImageStyle) {
    // Every image gets the same string-resource description. When tinColor is set, it is turned
    // into a Color and applied as a tint filter; otherwise the image's own colours are drawn.
    Image(
        painter = painter,
        contentDescription = stringResource(R.string.iconDescription),
        modifier = modifier,
        colorFilter = style.tinColor?.let { ColorFilter.tint(Color(it)) },
    )
}
