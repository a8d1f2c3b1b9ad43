/*
 * Reads a dimension resource as a plain float, decoding its packed value without converting units.
 */
package app.util2

import android.content.res.Resources
import android.util.TypedValue
import androidx.annotation.DimenRes

fun Resources.getFloatResource(@DimenRes id: Int): Float {
    val typedValue = TypedValue()
    getValue(id, typedValue, true)
    return TypedValue.complexToFloat(typedValue.data)
}
