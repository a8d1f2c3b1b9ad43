/*
 * Returns the device model string from Build.MODEL on each call.
 */
package app.device

import android.os.Build

internal object DeviceModelSupplier : () -> String {

    override fun invoke(): String = Build.MODEL
}
