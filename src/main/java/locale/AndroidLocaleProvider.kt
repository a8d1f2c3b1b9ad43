/*
 * Provides locales for formatting. It parses language tags into Locale objects and logs when a tag
 * resolves to undetermined. It also turns the system locale list into a LocaleItemList. That list
 * is cached under a lock, so repeated getCurrent calls reuse one list until the system returns a
 * different LocaleList object.
 */
package locale

import android.os.LocaleList
import android.util.Log

import java.util.Locale

import platform.SynchronizedObject
import platform.createSynchronizedObject

internal class AndroidLocaleProvider : FormatPlugin {

    // Refresh cache on Locale list change
    private val lock: SynchronizedObject = createSynchronizedObject()
    private var cachedLocaleItems: LocaleItemList? = null
    private var lastLocaleList: LocaleList? = null

    override fun parseLocale(languageTag: String): Locale {
        val locale = Locale.forLanguageTag(languageTag)
        // A malformed tag such as "en_US" still returns a Locale, but its tag is "und", so the
        // failure only shows in the log.
        if (locale.toLanguageTag() == "und") {
            Log.e(
                CategoriesAdapter.TAG,
                "The language tag $languageTag is not well-formed. " +
                        "Locale is resolved to Undetermined. " +
                        "Note that underscore '_' is not a valid subtag delimiter and must be replaced with '-'."
            )
        }
        return locale
    }

    @Suppress("DEPRECATION")
    override fun getCurrent(): LocaleItemList {
        val newLocaleList = LocaleList.getDefault()
        synchronized(lock) {
            // The comparison is by identity: a new LocaleList instance rebuilds the cache even if
            // its contents are equal. An empty list yields an empty LocaleItemList.
            return cachedLocaleItems?.takeIf { newLocaleList === lastLocaleList }
                ?: run {
                    val localeList = LocaleItemList(
                        (0 until newLocaleList.size()).map { LocaleItem(newLocaleList[it]) }
                    )
                    lastLocaleList = newLocaleList
                    cachedLocaleItems = localeList
                    localeList
                }
        }
    }
}
