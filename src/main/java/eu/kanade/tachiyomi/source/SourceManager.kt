/*
 * Holds the registered sources in a StateFlow so the browse list recomposes on each registration;
 * a lookup checks registered sources before MergedSource.
 */
package eu.kanade.tachiyomi.source

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/** The sources the app can browse: those of the installed extensions; [get] also knows [MergedSource]. */
class SourceManager {

    private val sources = MutableStateFlow<List<Source>>(emptyList())

    val catalogueSources: StateFlow<List<Source>> get() = sources

    fun get(sourceKey: Long): Source? = sources.value.find { it.id == sourceKey } ?: MergedSource.takeIf { it.id == sourceKey }

    fun getCatalogueSources(): List<CatalogueSource> = sources.value.filterIsInstance<CatalogueSource>()

    /** Adds an extension's source, replacing one with the same id. */
    fun register(source: Source) {
        // Removing the old id before appending keeps ids unique, which the browse list needs as
        // item keys; a replaced source moves to the end.
        sources.value = sources.value.filter { it.id != source.id } + source
    }
}
