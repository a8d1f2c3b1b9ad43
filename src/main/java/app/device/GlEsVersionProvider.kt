/*
 * Reads the OpenGL ES version string from the device configuration info.
 */
package app.device

internal class GlEsVersionProvider(
    private val am: ActivityManagerHolder
) : () -> String {
    override fun invoke(): String {
        return am.activityManager.deviceConfigurationInfo.glEsVersion
    }
}
