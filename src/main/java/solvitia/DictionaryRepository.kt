/*
 * Keeps one engine look-up object and reuses it while callers pass the same folder list. warmUp
 * and lookup both go through sessionFor, and lookup takes its results, styles and media from that
 * one handle.
 */
package solvitia

/**
 * The reader's front-end to the dictionary engine: one look-up object, remade when the list of
 * dictionary folders changes.
 */
class DictionaryRepository {

    data class LookupResponse(
        val results: List<LookupResult>,
        val styles: List<DictionaryStyle>,
        val mediaDataUris: Map<String, String>,
        val error: String?,
    )

    /** The engine's look-up object; whoever clears it destroys it first. */
    var session: Long? = null
    private var sessionPaths: List<String>? = null

    /**
     * Synchronized so that two callers with new paths cannot both create objects.
     */
    @Synchronized
    private fun sessionFor(paths: List<String>): Long {
        // Reuse needs an equal list, order included: [a, b] followed by [b, a] destroys the first
        // object and creates another.
        session?.takeIf { sessionPaths == paths }?.let { return it }
        session?.let { HoshiDicts.destroyLookupObject(it) }
        return HoshiDicts.createLookupObject(paths).also {
            session = it
            sessionPaths = paths
        }
    }

    fun warmUp(paths: List<String>) {
        sessionFor(paths)
    }

    fun lookup(query: String, paths: List<String>): LookupResponse {
        val handle = sessionFor(paths)
        val results = HoshiDicts.lookup(handle, query)
        return LookupResponse(results, HoshiDicts.styles(handle), HoshiDicts.mediaDataUris(handle, results), null)
    }

    /** The media of [results] as data: addresses, from the current look-up object. */
    fun loadMediaAsync(query: String, results: List<LookupResult>): Map<String, String> =
        session?.let { HoshiDicts.mediaDataUris(it, results) }.orEmpty()
}
