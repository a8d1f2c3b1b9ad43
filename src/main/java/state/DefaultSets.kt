/*
 * Composition local carrying an optional string set; reads outside any provider yield null.
 */
package state

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf

val defaultSet: ProvidableCompositionLocal<Set<String>?> =
    staticCompositionLocalOf(
        defaultFactory = { null }
    )
