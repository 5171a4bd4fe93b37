package mihon.core.archive

/** An entry of a page archive. */
data class ArchiveEntry(val name: String)
