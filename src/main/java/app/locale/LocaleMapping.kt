/*
 * Maps language tag strings to AppLanguage values and maps those values to java.util.Locale.
 * fromLanguageTag matches whole strings and wraps any tag it does not know in AppLanguage.Other.
 * toLocale turns each named language into a Locale, mostly with the language code alone, and
 * handles Other through the session's current language.
 */
package app.locale

import java.util.Locale
import uistrings.AppLanguage

/**
 * Matching is exact and case-sensitive: "zh-CN" gives ChineseSimplified, while "zh-cn" or "ar-SA"
 * become Other holding that string.
 */
fun String.fromLanguageTag(): AppLanguage = when (this) {
    "zh-CN" -> AppLanguage.ChineseSimplified
    "zh-HK" -> AppLanguage.ChineseHongKong
    "en-GB" -> AppLanguage.EnglishUk
    "nb-NO" -> AppLanguage.NorwegianBokmal
    "nl-NL" -> AppLanguage.Dutch
    "fr-FR" -> AppLanguage.French
    "es-ES" -> AppLanguage.Spanish
    "pt-PT" -> AppLanguage.PortuguesePortugal
    "it-IT" -> AppLanguage.Italian
    "sv-SE" -> AppLanguage.Swedish
    "fi-FI" -> AppLanguage.Finnish
    "ja-JP" -> AppLanguage.Japanese
    "da-DK" -> AppLanguage.Danish
    "fil-PH" -> AppLanguage.Filipino
    "zh-TW" -> AppLanguage.ChineseTaiwan
    "de-DE" -> AppLanguage.German
    "ar" -> AppLanguage.Arabic
    "el" -> AppLanguage.Greek
    "vi-VN" -> AppLanguage.Vietnamese
    "hi-IN" -> AppLanguage.Hindi
    "id-ID" -> AppLanguage.Indonesian
    "ms-MY" -> AppLanguage.Malay
    "th-TH" -> AppLanguage.Thai
    else -> AppLanguage.Other(this)
}

fun AppLanguage.toLocale(): Locale = when (this) {
    // Most languages lose their region here, so "en-GB" becomes EnglishUk and then Locale("en");
    // only Hong Kong and Taiwan Chinese keep a country.
    AppLanguage.ChineseSimplified -> Locale("zh")
    AppLanguage.ChineseHongKong -> Locale("zh", "hk")
    AppLanguage.ChineseTaiwan -> Locale("zh", "tw")
    AppLanguage.EnglishUk -> Locale("en")
    AppLanguage.NorwegianBokmal -> Locale("nb")
    AppLanguage.Dutch -> Locale("nl")
    AppLanguage.French -> Locale("fr")
    AppLanguage.Spanish -> Locale("es")
    AppLanguage.PortuguesePortugal -> Locale("pt")
    AppLanguage.Italian -> Locale("it")
    AppLanguage.Swedish -> Locale("sv")
    AppLanguage.Finnish -> Locale("fi")
    AppLanguage.Japanese -> Locale("ja")
    AppLanguage.Danish -> Locale("da")
    AppLanguage.Filipino -> Locale("fil")
    AppLanguage.German -> Locale("de")
    AppLanguage.Arabic -> Locale("ar")
    AppLanguage.Greek -> Locale("el")
    AppLanguage.Vietnamese -> Locale("vi")
    AppLanguage.Hindi -> Locale("hi")
    // The language code used here is "in", while the tag that fromLanguageTag maps to Indonesian
    // is "id-ID".
    AppLanguage.Indonesian -> Locale("in")
    AppLanguage.Malay -> Locale("ms")
    AppLanguage.Thai -> Locale("th")
    // Unsupported languages fall back to the session's current language.
    is AppLanguage.Other -> AppSession.currentLanguage().toLocale()
}
