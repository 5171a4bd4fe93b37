/*
 * Names the kinds of content a field can hold, looked up by exact, case-sensitive constant name.
 */
package solvitia.anki

enum class FieldType {
    NONE,
    TARGET_WORD,
    READING,
    FURIGANA,
    DEFINITION,
    SENTENCE,
    FREQUENCY,
    PITCH_ACCENT;

    /**
     * A key like "reading" or "" matches no name and yields NONE.
     */
    companion object {
        fun fromKey(key: String): FieldType =
            FieldType.entries.firstOrNull { it.name == key } ?: NONE

        /**
         * Keeps declaration order, starting at TARGET_WORD.
         */
        val DISPLAY_VALUES: List<FieldType> =
            FieldType.entries.filter { it != NONE }
    }
}
