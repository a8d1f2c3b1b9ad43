/*
 * Lists input devices by asking the input manager for every device id, then reporting each
 * device's name and its vendor id as text.
 */
package app.device

import android.os.Build.VERSION_CODES
import androidx.annotation.RequiresApi

@RequiresApi(VERSION_CODES.JELLY_BEAN)
internal class InputDeviceLister(private val holder: InputManagerHolder) :
    () -> List<InputDeviceData> {
    override fun invoke(): List<InputDeviceData> {
        val manager = holder.inputManager
        return manager.inputDeviceIds.map {
            manager.getInputDevice(it)
        }.map {
            InputDeviceData(
                it.name,
                it.vendorId.toString()
            )
        }
    }
}
