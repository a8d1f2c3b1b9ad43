/*
 * Turns a CornerShape plus per-corner BorderRadius values into a Compose Shape, reading each
 * radius number as dp.
 */
package app.ui.mapping

import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.CutCornerShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.dp
import f6.BorderRadius
import app.ui.style.CornerShape

/**
 * Circle ignores borderRadius, and any other unlisted CornerShape falls back to RectangleShape.
 * For example, topStart 8 on RoundCorner gives an 8.dp rounded top-start corner.
 */
internal fun CornerShape.toShape(borderRadius: BorderRadius): Shape = when (this) {
    CornerShape.RoundCorner -> RoundedCornerShape(
        topStart = borderRadius.topStart.dp,
        topEnd = borderRadius.topEnd.dp,
        bottomEnd = borderRadius.bottomEnd.dp,
        bottomStart = borderRadius.bottomStart.dp,
    )
    CornerShape.CutCorner -> CutCornerShape(
        topStart = borderRadius.topStart.dp,
        topEnd = borderRadius.topEnd.dp,
        bottomEnd = borderRadius.bottomEnd.dp,
        bottomStart = borderRadius.bottomStart.dp,
    )

    CornerShape.Circle -> CircleShape
    else -> RectangleShape
}
