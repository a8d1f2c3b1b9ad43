package app.theme2

import androidx.compose.material3.Shapes as k0_2
import androidx.compose.material3.ColorScheme as q_2
import androidx.compose.material3.Typography as z0_2

/**
 * Each part is nullable, so any of the three may be unset.
 */
data class Theme3Parameters(
    val colorScheme: q_2?,
    val typography: z0_2?,
    val shapes: k0_2?,
)
