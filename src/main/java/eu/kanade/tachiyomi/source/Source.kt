package eu.kanade.tachiyomi.source

/** A place manga come from. */
interface Source {
    val id: Long
    val name: String
}
