/*
 * Translates between the app's color space models and the platform's android.graphics.ColorSpace,
 * in both directions. Each direction first checks a fixed table of standard spaces, so those pairs
 * map to shared instances: models are compared by equality one way, and platform ids against Named
 * ordinals the other way. Any other RGB space is rebuilt field by field from its primaries, white
 * point and transfer functions, and any other unmatched input becomes sRGB. The two methods share
 * no state and can be called in any order.
 */
package app.colorspace

import android.graphics.ColorSpace
import app.colorspace.model.ColorSpaceModel
import app.colorspace.model.ColorSpaces
import app.colorspace.model.RgbColorSpace
import app.colorspace.model.TransferParameters
import app.colorspace.model.WhitePoint
import java.util.function.DoubleUnaryOperator

internal object ColorSpaceConverter {

    /**
     * app [ColorSpaceModel] mapped to [android.graphics.ColorSpace.Named] or [android.graphics.ColorSpace.Rgb]
     * (only for RGB color spaces having Rgb color model) if possible.
     */
    @JvmStatic
    fun toAndroidColorSpace(model: ColorSpaceModel): ColorSpace {
        // Use enums, if possible, for standard color spaces.
        if (model == ColorSpaces.srgb) return ColorSpace.get(ColorSpace.Named.SRGB)
        if (model == ColorSpaces.aces) return ColorSpace.get(ColorSpace.Named.ACES)
        if (model == ColorSpaces.acescg) return ColorSpace.get(ColorSpace.Named.ACESCG)
        if (model == ColorSpaces.adobeRgb) return ColorSpace.get(ColorSpace.Named.ADOBE_RGB)
        if (model == ColorSpaces.bt2020) return ColorSpace.get(ColorSpace.Named.BT2020)
        if (model == ColorSpaces.bt709) return ColorSpace.get(ColorSpace.Named.BT709)
        if (model == ColorSpaces.cieLab) return ColorSpace.get(ColorSpace.Named.CIE_LAB)
        if (model == ColorSpaces.cieXyz) return ColorSpace.get(ColorSpace.Named.CIE_XYZ)
        if (model == ColorSpaces.dciP3) return ColorSpace.get(ColorSpace.Named.DCI_P3)
        if (model == ColorSpaces.displayP3) return ColorSpace.get(ColorSpace.Named.DISPLAY_P3)
        if (model == ColorSpaces.extendedSrgb) return ColorSpace.get(ColorSpace.Named.EXTENDED_SRGB)
        if (model == ColorSpaces.linearExtendedSrgb) return ColorSpace.get(ColorSpace.Named.LINEAR_EXTENDED_SRGB)
        if (model == ColorSpaces.linearSrgb) return ColorSpace.get(ColorSpace.Named.LINEAR_SRGB)
        if (model == ColorSpaces.ntsc1953) return ColorSpace.get(ColorSpace.Named.NTSC_1953)
        if (model == ColorSpaces.proPhotoRgb) return ColorSpace.get(ColorSpace.Named.PRO_PHOTO_RGB)
        if (model == ColorSpaces.smpteC) return ColorSpace.get(ColorSpace.Named.SMPTE_C)

        // Construct and return a ColorSpace.Rgb object for the given RGB color space model.
        if (model is RgbColorSpace) {
            // The platform constructor takes the white point as a float array, in whatever form
            // toFloatArray produces it.
            val whitePoint = model.whitePoint.toFloatArray()
            // A non-null transferParams selects the parametric constructor, which derives the
            // curve from the seven coefficients; null falls through to the function-based branch.
            val transferFunction = model.transferParams?.run {
                ColorSpace.Rgb.TransferParameters(a, b, c, d, e, f, gamma)
            }
            return if (transferFunction != null) {
                ColorSpace.Rgb(
                    model.name,
                    model.primaries,
                    whitePoint,
                    transferFunction
                )

            } else {
                // The model's functions are read into locals once, so the wrappers below call
                // these captured functions rather than reading the properties on every conversion.
                val oetf = model.oetf
                val eotf = model.eotf
                // This constructor also needs a value range, and the range of component 0 is
                // passed for all channels.
                ColorSpace.Rgb(
                    model.name,
                    model.primaries,
                    whitePoint,
                    DoubleUnaryOperator {
                        // convert from linear to other
                        oetf(it)
                    },
                    DoubleUnaryOperator {
                        // convert from other to linear
                        eotf(it)
                    },
                    model.getMinValue(0),
                    model.getMaxValue(0)
                )
            }
        }
        // Not found, return default SRGB.
        return ColorSpace.get(ColorSpace.Named.SRGB)
    }

    /**
     * Inverse of toAndroidColorSpace: Named platform spaces return the shared ColorSpaces entries,
     * other Rgb spaces become a new RgbColorSpace, and anything else yields sRGB.
     */
    @JvmStatic
    fun fromAndroidColorSpace(space: ColorSpace): ColorSpaceModel {
        // Use predefined ColorSpaces, if possible, for standard color spaces.
        when (space.id) {
            // Spaces are matched by comparing space.id with the ordinal of each Named constant;
            // for example, an id equal to DCI_P3.ordinal returns ColorSpaces.dciP3.
            ColorSpace.Named.SRGB.ordinal -> return ColorSpaces.srgb
            ColorSpace.Named.ACES.ordinal -> return ColorSpaces.aces
            ColorSpace.Named.ACESCG.ordinal -> return ColorSpaces.acescg
            ColorSpace.Named.ADOBE_RGB.ordinal -> return ColorSpaces.adobeRgb
            ColorSpace.Named.BT2020.ordinal -> return ColorSpaces.bt2020
            ColorSpace.Named.BT709.ordinal -> return ColorSpaces.bt709
            ColorSpace.Named.CIE_LAB.ordinal -> return ColorSpaces.cieLab
            ColorSpace.Named.CIE_XYZ.ordinal -> return ColorSpaces.cieXyz
            ColorSpace.Named.DCI_P3.ordinal -> return ColorSpaces.dciP3
            ColorSpace.Named.DISPLAY_P3.ordinal -> return ColorSpaces.displayP3
            ColorSpace.Named.EXTENDED_SRGB.ordinal -> return ColorSpaces.extendedSrgb
            ColorSpace.Named.LINEAR_EXTENDED_SRGB.ordinal -> return ColorSpaces.linearExtendedSrgb
            ColorSpace.Named.LINEAR_SRGB.ordinal -> return ColorSpaces.linearSrgb
            ColorSpace.Named.NTSC_1953.ordinal -> return ColorSpaces.ntsc1953
            ColorSpace.Named.PRO_PHOTO_RGB.ordinal -> return ColorSpaces.proPhotoRgb
            ColorSpace.Named.SMPTE_C.ordinal -> return ColorSpaces.smpteC
        }

        // Only Rgb spaces carry primaries and transfer functions, so only they can be rebuilt as
        // an RgbColorSpace.
        if (space is ColorSpace.Rgb) {
            val parameters = space.transferParameters
            val w = space.whitePoint.size
            // A three-element white point is copied as x, y and z; any other length uses only its
            // first two entries.
            val whitePoint = if (w == 3) {
                WhitePoint(
                    x = space.whitePoint[0],
                    y = space.whitePoint[1],
                    z = space.whitePoint[2]
                )
            } else {
                WhitePoint(
                    x = space.whitePoint[0],
                    y = space.whitePoint[1]
                )
            }
            // The platform returns parameters only for spaces defined by a parametric curve; they
            // are copied with g first, then a through f, and the field stays null otherwise.
            val transferParameters = if (parameters != null) TransferParameters(
                parameters.g, parameters.a, parameters.b, parameters.c, parameters.d, parameters.e, parameters.f
            ) else null
            // The oetf and eotf lambdas call back into the platform space, so the new model keeps
            // a reference to it; min and max again come from component 0, and the platform id is
            // carried over.
            return RgbColorSpace(
                name = space.getName(),
                primaries = space.primaries,
                whitePoint = whitePoint,
                toXYZ = space.transform,
                oetf = { d ->
                    // convert from linear to other
                    space.oetf.applyAsDouble(d)
                },
                eotf = { d ->
                    // convert from other to linear
                    space.eotf.applyAsDouble(d)
                },
                min = space.getMinValue(0),
                max = space.getMaxValue(0),
                transferParams = transferParameters,
                id = space.id
            )
        }
        // Not found, return default SRGB.
        return ColorSpaces.srgb
    }
}
