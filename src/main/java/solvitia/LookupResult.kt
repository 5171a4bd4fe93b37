package solvitia

/**
 * One dictionary entry found by a look-up: the [term], the start of the query it [matched], the
 * [dictionary] (its title) it comes from and the [pitches] the dictionaries give its reading.
 */
data class LookupResult(
    val term: Term,
    val matched: String,
    val dictionary: String,
    val pitches: List<Pitch> = emptyList(),
) {
    /** A meta bank's pitch accents of a reading: the mora after which the pitch falls (0: it does not). */
    data class Pitch(val dictionary: String, val reading: String, val positions: List<Int>)

    /** A term bank row; each glossary item is already HTML. */
    data class Term(
        val expression: String,
        val reading: String,
        val definitionTags: List<String>,
        val termTags: List<String>,
        val score: Int,
        val glossaries: List<String>,
        val sequence: Long,
    )
}
