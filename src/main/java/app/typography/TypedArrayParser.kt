/*
 * Turns styled XML attributes into text and shape values. parseTextStyle and parseShapeAppearance
 * each obtain a TypedArray from a style resource, read it through the smaller parsers, and recycle
 * it before returning. The single-attribute parsers share one thread-local TypedValue and fill it
 * with getValue before reading its type, so a nested call must finish before its caller reads that
 * buffer. Font families come either from the generic names in parseFontFamily or from XML
 * resources read by parseFontFamilyResource, whose per-font weights go through weightFromValue.
 */
package app.typography

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Resources
import android.content.res.TypedArray
import android.util.TypedValue
import androidx.annotation.StyleableRes
import androidx.core.content.res.FontResourcesParserCompat
import androidx.core.content.res.k_2
import font.Font
import font.FontFamily
import font.FontWeight
import font.TextDecorationUtils
import font.toFontFamily
import geometry.Offset
import app.colorspace.ColorFunctions
import app.colorspace.ColorOps
import graphics.Shadow
import kotlin.concurrent.getOrPut
import shape.CornerShape
import shape.CornerSize
import shape.CornerSizes
import shape.EdgeValues
import shape.SlotSettings
import text.TextStyle
import unit.Density
import unit.LayoutDirection
import unit.TextUnitDefaults
import unit.ValueUtils
import unit.dp

// Utilities to parse [TypedArray] from XML attributes to Compose Text primitives.

private val typedValueCache = ThreadLocal<TypedValue>()

internal fun parseColor(
    values: TypedArray,
    @StyleableRes index: Int,
    default: Long = ColorFunctions.Unspecified,
): Long {
    // An unset attribute yields the caller's default; parseTextStyle relies on this, treating an
    // Unspecified shadow colour as no shadow.
    return if (values.hasValue(index)) {
        ColorOps.fromArgb(k_2.b(values, index))
    } else {
        default
    }
}

/** Try to parse a [CornerSize] from the [TypedArray]. */
internal fun parseCornerSize(
    values: TypedArray,
    @StyleableRes index: Int,
): CornerSize? {
    val value = typedValueCache.getOrPut { TypedValue() }
    // getValue returns false when the attribute has no value, so an unset corner reads as null and
    // the caller can fall back to another size.
    if (!values.getValue(index, value)) {
        return null
    }
    return when (value.type) {
        TypedValue.TYPE_DIMENSION -> {
            when (value.complexUnit) {
                TypedValue.COMPLEX_UNIT_PX -> {
                    // Pixel units become a fixed corner length rather than a size relative to the
                    // shape.
                    CornerSizes.absolute(values.getDimensionPixelSize(index, 0))
                }

                // The dp number is taken straight from the packed data without density scaling, so
                // 8dp becomes absoluteDp(8).
                TypedValue.COMPLEX_UNIT_DIP -> {
                    CornerSizes.absoluteDp(TypedValue.complexToFloat(value.data).dp)
                }

                else -> {
                    // Other dimension units, such as sp or mm, are resolved by the TypedArray to
                    // whole pixels and kept as a fixed length.
                    CornerSizes.absolute(values.getDimensionPixelSize(index, 0))
                }
            }
        }

        TypedValue.TYPE_FRACTION -> {
            // With both base values 1, the fraction is returned unscaled: 25% and 25%p both give
            // relative(0.25).
            CornerSizes.relative(value.getFraction(1.0f, 1.0f))
        }

        else -> {
            // Any other value type, such as a plain integer, gives no corner size.
            null
        }
    }
}

@SuppressLint("RestrictedApi")
internal fun parseFontFamily(typedArray: TypedArray, @StyleableRes index: Int): FontFamilyWithWeight? {
    val value = typedValueCache.getOrPut { TypedValue() }
    if (!typedArray.getValue(index, value)) {
        return null
    }
    // Font attributes are matched only as strings, either a generic family name or a resource
    // path; any other type returns null.
    if (value.type == TypedValue.TYPE_STRING) {
        val fontFamily = value.string
        // Generic names map to platform families, and the sans-serif variants also carry the
        // weight they name, which parseTextStyle uses as its last weight fallback.
        if (fontFamily == "sans-serif") {
            return FontFamilyWithWeight(FontFamily.SansSerif)
        }
        if (fontFamily == "sans-serif-thin") {
            return FontFamilyWithWeight(
                FontFamily.SansSerif,
                FontWeight.Thin
            )
        }
        if (fontFamily == "sans-serif-light") {
            return FontFamilyWithWeight(
                FontFamily.SansSerif,
                FontWeight.Light
            )
        }
        if (fontFamily == "sans-serif-medium") {
            return FontFamilyWithWeight(
                FontFamily.SansSerif,
                FontWeight.Medium
            )
        }
        if (fontFamily == "sans-serif-black") {
            return FontFamilyWithWeight(
                FontFamily.SansSerif,
                FontWeight.Black
            )
        }
        if (fontFamily == "serif") {
            return FontFamilyWithWeight(FontFamily.Serif)
        }
        if (fontFamily == "cursive") {
            return FontFamilyWithWeight(FontFamily.Cursive)
        }
        if (fontFamily == "monospace") {
            return FontFamilyWithWeight(FontFamily.Monospace)
        }

        // A name matching no generic family is treated as a resource only when it has a resource
        // id and its resolved path starts with res/, for example res/font/body.xml or
        // res/font/body.ttf; unmatched names such as "fantasy" return null.
        if (value.resourceId != Resources.ID_NULL && value.string.startsWith("res/")) {
            if (value.string.endsWith(".xml")) {
                // Treat this as a font family XML file
                val family = parseFontFamilyResource(typedArray.resources, value.resourceId)
                return family?.let { FontFamilyWithWeight(it) }
            }

            // Otherwise, treat this as a single font resource file
            return FontFamilyWithWeight(Font(value.resourceId).toFontFamily())
        }
        return null
    }
    return null
}

internal fun parseShapeAppearance(
    context: Context,
    shapeAppearanceResId: Int,
    layoutDirection: LayoutDirection,
    fallbackShape: CornerShape,
): CornerShape {
    val shapeAppearance = context.obtainStyledAttributes(shapeAppearanceResId, Styleables.ShapeAppearance)

    val cornerSize = parseCornerSize(shapeAppearance, Styleables.ShapeAppearance_cornerSize)
    val topLeftCornerSize = parseCornerSize(shapeAppearance, Styleables.ShapeAppearance_cornerSizeTopLeft)
    val topRightCornerSize = parseCornerSize(shapeAppearance, Styleables.ShapeAppearance_cornerSizeTopRight)
    val bottomLeftCornerSize = parseCornerSize(shapeAppearance, Styleables.ShapeAppearance_cornerSizeBottomLeft)
    val bottomRightCornerSize = parseCornerSize(shapeAppearance, Styleables.ShapeAppearance_cornerSizeBottomRight)
    val isRtl = layoutDirection == LayoutDirection.Rtl

    // Perform layout direction coercions into corner sizes
    val mappedTopLeftCornerSize = if (isRtl) topRightCornerSize else topLeftCornerSize
    // In RTL, left and right swap: a style that sets only cornerSizeTopLeft=4dp gives a top-right
    // corner of 4dp and leaves top-left null for the fallback chain below.
    val mappedTopRightCornerSize = if (isRtl) topLeftCornerSize else topRightCornerSize
    val mappedBottomLeftCornerSize = if (isRtl) bottomRightCornerSize else bottomLeftCornerSize
    val mappedBottomRightCornerSize = if (isRtl) bottomLeftCornerSize else bottomRightCornerSize

    // cornerFamily is 0 when unset; only 0 and 1 are accepted.
    val cornerFamily = shapeAppearance.getInt(Styleables.ShapeAppearance_cornerFamily, 0)

    val shape =
        when (cornerFamily) {
            1 -> {
                // Each corner resolves in order: its direction-mapped size, then the shared
                // cornerSize, then the matching corner of fallbackShape. For example,
                // cornerSize=6dp with no per-corner values gives 6dp on all four corners.
                val topLeftCornerSizeCoerced =
                    mappedTopLeftCornerSize
                        ?: if (cornerSize == null) fallbackShape.topStart else cornerSize
                val topRightCornerSizeCoerced =
                    mappedTopRightCornerSize
                        ?: if (cornerSize == null) fallbackShape.topEnd else cornerSize
                val bottomRightCornerSizeCoerced =
                    mappedBottomRightCornerSize
                        ?: if (cornerSize == null) fallbackShape.bottomEnd else cornerSize
                val bottomLeftCornerSizeCoerced =
                    mappedBottomLeftCornerSize
                        ?: if (cornerSize == null) fallbackShape.bottomStart else cornerSize
                // Corners are passed clockwise from top-left: top-left, top-right, bottom-right,
                // bottom-left.
                SlotSettings(
                    topLeftCornerSizeCoerced,
                    topRightCornerSizeCoerced,
                    bottomRightCornerSizeCoerced,
                    bottomLeftCornerSizeCoerced
                )
            }

            // Same resolution as family 1; only the result type differs, EdgeValues instead of
            // SlotSettings.
            0 -> {
                val topLeftCornerSizeCoerced =
                    mappedTopLeftCornerSize
                        ?: if (cornerSize == null) fallbackShape.topStart else cornerSize
                val topRightCornerSizeCoerced =
                    mappedTopRightCornerSize
                        ?: if (cornerSize == null) fallbackShape.topEnd else cornerSize
                val bottomRightCornerSizeCoerced =
                    mappedBottomRightCornerSize
                        ?: if (cornerSize == null) fallbackShape.bottomEnd else cornerSize
                val bottomLeftCornerSizeCoerced =
                    mappedBottomLeftCornerSize
                        ?: if (cornerSize == null) fallbackShape.bottomStart else cornerSize
                EdgeValues(
                    topLeftCornerSizeCoerced,
                    topRightCornerSizeCoerced,
                    bottomRightCornerSizeCoerced,
                    bottomLeftCornerSizeCoerced
                )
            }

            else -> throw IllegalArgumentException("Unknown cornerFamily set in ShapeAppearance")
        }

    // Recycling comes after all attribute reads, because a recycled TypedArray must not be read
    // again.
    shapeAppearance.recycle()
    return shape
}

internal fun parseTextStyle(
    context: Context,
    textAppearanceResId: Int,
    density: Density,
    includeColor: Boolean,
    fontFamilyAttribute: FontFamily?,
): TextStyle {
    val textAppearance = context.obtainStyledAttributes(textAppearanceResId, Styleables.TextAppearance)

    // Both default to -1 when unset; a weight of -1 lies outside 0..999 below and so reaches the
    // style-based fallback.
    val typefaceStyle = textAppearance.getInt(Styleables.TextAppearance_android_textStyle, -1)
    val textAppearanceFontWeight = textAppearance.getInt(Styleables.TextAppearance_android_textFontWeight, -1)

    // Typeface: 1 = sans, 2 = serif, 3 = monospace
    val typeface = textAppearance.getInt(Styleables.TextAppearance_android_typeface, -1)

    // parse font family
    val familyFamilyWithWeight =
        parseFontFamily(textAppearance, Styleables.TextAppearance_fontFamily)
            ?: parseFontFamily(textAppearance, Styleables.TextAppearance_android_fontFamily)

    // When includeColor is false, the text colour is not read and stays Unspecified.
    val color = if (includeColor) parseColor(textAppearance, Styleables.TextAppearance_android_textColor) else ColorFunctions.Unspecified
    val fontSize =
        parseTextUnit(
            values = textAppearance,
            index = Styleables.TextAppearance_android_textSize,
            density = density,
        )
    // The app lineHeight wins over android:lineHeight, and with neither set the result is
    // Unspecified. The default argument is evaluated completely before the outer call reuses the
    // shared TypedValue, so the two reads do not clash.
    val lineHeight =
        parseTextUnit(
            values = textAppearance,
            index = Styleables.TextAppearance_lineHeight,
            density = density,
            default =
                parseTextUnit(
                    values = textAppearance,
                    index = Styleables.TextAppearance_android_lineHeight,
                    density = density,
                ),
        )

    // Family precedence: the caller's fontFamilyAttribute, then the parsed fontFamily (the app
    // attribute before android:fontFamily), then the typeface number, else null.
    val fontStyle =
        fontFamilyAttribute
            ?: familyFamilyWithWeight?.fontFamily
            ?: when (typeface) {
                1 -> FontFamily.SansSerif
                2 -> FontFamily.Serif
                3 -> FontFamily.Monospace
                else -> null
            }

    // Bit 2 of textStyle selects Italic. For example, bold|italic (3) gives Italic here and, when
    // no textFontWeight is set, Bold weight below.
    val fontStyleDecoration =
        if (typefaceStyle and 2 != 0) {
            TextDecorationUtils.Italic
        } else {
            TextDecorationUtils.Normal
        }
    // textFontWeight is bucketed to the nearest hundred, so 420 gives W400 and 680 gives W700.
    // Values outside 0..999, including the unset -1, fall back to Bold when bit 1 of textStyle is
    // set, and otherwise to the family's weight, which may be null.
    val fontWeight =
        when (textAppearanceFontWeight) {
            in 0..149 -> FontWeight.W100
            in 150..249 -> FontWeight.W200
            in 250..349 -> FontWeight.W300
            in 350..449 -> FontWeight.W400
            in 450..549 -> FontWeight.W500
            in 550..649 -> FontWeight.W600
            in 650..749 -> FontWeight.W700
            in 750..849 -> FontWeight.W800
            in 850..999 -> FontWeight.W900
            else -> {
                if (typefaceStyle and 1 != 0) {
                    FontWeight.Bold
                } else {
                    familyFamilyWithWeight?.weight
                }
            }
        }
    val fontFeatureSettings: String? = textAppearance.getString(Styleables.TextAppearance_android_fontFeatureSettings)

    val shadow: Shadow?
    val shadowColor = parseColor(textAppearance, Styleables.TextAppearance_android_shadowColor)
    // A shadow is built only when a shadow colour is set; dx, dy and radius default to 0, so a
    // colour alone gives a zero offset and zero radius.
    if (shadowColor != ColorFunctions.Unspecified) {
        shadow =
            Shadow(
                shadowColor,
                Offset(
                    textAppearance.getFloat(Styleables.TextAppearance_android_shadowDx, 0.0f),
                    textAppearance.getFloat(Styleables.TextAppearance_android_shadowDy, 0.0f),
                ),
                textAppearance.getFloat(Styleables.TextAppearance_android_shadowRadius, 0.0f),
            )
    } else {
        shadow = null
    }

    // letterSpacing is read as a multiple of the font size (em); when unset it becomes 0 sp rather
    // than Unspecified.
    val letterSpacing =
        if (textAppearance.hasValue(Styleables.TextAppearance_android_letterSpacing)) {
            ValueUtils.em(
                textAppearance.getFloat(Styleables.TextAppearance_android_letterSpacing, 0.0f),
            )
        } else {
            ValueUtils.sp(0)
        }

    // The local fontStyle holds the family and fontStyleDecoration holds the italic choice, so
    // they go to fontFamily and fontStyle respectively.
    val style =
        TextStyle(
            color = color,
            fontSize = fontSize,
            fontWeight = fontWeight,
            fontStyle = fontStyleDecoration,
            fontFamily = fontStyle,
            fontFeatureSettings = fontFeatureSettings,
            letterSpacing = letterSpacing,
            shadow = shadow,
            lineHeight = lineHeight,
        )
    textAppearance.recycle()
    return style
}

internal fun parseTextUnit(
    values: TypedArray,
    @StyleableRes index: Int,
    density: Density,
    default: Long = TextUnitDefaults.Unspecified,
): Long {
    val value = typedValueCache.getOrPut { TypedValue() }
    // A missing value or a non-dimension type, such as a plain float, returns default unchanged.
    if (!values.getValue(index, value) || value.type != TypedValue.TYPE_DIMENSION) {
        return default
    }
    return when (value.complexUnit) {
        // dip values are mapped to em
        TypedValue.COMPLEX_UNIT_DIP -> {
            ValueUtils.em(TypedValue.complexToFloat(value.data))
        }

        TypedValue.COMPLEX_UNIT_SP -> {
            // sp values keep their number, so 14sp becomes sp(14).
            ValueUtils.sp(TypedValue.complexToFloat(value.data))
        }

        else -> {
            // Any other unit, such as px or pt, is resolved to pixels by the TypedArray and then
            // converted through density; for example, 12px gives density.toSp(12f).
            density.toSp(values.getDimension(index, 0.0f))
        }
    }
}

/**
 * Uses the same buckets as the weight mapping in parseTextStyle, but values below 0 or from 1000
 * up become W400 rather than Bold or null.
 */
private fun weightFromValue(value: Int): FontWeight =
    when (value) {
        in 0..149 -> FontWeight.W100
        in 150..249 -> FontWeight.W200
        in 250..349 -> FontWeight.W300
        in 350..449 -> FontWeight.W400
        in 450..549 -> FontWeight.W500
        in 550..649 -> FontWeight.W600
        in 650..749 -> FontWeight.W700
        in 750..849 -> FontWeight.W800
        in 850..999 -> FontWeight.W900
        else -> FontWeight.W400
    }

@SuppressLint("RestrictedApi")
internal fun parseFontFamilyResource(
    resources: Resources,
    fontResourceId: Int,
): FontFamily? {
    // The parser is closed in the finally block whether parsing succeeds, returns early or throws.
    val fontXmlPullParser = resources.getXml(fontResourceId)
    try {
        val res =
            FontResourcesParserCompat.parse(
                fontXmlPullParser, resources,
            )
        // Only file-based families produce a result; any other entry type leaves the try block and
        // returns null.
        if (res is FontResourcesParserCompat.FontFamilyFilesResourceEntry) {
            val fonts =
                res.entries.map {
                    // Each entry becomes one Font whose weight is bucketed by weightFromValue and
                    // whose style is Italic or Normal according to its italic flag.
                    Font(
                        it.b(),
                        weightFromValue(it.e()),
                        if (it.isItalic) TextDecorationUtils.Italic else TextDecorationUtils.Normal,
                    )
                }
            return FontFamily(fonts)
        }
    } finally {
        fontXmlPullParser.close()
    }
    return null
}
