/*
 * Shared drawing constants and reusable objects. As interface fields they are all implicitly
 * public, static and final, and each is created once, when the interface is first initialized.
 */
package app.drawing;

import com.airbnb.lottie.value.ScaleXY;

import android.graphics.Bitmap;
import android.graphics.ColorFilter;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Typeface;

public interface DrawingDefaults {
    Integer sizeSmall = 1;
    Integer sizeMedium = 2;
    Integer sizeLarge = 3;
    Integer sizeXLarge = 4;
    Integer sizeHuge = 5;
    /**
     * These PointF objects are single shared instances, so a caller that changes x or y changes it
     * for every other reader.
     */
    PointF startPoint = new PointF();
    PointF endPoint = new PointF();
    Float strokeSmall = 15f;
    Float strokeMedium = 16f;
    Float strokeLarge = 17f;

    PointF controlPoint = new PointF();
    PointF controlPointAlt = new PointF();
    Float zeroAlpha = 0f;

    PointF anchorPoint = new PointF();
    ScaleXY builder = new ScaleXY();

    Float fullAlpha = 1.0f;
    /**
     * Initializers run top to bottom, and a plain name may not refer to a field declared later, so
     * zeroAlpha must stay above these aliases. defaultAlpha and fallbackAlpha both end up as 0f.
     */
    Float defaultAlpha = zeroAlpha;
    Float fallbackAlpha = defaultAlpha;
    Float halfAlphaStep = 2f;
    Float thirdAlphaStep = 3f;
    Float quarterAlphaStep = 4f;
    Float fifthAlphaStep = 5f;
    Float sixthAlphaStep = 6f;
    Float seventhAlphaStep = 7f;
    Float eighthAlphaStep = 8f;
    Float ninthAlphaStep = 9f;
    Float tenthAlphaStep = 10f;
    Float eleventhAlphaStep = 11f;
    Float twelfthAlphaStep = 12f;
    Float twelvePointOneStep = 12.1f;
    Float thirteenthAlphaStep = 13f;
    Float fourteenthAlphaStep = 14f;
    /**
     * These three alias the stroke values, giving 15f, 16f and 17f.
     */
    Float fallbackSizeSmall = strokeSmall;
    Float fallbackSizeMedium = strokeMedium;
    Float fallbackSizeLarge = strokeLarge;

    Float eighteenthAlphaStep = 18f;

    ColorFilter colorFilter = new ColorFilter();
    Integer[] emptyIntArray = new Integer[0];
    Typeface defaultTypeface = Typeface.DEFAULT;

    /**
     * A one-by-one ALPHA_8 bitmap is allocated during interface initialization, which happens on
     * the first use of any field here or of createDynamicText.
     */
    Bitmap placeholderBitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ALPHA_8);

    CharSequence dynamicText = createDynamicText();

    /**
     * A static interface method is not inherited, so it must be called as
     * DrawingDefaults.createDynamicText. It can still run during field initialization above,
     * because method bodies are not limited by declaration order.
     */
    static CharSequence createDynamicText() {
        return "dynamic_text";
    }

    Path clipPath = new Path();
}
