/*
 * Describes one chapter page; status is volatile so a status written by one thread is seen by the
 * others.
 */
package eu.kanade.tachiyomi.source.model

/** A page of a chapter: its place, the address of its image, and how far it has loaded. */
open class Page(
    val index: Int,
    val url: String = "",
    var imageUrl: String? = null,
) {
    enum class State { Queue, LoadPage, DownloadImage, Ready, Error }

    @Volatile
    open var status: State = State.Queue
}
