/*
 * Renders one of several browse-screen composables chosen by classId, using the Composer and
 * changed mask it is called with and casting three untyped arguments to whatever that branch
 * expects. The public constructors only reorder arguments for the private one: a MutableState
 * passed third becomes arg2, the five-argument form drops its Int, and the form taking a list and
 * two states always selects branch 7. Branches 0, 6 and 7 can skip their group and keep labels or
 * callbacks in the composer's remembered slots. The other branches hand the composer straight to
 * the called composable, with flags from updateChangedFlags.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)

package eu.kanade.presentation.browse

import android.content.Context
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.MutableState
import eu.kanade.presentation.browse.SourceFeedJvmForms as Updater
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import dev.icerock.moko.resources.StringResource
import eu.kanade.tachiyomi.extension.model.Extension
import eu.kanade.tachiyomi.extension.model.InstallStep
import eu.kanade.tachiyomi.source.CatalogueSource
import eu.kanade.tachiyomi.ui.browse.extension.ExtensionFilterState
import eu.kanade.tachiyomi.ui.browse.feed.FeedScreenState
import exh.util.toImmutableList
import kotlinx.collections.immutable.ImmutableList
import tachiyomi.core.common.i18n.stringResource
import tachiyomi.domain.source.model.SavedSearch
import tachiyomi.i18n.MR

/**
 * Composable content lambdas of the browse screens, selected by [classId].
 */
@Suppress("UNCHECKED_CAST")
class FeedScreenComposableLambda private constructor(
    val classId: Int,
    val arg0: Any?,
    val arg1: Any?,
    val arg2: Any?,
) : Function2<Composer, Int, Unit> {
    /**
     * classId comes last here, and the state is stored as arg2.
     */
    constructor(
        arg0: Any?,
        arg1: Any?,
        state: MutableState<*>,
        classId: Int,
    ) : this(classId, arg0, arg1, state)

    /**
     * The Int before classId is accepted but not stored.
     */
    constructor(
        arg0: Any?,
        arg1: Any?,
        arg2: Any?,
        ignored: Int,
        classId: Int,
    ) : this(classId, arg0, arg1, arg2)

    /**
     * Stores options as arg0, selectedIndex as arg1 and searchQuery as arg2, which is where branch
     * 7 reads them.
     */
    constructor(
        options: ArrayList<*>,
        searchQuery: MutableState<*>,
        selectedIndex: MutableState<*>,
    ) : this(7, options, selectedIndex, searchQuery)

    override fun invoke(composerArg: Composer, changedArg: Int) {
        when (classId) {
            0 -> {
                val composer = composerArg as GapComposer
                // The body runs only when shouldExecute accepts. It receives changedArg's bit 0
                // and whether the low two bits differ from 2; otherwise the whole group is skipped.
                if (composer.shouldExecute(changedArg and 1, (changedArg and 3) != 2)) {
                    // The context is read from the composition only to resolve the fallback label
                    // strings.
                    val context = composer.consume(LocalContext) as Context
                    var filterLabels = composer.rememberedValue()
                    val options = arg0 as ImmutableList<SavedSearch?>
                    // Labels are built only while this slot is still empty, then reused on later
                    // recompositions without comparing the options or the source again.
                    if (filterLabels == Composer.Empty) {
                        filterLabels = options.map {
                            // A null entry gets the latest label when the source supports latest,
                            // else the popular label. For example, [null, a search named Horror]
                            // on such a source gives the latest string and Horror.
                            it?.name ?: if ((arg1 as CatalogueSource).supportsLatest) {
                                context.stringResource(MR.strings.latest)
                            } else {
                                context.stringResource(MR.strings.popular)
                            }
                        }.toImmutableList()
                        composer.updateRememberedValue(filterLabels)
                    }
                    val state = arg2 as MutableState<Int?>
                    val selectedIndex = state.value
                    // Each rememberedValue call reads the next remembered slot in turn, so the
                    // label read and this callback read must keep their order in every
                    // composition.
                    var onSelect = composer.rememberedValue()
                    if (onSelect == Composer.Empty) {
                        // The remembered callback writes the chosen index, or null, back into the
                        // state in arg2.
                        onSelect = { index: Int? -> state.value = index }
                        composer.updateRememberedValue(onSelect)
                    }
                    RadioSelectorSearchable(
                        options,
                        filterLabels as ImmutableList<String>,
                        selectedIndex,
                        onSelect as (Int?) -> Unit,
                        composer,
                        3120,
                    )
                } else {
                    composer.skipToGroupEnd()
                }
            }
            1 -> {
                // Cases 1 to 5 and the default case pass the composer straight on, with no skip check.
                val extensionFilterState = arg1 as ExtensionFilterState.Success
                // Renders the extension filter screen with the callback in arg0, the Success
                // filter state in arg1 and the callback in arg2; any other filter state in arg1
                // throws ClassCastException.
                ExtensionFilterScreen(
                    arg0 as () -> Unit,
                    extensionFilterState,
                    arg2 as (Any?) -> Unit,
                    composerArg,
                    Updater.updateChangedFlags(1),
                )
            }
            2 -> {
                val installStep = arg1 as InstallStep
                val modifier = arg2 as Modifier
                // Renders one extension's row content from the extension, its install step and a
                // modifier.
                ExtensionItemContent(
                    arg0 as Extension,
                    installStep,
                    modifier,
                    composerArg,
                    Updater.updateChangedFlags(1),
                )
            }
            3 -> {
                // All three arguments are passed as no-argument callbacks, in their stored order.
                ExtensionTrustDialog(
                    arg0 as () -> Unit,
                    arg1 as () -> Unit,
                    arg2 as () -> Unit,
                    composerArg,
                    Updater.updateChangedFlags(385),
                )
            }
            4 -> {
                val stringResource = arg0 as StringResource
                // ExtensionHeader receives a string resource, a modifier and the
                // ComposableLambdaImpl held in arg2.
                ExtensionHeader(
                    stringResource,
                    arg1 as Modifier,
                    arg2 as ComposableLambdaImpl,
                    composerArg,
                    Updater.updateChangedFlags(1),
                )
            }
            5 -> {
                val feedScreenState = arg0 as FeedScreenState
                // Renders the feed order screen for the state in arg0, with a one-argument
                // callback from arg1 and a two-argument callback from arg2.
                FeedOrderScreen(
                    feedScreenState,
                    arg1 as (Any?) -> Unit,
                    arg2 as (Any?, Any?) -> Unit,
                    composerArg,
                    Updater.updateChangedFlags(1),
                )
            }
            6 -> {
                val composer = composerArg as GapComposer
                if (composer.shouldExecute(changedArg and 1, (changedArg and 3) != 2)) {
                    val onClickAdd = arg0 as (Any?) -> Unit
                    // changed compares onClickAdd with the value recorded last time, while
                    // changedInstance compares the options list by identity.
                    val changed = composer.changed(onClickAdd)
                    val options = arg1 as ArrayList<Any?>
                    // The non-short-circuit or makes both checks run on every pass, so each
                    // comparison's slot is read and updated even when the first check already
                    // reports a change.
                    val invalid = changed or composer.changedInstance(options)
                    var onClick = composer.rememberedValue()
                    // The click callback is rebuilt when either input changed, so it captures the
                    // current callback and list.
                    if (invalid || onClick == Composer.Empty) {
                        val selectedIndex = arg2 as MutableState<Int?>
                        onClick = {
                            val index = selectedIndex.value
                            if (index != null) {
                                onClickAdd(options[index])
                            }
                        }
                        composer.updateRememberedValue(onClick)
                    }
                    // TextButton gets the remembered click handler, and its label content comes
                    // from a shared singleton lambda.
                    TextButton(
                        onClick as () -> Unit,
                        null,
                        false,
                        null,
                        null,
                        null,
                        `ComposableSingletons$FeedScreenKt`.`_lambda$_924798241`,
                        composer,
                        805306368,
                        510,
                    )
                } else {
                    composer.skipToGroupEnd()
                }
            }
            7 -> {
                // Follows the same pattern as branch 0 for a searchable selector: query and
                // selection live in the states in arg2 and arg1, and both setter callbacks are
                // remembered once in successive slots.
                val composer = composerArg as GapComposer
                if (composer.shouldExecute(changedArg and 1, (changedArg and 3) != 2)) {
                    val searchQueryState = arg2 as MutableState<String>
                    val searchQuery = searchQueryState.value
                    var onSearchQueryChange = composer.rememberedValue()
                    if (onSearchQueryChange == Composer.Empty) {
                        onSearchQueryChange = { query: String -> searchQueryState.value = query }
                        composer.updateRememberedValue(onSearchQueryChange)
                    }
                    val selectedIndexState = arg1 as MutableState<Int?>
                    val selectedIndex = selectedIndexState.value
                    var onSelect = composer.rememberedValue()
                    if (onSelect == Composer.Empty) {
                        onSelect = { index: Int? -> selectedIndexState.value = index }
                        composer.updateRememberedValue(onSelect)
                    }
                    // Passes the options list from arg0 with the current query and selection read
                    // above, so a change to either state recomposes this content.
                    RadioSelectorSearchable(
                        arg0 as ArrayList<Any?>,
                        searchQuery,
                        onSearchQueryChange as (String) -> Unit,
                        selectedIndex,
                        onSelect as (Int?) -> Unit,
                        composer,
                        24960,
                    )
                } else {
                    composer.skipToGroupEnd()
                }
            }
            else -> {
                // Any other classId renders FeedAddDialog, whose parameters put the flags and
                // composer first, then the callbacks from arg1 and arg2, and the list from arg0
                // last.
                FeedAddDialog(
                    Updater.updateChangedFlags(1),
                    composerArg,
                    arg1 as () -> Unit,
                    arg2 as (Any?) -> Unit,
                    arg0 as ImmutableList<Nothing>,
                )
            }
        }
    }
}
