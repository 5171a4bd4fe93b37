/*
 * Lists the two chapter-fetching policies a library update can follow.
 */
package eu.kanade.tachiyomi.source.model

/** Whether a library update fetches a manga's chapters every time or only its first time. */
enum class UpdateStrategy {
    ALWAYS_UPDATE,
    ONLY_FETCH_ONCE,
}
