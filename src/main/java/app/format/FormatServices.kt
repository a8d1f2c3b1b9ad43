/*
 * Finds FormatPlugin implementations through ServiceLoader, using the plugin class's own loader,
 * and keeps them as a list.
 */
package app.format

import java.util.ServiceLoader

/** Loader for [FormatPlugin] services. */
object FormatServices {
    val plugins: List<FormatPlugin> = ServiceLoader.load(
        FormatPlugin::class.java,
        FormatPlugin::class.java.classLoader,
    ).toList()
}
