/*
 * Wraps a Locale and exposes its language, display name and tag. It can be built from a tag
 * string, which is parsed by the current provider.
 */
package locale

import java.util.Locale

internal class LocaleItem(val locale: Locale) {

    val language: String get() = locale.language
    val displayName: String
        get() = displayNameOf(locale)

    val languageTag: String get() = languageTagOf(locale)

    constructor(tag: String) : this(InputFieldStyle.getProvider().parseLocale(tag))

    /**
     * Equality and hashing both use languageTag, so items made from separate Locale objects with
     * the same tag are equal.
     */
    override fun equals(other: Any?): Boolean =
        other != null && other is LocaleItem && (this === other || languageTag == other.languageTag)

    override fun hashCode(): Int = languageTag.hashCode()

    override fun toString(): String = languageTag

    internal companion object {
        /**
         * Returns the first entry of the provider's current locale list.
         */
        fun getCurrent(): LocaleItem = InputFieldStyle.getProvider().getCurrent()[0]
    }
}
