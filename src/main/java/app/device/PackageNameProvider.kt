/*
 * Returns the application's package name from the context's application info.
 */
package app.device

import android.content.Context

internal class PackageNameProvider(
    private val context: Context
) : (Scope?) -> String {
    override fun invoke(p1: Scope?): String = context.applicationInfo.packageName
}
