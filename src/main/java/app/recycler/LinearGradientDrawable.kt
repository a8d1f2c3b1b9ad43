/*
 * Fills its bounds with a vertical gradient running from y 0 to the bounds height, using the given
 * colors at the given positions and clamping beyond them. A new shader is built on each draw so it
 * follows the current height; alpha and color filter go straight to the paint.
 */
package app.recycler

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Shader
import android.graphics.drawable.Drawable

class LinearGradientDrawable(
    private val colors: IntArray,
    private val positions: FloatArray
) : Drawable() {

    private val paint = Paint()

    override fun draw(canvas: Canvas) {
        val gradient = LinearGradient(
            0f, 0f, 0f, bounds.height().toFloat(),
            colors, positions, Shader.TileMode.CLAMP
        )
        paint.shader = gradient
        canvas.drawRect(bounds, paint)
    }

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
    }

    override fun getOpacity(): Int {
        return PixelFormat.TRANSLUCENT
    }
}
