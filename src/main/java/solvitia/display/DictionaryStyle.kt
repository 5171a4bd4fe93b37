package solvitia.display

/** The styles.css that a dictionary ships, for the entries of that dictionary. */
data class DictionaryStyle(
    val dictionary: String,
    val css: String,
)
