package design.tokens

import android.os.Parcel
import android.os.Parcelable

import shape.BorderRadius
import config.ConfigEntry
import config.ConfigKey

/**
 * Aggregates the visual design tokens used across the app.
 *
 * This class is a container for visual design elements such as:
 * - [ColorTokens]: A collection of color tokens representing the app's color palette.
 * - Fonts: A map of configuration keys to their associated font values.
 * - [BorderRadius]: Border radius values for different components, such as forms and buttons.
 *
 * This class implements [Parcelable].
 *
 * @property colorTokens The collection of color tokens for the app's color palette.
 * @property fonts A map of configuration keys to their corresponding font values.
 * @property borderFormRadius Border radius values for form components.
 * @property borderButtonRadius Border radius values for button components.
 */
data class DesignTokens(
    val colorTokens: ColorTokens,
    val fonts: Map<ConfigKey, ConfigEntry>,
    val borderFormRadius: BorderRadius,
    val borderButtonRadius: BorderRadius
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Nested values are written inline, with no class-name marker. The reader must therefore
        // call each CREATOR directly, in this same sequence: colors, font count, font pairs, form
        // radius, button radius.
        colorTokens.writeToParcel(dest, flags)
        // The count comes before the entries so the reader knows how many key/value pairs to
        // consume. An empty map writes only 0.
        dest.writeInt(fonts.size)
        for ((key, value) in fonts) {
            dest.writeString(key.name) // Save the enum name
            value.writeToParcel(dest, flags) // Save the ConfigEntry
        }

        // Handle BorderRadius fields
        borderFormRadius.writeToParcel(dest, flags)
        borderButtonRadius.writeToParcel(dest, flags)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<DesignTokens> {
            override fun createFromParcel(parcel: Parcel): DesignTokens {
                val colorTokens = ColorTokens.CREATOR.createFromParcel(parcel)

                val fontsSize = parcel.readInt()
                // LinkedHashMap keeps the entries in the order they were read from the parcel.
                // fontsSize is used to size it up front.
                val fonts = LinkedHashMap<ConfigKey, ConfigEntry>(fontsSize)
                for (i in 0 until fontsSize) {
                    val key = ConfigKey.CREATOR.createFromParcel(parcel) // Enum object
                    val value = ConfigEntry.CREATOR.createFromParcel(parcel) // ConfigEntry object
                    fonts[key] = value // Add the enum-object-based entry to the map
                }

                // The form radius is read before the button radius, matching the write order.
                val borderFormRadius = BorderRadius.CREATOR.createFromParcel(parcel)
                val borderButtonRadius = BorderRadius.CREATOR.createFromParcel(parcel)

                return DesignTokens(
                    colorTokens = colorTokens,
                    fonts = fonts,
                    borderFormRadius = borderFormRadius,
                    borderButtonRadius = borderButtonRadius
                )
            }

            override fun newArray(size: Int): Array<DesignTokens?> = arrayOfNulls(size)
        }
    }
}
