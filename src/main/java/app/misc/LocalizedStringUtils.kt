/*
 * Picks a string from a model's map keyed by language code.
 */
package app.misc

import com.quaritor.learn.violin.model.sob.LocalizedStringModel
import java.util.Locale

fun LocalizedStringModel.getLocalizedString(
    inLocale: Locale = Locale.getDefault()
): String {
    // It tries the locale's language, then "en", then the first stored value. For example, fr with
    // only de and en stored returns the en string.
    return getStringForLanguage(inLocale) ?:
            getStringForLanguage(Locale.ENGLISH) ?:
            getFirstString()
}

fun LocalizedStringModel.getEnglishString(): String? {
    return strings["en"]
}

private fun LocalizedStringModel.getFirstString(): String {
    // first() throws NoSuchElementException on an empty map.
    return strings.values.first()
}

private fun LocalizedStringModel.getStringForLanguage(inLocale: Locale): String? {
    return strings[inLocale.language]
}
