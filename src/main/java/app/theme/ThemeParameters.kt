package app.theme

import theme.Colors
import theme.Typography

/**
 * Le Classe definissant les paramètres de theme de l'application
 * @param colors Colors
 * @param typography Typography
 */
data class ThemeParameters(
    val colors: Colors?,
    val typography: Typography?
)
