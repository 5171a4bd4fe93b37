/*
 * Wraps upstream so each of its values is handled by a FlowUtilCreateFlowMapCollector before
 * reaching the downstream collector. Nothing runs until collect is called, and each call builds a
 * new collector.
 */
package androidx.room.coroutines

import androidx.room.RoomDatabase

import exh.favorites.LocalFavoritesStorage

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

import tachiyomi.domain.category.model.Category

@Suppress("UNCHECKED_CAST")
class FlowUtilCreateFlowMapFlow(
    val upstream: Flow<*>,
    val owner: Any,
    val block: Any,
    val classId: Int,
) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
        // Only id 0 is passed through; any other id becomes collector id 4, which reaches the
        // Manga branch there.
        val flowCollector = when (classId) {
            0 -> {
                FlowUtilCreateFlowMapCollector(
                    collector,
                    owner as RoomDatabase,
                    block as Function1<*, *>,
                    0,
                )
            }
            else -> {
                FlowUtilCreateFlowMapCollector(
                    collector,
                    owner as LocalFavoritesStorage,
                    block as ArrayList<Category>,
                    4,
                )
            }
        }

        // Upstream runs in the caller's coroutine, and each downstream emit suspends upstream
        // until it returns.
        upstream.collect(flowCollector)
    }
}
