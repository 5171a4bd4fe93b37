package solvitia

/**
 * One dictionary entry found by a look-up: the [term], the start of the query it [matched] and the
 * [dictionary] (its title) it comes from.
 */
data class LookupResult(
    val term: Term,
    val matched: String,
    val dictionary: String,
) {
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
