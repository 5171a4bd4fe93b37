/*
 * Picks a template marker for an Anki note field by testing its lowercased name against ordered
 * patterns, falling back on the field's position.
 */
package solvitia.anki

/** The markers a field-map template holds, as `{name}`. */
object Marker {

    /**
     * The first match wins and patterns match anywhere in the name, so order matters: a field
     * named Word Reading gets reading, not expression.
     */
    private val byFieldName = listOf(
        "furigana" to "furigana",
        "reading|kana" to "reading",
        "sentence|context" to "sentence",
        "pitch" to "pitch-accents",
        "freq" to "frequencies",
        "audio|sound" to "audio",
        "picture|image|screenshot" to "image",
        "meaning|definition|glossary|back" to "glossary",
        "word|expression|term|vocab|front" to "expression",
    ).map { (names, marker) -> Regex(names) to marker }

    /** The marker a note field of this name likely wants; the first field holds the expression. */
    fun autoDetect(fieldName: String, index: Int): String? =
        byFieldName.firstOrNull { it.first.containsMatchIn(fieldName.lowercase()) }?.second ?: if (index == 0) "expression" else null
}
