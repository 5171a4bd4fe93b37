package eu.kanade.tachiyomi.data.export

/** Writes the library as CSV. */
object LibraryExporter {
    /** A CSV value holding any of these is quoted. */
    val escapeRequired = listOf("\r", "\n", "\"", ",")
}
