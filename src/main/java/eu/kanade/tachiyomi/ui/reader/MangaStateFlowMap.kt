/*
 * Presents a Manga StateFlow as a plain Flow. Each collect subscribes to the source with the
 * downstream collector wrapped in MangaStateFlowMapCollector.
 */
package eu.kanade.tachiyomi.ui.reader

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.StateFlow
import tachiyomi.domain.manga.model.Manga

internal class MangaStateFlowMap(
    private val sourceFlow: StateFlow<Manga>
) : Flow<Manga> {
    override suspend fun collect(collector: FlowCollector<Manga>) {
        sourceFlow.collect(MangaStateFlowMapCollector(collector))
    }
}
