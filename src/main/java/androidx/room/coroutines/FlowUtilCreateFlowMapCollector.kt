/*
 * Routes each value emitted upstream through one of several behaviours chosen by classId, with
 * target, owner and block cast to types that depend on that id. Id 1 applies a predicate held in a
 * MutableState to a Transition's current and target states and writes the result into a
 * ProduceStateScope. Ids 2 and 3 keep a list of interactions that are still active and pass its
 * newest entry to block in a launched coroutine. Id 0 re-runs a database read, and any other id
 * maps a Manga to the position of its first category, both emitting downstream into target.
 */
package androidx.room.coroutines

import androidx.compose.animation.core.Transition
import androidx.compose.foundation.interaction.FocusInteraction
import androidx.compose.foundation.interaction.HoverInteraction
import androidx.compose.foundation.interaction.Interaction
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.ProduceStateScope
import androidx.room.RoomDatabase
import androidx.sqlite.SQLiteConnection

import androidx.room.util.performSuspending

import exh.favorites.LocalFavoritesStorage

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

import tachiyomi.domain.category.model.Category
import tachiyomi.domain.manga.model.Manga

/**
 * Collector shared by several inlined flow bodies; [classId] selects which one runs.
 */
@Suppress("UNCHECKED_CAST")
class FlowUtilCreateFlowMapCollector(
    val target: Any,
    val owner: Any,
    val block: Any,
    val classId: Int,
) : FlowCollector<Any?> {
    /**
     * Casts happen on every call, so a classId paired with arguments of other types fails with
     * ClassCastException at the first emission, not at construction.
     */
    override suspend fun emit(value: Any?) {
        when (classId) {
            1 -> {
                // A false value short-circuits to false without reading the predicate from the
                // MutableState.
                val booleanValue = if (value as Boolean) {
                    val predicate = (block as MutableState<*>).value as (Any?, Any?) -> Boolean
                    val transition = owner as Transition<*>
                    predicate(transition.currentState, transition.targetState)
                } else {
                    false
                }
                (target as ProduceStateScope<Boolean>).value = booleanValue
            }
            // Each end event removes the start event it carries, so the list holds only
            // interactions still in progress. For example, Press, Hover Enter, Release leaves
            // [Enter], and block receives Enter.
            3 -> {
                value as Interaction
                val interactions = target as ArrayList<Interaction>

                // Interaction subtypes not listed fall through without changing the list but still
                // trigger the launch below.
                when (value) {
                    is HoverInteraction.Enter -> interactions.add(value)
                    is HoverInteraction.Exit -> interactions.remove(value.enter)
                    is FocusInteraction.Focus -> interactions.add(value)
                    is FocusInteraction.Unfocus -> interactions.remove(value.focus)
                    is PressInteraction.Press -> interactions.add(value)
                    is PressInteraction.Release -> interactions.remove(value.press)
                    is PressInteraction.Cancel -> interactions.remove(value.press)
                }

                (owner as CoroutineScope).launch {
                    (block as suspend (Interaction?) -> Unit)(
                        interactions.lastOrNull(),
                    )
                }
            }
            // The Set is only cast; its contents are unused, so any emission triggers a full read
            // whose result is emitted downstream.
            0 -> {
                value as Set<*>
                // Re-run the query whenever the observed tables change
                (target as FlowCollector<Any?>).emit(
                    performSuspending(
                        owner as RoomDatabase,
                        true,
                        false,
                        block as (SQLiteConnection) -> Any?,
                    ),
                )
            }
            // Same bookkeeping as id 3: an empty list hands block null.
            2 -> {
                value as Interaction
                val interactions = target as ArrayList<Interaction>

                when (value) {
                    is HoverInteraction.Enter -> interactions.add(value)
                    is HoverInteraction.Exit -> interactions.remove(value.enter)
                    is FocusInteraction.Focus -> interactions.add(value)
                    is FocusInteraction.Unfocus -> interactions.remove(value.focus)
                    is PressInteraction.Press -> interactions.add(value)
                    is PressInteraction.Release -> interactions.remove(value.press)
                    is PressInteraction.Cancel -> interactions.remove(value.press)
                }

                (owner as CoroutineScope).launch {
                    (block as suspend (Interaction?) -> Unit)(
                        interactions.lastOrNull(),
                    )
                }
            }
            else -> {
                // Only the first category returned for the manga id is looked up.
                val dbManga = value as Manga
                val index = (owner as LocalFavoritesStorage).getCategories.categoryRepository
                    .getCategoriesByMangaId(dbManga.id)
                    .firstOrNull()
                    ?.let { (block as ArrayList<Category>).indexOf(it) }
                // Null only when the manga has no categories, and then nothing is emitted; indexOf
                // returns -1 for a category missing from block, and that pair is still emitted.
                if (index != null) {
                    (target as FlowCollector<Pair<Int, Manga>>).emit(index to dbManga)
                }
            }
        }

    }
}
