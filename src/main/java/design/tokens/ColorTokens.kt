package design.tokens

import android.os.Parcel
import android.os.Parcelable

/**
 * Data class that holds the color tokens for the UI theme.
 *
 * Each property is an ARGB color value stored as a [Long].
 *
 * This class implements [Parcelable] for passing between components.
 *
 * @property colorBackground The color for the backgrounds
 * @property colorBorder The color for the borders
 * @property colorFormBackground The color for the form backgrounds
 * @property colorFormBorder The color for the form borders
 * @property colorDisabled The color for the disabled components
 * @property colorScrolledContainer The color for the scrolled container
 * @property colorPrimary The color used for the primary theme color.
 * @property colorSecondary The color for the secondary color
 * @property colorAction The color for the interaction color
 * @property colorInverse The inverted color
 * @property colorError The color for the error messages and forms
 * @property colorOutline The color for the outline details on the pages
 * @property colorSuccess The color for the success messages
 */
data class ColorTokens(
    val colorDisabled: Long = 0xFFB0B0B0,
    val colorError: Long = 0xFFAD283E,
    val colorInverse: Long = 0xFFFFFFFF,
    val colorAction: Long = 0xFF186AFF,
    val colorSuccess: Long = 0xFF00856A,
    val colorPrimary: Long = 0xFF000000,
    val colorSecondary: Long = 0xFF727272,
    val colorFormBorder: Long = 0xFF949494,
    val colorBorder: Long = 0xFFDDDDDD,
    val colorOutline: Long = 0xFF91B2EE,
    val colorFormBackground: Long = 0xFFFFFFFF,
    val colorBackground: Long = 0xFFFFFFFF,
    val colorScrolledContainer: Long = 0xFFE8E6E6,
) : Parcelable {
    /**
     * No file descriptors are written, so there are no special content flags.
     */
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Fields are written in constructor declaration order, not the KDoc order.
        // createFromParcel reads them back by position. Adding, removing or reordering a property
        // here must be mirrored there, or every later value shifts into the wrong field.
        dest.writeLong(colorDisabled)
        dest.writeLong(colorError)
        dest.writeLong(colorInverse)
        dest.writeLong(colorAction)
        dest.writeLong(colorSuccess)
        dest.writeLong(colorPrimary)
        dest.writeLong(colorSecondary)
        dest.writeLong(colorFormBorder)
        dest.writeLong(colorBorder)
        dest.writeLong(colorOutline)
        dest.writeLong(colorFormBackground)
        dest.writeLong(colorBackground)
        dest.writeLong(colorScrolledContainer)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ColorTokens> {
            // Arguments are positional, so each readLong binds to the constructor parameter in
            // declaration order. This matches the write order above.
            override fun createFromParcel(parcel: Parcel): ColorTokens =
                ColorTokens(
                    parcel.readLong(), // colorDisabled
                    parcel.readLong(), // colorError
                    parcel.readLong(), // colorInverse
                    parcel.readLong(), // colorAction
                    parcel.readLong(), // colorSuccess
                    parcel.readLong(), // colorPrimary
                    parcel.readLong(), // colorSecondary
                    parcel.readLong(), // colorFormBorder
                    parcel.readLong(), // colorBorder
                    parcel.readLong(), // colorOutline
                    parcel.readLong(), // colorFormBackground
                    parcel.readLong(), // colorBackground
                    parcel.readLong()  // colorScrolledContainer
                )

            // Entries start as null and are filled by the caller.
            override fun newArray(size: Int): Array<ColorTokens?> = arrayOfNulls(size)
        }
    }
}
