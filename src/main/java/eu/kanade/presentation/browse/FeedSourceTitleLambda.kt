/*
 * Draws a feed source's title in one of two forms, chosen by id: id 0 shows only the source name,
 * and any other id shows the source icon, a small gap, and the name from getNameForMangaInfo. Both
 * bodies follow the same skip rule: they derive two values from the changed flags and ask the
 * GapComposer whether to run. If not, they call skipToGroupEnd.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package eu.kanade.presentation.browse

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.ui.Modifier
import eu.kanade.presentation.browse.components.SourceIcon
import eu.kanade.tachiyomi.source.CatalogueSource
import eu.kanade.tachiyomi.source.getNameForMangaInfo
import tachiyomi.domain.source.model.Source
import tachiyomi.presentation.core.components.material.Padding

// Two composable lambdas merged into one class; [id] selects which body runs.
class FeedSourceTitleLambda(private val source: CatalogueSource, private val id: Int) : Function2<Any?, Any?, Any?> {

    /**
     * Both arguments arrive untyped and are cast, so a non-Composer or a non-Int argument throws
     * ClassCastException.
     */
    override fun invoke(composerArg: Any?, changedArg: Any?): Any? {
        when (id) {
            0 -> {
                val composer = composerArg as Composer
                val changedFlags = changedArg as Int
                // The body runs unless the low two bits equal 2 (inputs unchanged) and the
                // composer allows skipping.
                val parametersChanged = (changedFlags and 3) != 2
                // Only bit 0 of the flags is kept. For example, changed 3 gives parametersChanged
                // true and flags 1, while changed 2 gives parametersChanged false and flags 0.
                val flags = 1 and changedFlags
                val gapComposer = composer as GapComposer
                // The extension swaps the two arguments into the order the composer's own
                // shouldExecute takes.
                if (gapComposer.shouldExecute(flags, parametersChanged)) {
                    // Shows the raw source.name, with every other Text parameter left at its
                    // default.
                    Text(
                        source.name, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0,
                        false, 0, 0, null, null, gapComposer, 0, 0, 262142,
                    )
                } else {
                    // Skipping still moves past this group's slots, so the groups that follow stay
                    // aligned.
                    gapComposer.skipToGroupEnd()
                }
                // Unit is the result that the Function2 contract returns to the caller.
                return Unit
            }
            else -> {
                val composer = composerArg as Composer
                val changedFlags = changedArg as Int
                val parametersChanged = (changedFlags and 3) != 2
                val flags = 1 and changedFlags
                val gapComposer = composer as GapComposer
                // Same skip rule as id 0, applied to the icon-and-name body.
                if (gapComposer.shouldExecute(flags, parametersChanged)) {
                    // SourceIcon takes a domain Source, so one is built from the catalogue
                    // source's id, lang, name and supportsLatest, with the last field false.
                    SourceIcon(
                        Source(source.id, source.lang, source.name, source.supportsLatest, false),
                        null,
                        gapComposer,
                        0,
                    )
                    // Extra-small horizontal gap between the icon and the name.
                    Spacer(gapComposer, Modifier.width(Padding().extraSmall))
                    // Unlike id 0, this uses getNameForMangaInfo(null) rather than source.name.
                    Text(
                        source.getNameForMangaInfo(null), null, 0L, 0L, null,
                        null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, gapComposer, 0, 0, 262142,
                    )
                } else {
                    gapComposer.skipToGroupEnd()
                }
                return Unit
            }
        }
    }
}
