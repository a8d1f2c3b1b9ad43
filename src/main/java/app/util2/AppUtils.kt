package app.util2

import android.content.Context
import android.content.res.Resources
import android.graphics.Point
import android.view.WindowManager
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.Locale

fun Context.getScreenHeight(): Int = getScreenSize().y

fun Context.getScreenSize(): Point {
    val wm = getSystemService(Context.WINDOW_SERVICE) as WindowManager
    val display = wm.defaultDisplay
    val size = Point()
    display.getSize(size)
    return size
}

fun Context.getScreenWidth(): Int = getScreenSize().x

/**
 * Uses system density and truncates: 100 px at density 2.75 gives 36 dp.
 */
fun pxToDp(px: Int): Int =
    (px / Resources.getSystem().displayMetrics.density).toInt()

/**
 * Also truncates: 10 dp at density 2.75 gives 27 px.
 */
fun dpToPx(dp: Int): Int =
    (dp * Resources.getSystem().displayMetrics.density).toInt()

/**
 * Maps a value from one range to another range.
 *
 * @param value The value to map
 * @param inMin The minimum of the input range
 * @param inMax The maximum of the input range
 * @param outMin The minimum of the output range
 * @param outMax The maximum of the output range
 * @return The mapped value
 */
fun Float.mapRange(inMin: Float, inMax: Float, outMin: Float, outMax: Float): Float {
    // Example: 5 in 0..10 maps to 150 in 100..200; inMin == inMax gives NaN or infinity.
    return (outMin + (outMax - outMin) * ((this - inMin) / (inMax - inMin)))
}

/**
 * Rounds a double to a given number of decimal places.
 *
 * @param decimals The number of decimal places
 * @return The rounded value
 */
fun Double.roundToDecimals(decimals: Int): Double {
    var multiplier = 1.0
    repeat(decimals) { multiplier *= 10 }
    // round sends ties to the even neighbour: 0.125 with 2 decimals gives 0.12.
    return kotlin.math.round(this * multiplier) / multiplier
}

/**
 * Converts a boolean to int (0 or 1).
 *
 * @return 1 if true, 0 if false
 */
fun Boolean.toInt(): Int = if (this) 1 else 0

/**
 * Formats an amount as a price with + prefix.
 *
 * @param forceDecimals If true, keeps ,00 for round numbers
 * @return Formatted string like "+5,90€" or "+6€"
 */
fun Double.formatPriceWithSign(forceDecimals: Boolean = false): String {
    return "+${formatPrice(forceDecimals)}"
}

/**
 * Formats an amount as a price (French format).
 *
 * @param forceDecimals If true, keeps ,00 for round numbers
 * @return Formatted string like "6€" or "6,00€"
 */
fun Double.formatPrice(forceDecimals: Boolean = false): String {
    val truncated = this.toInt()
    // Values outside Int range clamp in toInt and take the "%.2f" branch.
    val isRoundNumber = truncated.toDouble() == this

    return if (isRoundNumber) {
        if (forceDecimals) {
            String.format(Locale.FRANCE, "%d,00€", truncated)
        } else {
            String.format(Locale.FRANCE, "%d€", truncated)
        }
    } else {
        String.format(Locale.FRANCE, "%.2f€", this)
    }
}

/**
 * Formats a BigDecimal amount as a price.
 */
fun BigDecimal.formatBigDecimalPrice(): String = this.toDouble().formatPrice()

/**
 * Rounds a BigDecimal up with the given scale (CEILING rounding).
 */
fun BigDecimal.setScaleCeiling(scale: Int): BigDecimal {
    // CEILING rounds toward positive infinity: 1.231 gives 1.24 and -1.239 gives -1.23 at scale 2.
    return setScale(scale, RoundingMode.CEILING)
}

/**
 * The helpers above in the form the screens call them, e.g. `AppUtils.formatPrice(amount, true)`.
 */
object AppUtils {
    fun getScreenWidth(activity: Context): Int = activity.getScreenWidth()
    fun getScreenHeight(activity: Context): Int = activity.getScreenHeight()
    fun pxToDp(px: Int): Int = app.util2.pxToDp(px)
    fun dpToPx(dp: Int): Int = app.util2.dpToPx(dp)
    fun mapRange(value: Float, inMin: Float, inMax: Float, outMin: Float, outMax: Float): Float =
        value.mapRange(inMin, inMax, outMin, outMax)
    fun roundToDecimals(value: Double, decimals: Int): Double = value.roundToDecimals(decimals)
    fun booleanToInt(value: Boolean): Int = value.toInt()
    fun formatPriceWithSign(value: Double, forceDecimals: Boolean = false): String = value.formatPriceWithSign(forceDecimals)
    fun formatPrice(value: Double, forceDecimals: Boolean = false): String = value.formatPrice(forceDecimals)
    fun formatBigDecimalPrice(value: BigDecimal): String = value.formatBigDecimalPrice()
}
