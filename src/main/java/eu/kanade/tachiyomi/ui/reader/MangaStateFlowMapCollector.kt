/*
 * Passes every Manga it receives unchanged to the wrapped collector, and suspends for as long as
 * that collector does.
 */
package eu.kanade.tachiyomi.ui.reader

import kotlinx.coroutines.flow.FlowCollector
import tachiyomi.domain.manga.model.Manga

/** Hands each manga of the state flow on to the downstream collector. */
internal class MangaStateFlowMapCollector(private val collector: FlowCollector<Manga>) : FlowCollector<Manga> {
    override suspend fun emit(value: Manga) = collector.emit(value)
}
