/*
 * Composable content for the search field's trailing icon. When composition is not skipped and the
 * query state is non-empty, it shows an IconButton. The button's onClick is a DictionaryTabAction
 * with classId 2, which sets that state to an empty string. This action is created once and kept
 * in the composer's remembered slot, so recompositions reuse the same instance. An empty query
 * emits an empty replace group and draws nothing.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package eu.kanade.tachiyomi.ui.dictionary

import eu.kanade.tachiyomi.ui.dictionary.CardKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.MutableState

class SearchIconContent(
    private val state: MutableState<String>,
) : Function2<Any?, Any?, Any> {
    override fun invoke(p1: Any?, p2: Any?): Any {
        val composer = p1 as Composer
        val changed = p2 as Int
        // Worked values: changed = 2 gives parametersChanged false and skipFlag 0, while changed =
        // 0 gives parametersChanged true and skipFlag 0.
        val parametersChanged = (changed and 3) != 2
        val skipFlag = changed and 1
        val gapComposer = composer as GapComposer
        if (gapComposer.shouldExecute(skipFlag, parametersChanged)) {
            if (state.value.isNotEmpty()) {
                gapComposer.startReplaceGroup(1543384553)
                val remembered = gapComposer.rememberedValue()
                val onClick =
                    if (remembered == Composer.Companion.Empty) {
                        DictionaryTabAction(
                                value = state,
                                classId = 2,
                            )
                            .also {
                                gapComposer.updateRememberedValue(
                                    value = it
                                )
                            }
                    } else {
                        remembered
                    }
                CardKt.IconButton(
                    onClick as () -> Unit,
                    null,
                    false,
                    null,
                    null,
                    `ComposableSingletons$DictionaryTabKt`.`lambda$1869569394`,
                    gapComposer,
                    1572870,
                    62,
                )
                gapComposer.end(false)
            } else {
                // The distinct empty group keeps the two branches apart, so switching between an
                // empty and a non-empty query replaces one group with the other.
                gapComposer.startReplaceGroup(1543736279)
                gapComposer.end(false)
            }
        } else {
            // When skipped, the content previously composed for this group is kept unchanged.
            gapComposer.skipToGroupEnd()
        }
        return Unit
    }
}
