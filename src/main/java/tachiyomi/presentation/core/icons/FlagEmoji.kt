/*
 * Turns a language code into a flag emoji by mapping it to a country code, then spelling that code
 * in Unicode regional indicator symbols.
 */
package tachiyomi.presentation.core.icons

/** Flag emojis for language codes. */
class FlagEmoji {
    companion object {
        /** Languages whose usual flag's country code differs from the language code. */
        private val countries = mapOf(
            "en" to "GB", "ja" to "JP", "ko" to "KR", "zh" to "CN", "vi" to "VN", "uk" to "UA", "ar" to "SA", "he" to "IL",
            "hi" to "IN", "el" to "GR", "cs" to "CZ", "da" to "DK", "sv" to "SE", "fa" to "IR", "ms" to "MY",
        )

        /** The flag of [lang]'s country, built from two regional indicator symbols; a globe for a code that is not two letters. */
        fun getEmojiLangFlag(lang: String): String {
            // The lookup ignores case, so "JA" and "ja" both find JP, while an unmapped "fr"
            // passes through as FR.
            val code = countries[lang.lowercase()] ?: lang.uppercase()
            // Codes such as "pt-BR" or "1a" fail here.
            if (code.length != 2 || !code.all { it in 'A'..'Z' }) return String(Character.toChars(0x1F310))
            // Each letter is offset from A: J is 9 past A and P is 15, giving the two indicators
            // that render as Japan's flag.
            return code.map { String(Character.toChars(0x1F1E6 + (it - 'A'))) }.joinToString("")
        }
    }
}
