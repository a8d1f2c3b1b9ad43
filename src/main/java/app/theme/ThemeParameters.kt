package app.theme

import androidx.compose.material.Colors
import androidx.compose.material.Typography

/**
 * Le Classe definissant les paramètres de theme de l'application
 * @param colors Colors
 * @param typography Typography
 */
data class ThemeParameters(
    val colors: Colors?,
    val typography: Typography?
)
