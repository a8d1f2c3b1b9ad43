/*
 * Groups a button's colors, text style, shape, modifier and error style; every parameter except
 * shape has a default, so callers must supply at least a shape.
 */
package app.style2

import androidx.compose.ui.Modifier
import app.colorspace.ColorFunctions
import app.colorspace.FontFamilyHolder

data class InternalButtonViewStyle(
    val containerColor: ColorFunctions = ColorFunctions.b.f(),
    val disabledContainerColor: ColorFunctions = ColorFunctions.b.f(),
    val successContainerColor: ColorFunctions = ColorFunctions.b.f(),
    val contentColor: ColorFunctions = ColorFunctions.b.a(),
    val disabledContentColor: ColorFunctions = ColorFunctions.b.d(),
    val textStyle: TextLabelViewStyle = TextLabelViewStyle(),
    val shape: FontFamilyHolder,
    val modifier: Modifier = Modifier,
    val errorViewStyle: ButtonErrorViewStyle = ButtonErrorViewStyle(),
) {


}
