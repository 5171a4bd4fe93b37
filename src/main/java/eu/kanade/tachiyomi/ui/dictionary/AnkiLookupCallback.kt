/*
 * Adapts a five-argument callback from the dictionary results into a run of AnkiLookupEffect. The
 * untyped arguments are cast to a result index, an optional entry index, optional highlight and
 * rest text, and a media flag. The index picks a LookupResult, and the effect is launched in the
 * given coroutine scope. The Anki deck, model, field map, tags, duplicate settings, styles and
 * lookup stack all come from the values fixed at construction.
 */
package eu.kanade.tachiyomi.ui.dictionary

import android.content.Context
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.snapshots.SnapshotStateList
import solvitia.LookupResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class AnkiLookupCallback(
    private val results: List<LookupResult>,
    private val scope: CoroutineScope,
    private val state: MutableIntState,
    private val context: Context,
    private val ankiDeck: String,
    private val ankiModel: String,
    private val ankiFieldMap: String,
    private val ankiTags: String,
    private val ankiDupCheck: Boolean,
    private val ankiDupScope: String,
    private val ankiDupAction: String,
    private val styles: List<Any?>,
    private val lookupStack: SnapshotStateList<Any?>,
) : Function5<Any?, Any?, Any?, Any?, Any?, Any> {
    override fun invoke(p1: Any?, p2: Any?, p3: Any?, p4: Any?, p5: Any?): Any {
        // Each cast is unchecked until here, so a null or non-Int p1, or a non-Boolean p5, throws
        // before anything is launched.
        val index = p1 as Int
        val entryIndex = p2 as Int?
        val highlight = p3 as String?
        val restText = p4 as String?
        val includeMedia = p5 as Boolean
        // An index outside results, such as 5 when there are three results, yields null from
        // getOrNull. In that case nothing is launched and Unit is still returned.
        results.getOrNull(index)?.let { result ->
            // Captured before launching so the coroutine works on the tab that was active at click time
            val activeIndex = state.intValue
            val expression = result.term.expression
            // launch returns at once, so invoke finishes before the effect's execute does.
            scope.launch {
                AnkiLookupEffect(
                    result,
                    context,
                    ankiDeck,
                    ankiModel,
                    ankiFieldMap,
                    ankiTags,
                    ankiDupCheck,
                    ankiDupScope,
                    ankiDupAction,
                    entryIndex,
                    highlight,
                    restText,
                    styles,
                    includeMedia,
                    lookupStack,
                    activeIndex,
                    index,
                    expression,
                ).execute()
            }
        }
        return Unit
    }
}
