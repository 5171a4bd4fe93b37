/*
 * Dispatches to one of several composable bodies on each call to invoke, where the composer and
 * the changed flags arrive as untyped arguments and are cast back. The constructors store their
 * arguments in the captured slots in the order the chosen body reads them, so a slot's meaning
 * depends on the id as well as on which constructor filled it. One body shows the feed rows in a
 * scrollable lazy column, and another forwards its slots to BookshelfScreenContent. A third passes
 * them to ExtensionReposContent, and the fallback body builds a scrolling column node that hosts
 * an AndroidView.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "UNCHECKED_CAST")
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)

package eu.kanade.presentation.browse

import android.content.Context
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.PaddingValuesImpl
import androidx.compose.foundation.layout.columnMeasurePolicy
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Updater
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.materializeModifier
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.viewinterop.AndroidView
import solvitia.anki.MangaTitleViewFactory
import com.dorrotix.chimareader.ui.library.BookshelfScreenContent
import eu.kanade.presentation.more.settings.screen.browse.components.ExtensionReposContent
import eu.kanade.presentation.theme.colorscheme.AndroidViewColorScheme
import eu.kanade.tachiyomi.data.track.TrackerManager
import eu.kanade.tachiyomi.ui.browse.feed.FeedScreenState
import eu.kanade.tachiyomi.ui.browse.source.feed.SourceFeedMangaStateLambda
import kotlinx.collections.immutable.ImmutableSet
import kotlinx.collections.immutable.implementations.immutableList.AbstractPersistentList
import kotlinx.coroutines.CoroutineScope
import tachiyomi.domain.manga.model.Manga
import tachiyomi.domain.track.interactor.GetTracks
import tachiyomi.presentation.core.components.ScrollbarLazyColumn
import tachiyomi.presentation.core.components.material.topSmallPaddingValues
import tachiyomi.presentation.core.util.plus

// Several composable lambdas merged into one class; [id] selects which body runs.
class FeedScreenKtExternalSyntheticLambda11 private constructor(
    private val id: Int,
    private val captured0: Any?,
    private val captured1: Any?,
    private val captured2: Any?,
    private val captured3: Any?,
    private val captured4: Any?,
    private val captured5: Any?,
    private val captured6: Any?,
    private val captured7: Any?,
    private val captured8: Any?,
) : Function2<Any?, Any?, Any?> {

    /**
     * Sets id 0 and keeps the arguments in parameter order, so captured0 through captured8 match
     * the casts in the feed body of invoke.
     */
    constructor(
        contentPadding: PaddingValues,
        state: FeedScreenState,
        onClickSavedSearch: Function2<*, *, *>,
        onClickSource: Function1<*, *>,
        onClickDelete: Function1<*, *>,
        getMangaState: SourceFeedMangaStateLambda,
        onClickManga: Function1<*, *>,
        onLongClickManga: Function1<*, *>,
        selection: AbstractPersistentList<*>,
    ) : this(0, contentPadding, state, onClickSavedSearch, onClickSource, onClickDelete, getMangaState, onClickManga, onLongClickManga, selection)

    /**
     * Takes id from the last argument. state1 goes to captured5, o5 to captured6, state to
     * captured7 and state2 to captured8. The bookshelf body and the fallback body both read the
     * slots in that layout, so reordering the parameters here changes what both of them receive.
     */
    constructor(
        o: Any?,
        o1: Any?,
        o2: Any?,
        o3: Any?,
        o4: Any?,
        o5: Any?,
        state: MutableState<*>,
        state1: MutableState<*>,
        state2: MutableState<*>,
        i: Int,
    ) : this(i, o, o1, o2, o3, o4, state1, o5, state, state2)

    /**
     * Always id 2, and changed is ignored. disabledRepos goes in captured5 and the functions go in captured3, 4,
     * 6 and 7, which keeps them in argument order for ExtensionReposContent.
     */
    constructor(
        repos: ImmutableSet<*>,
        lazyListState: LazyListState,
        paddingValues: PaddingValuesImpl,
        onClickRepo: Function1<*, *>,
        action2: Function1<*, *>,
        action3: Function1<*, *>,
        action4: Function1<*, *>,
        disabledRepos: Set<*>,
        modifier: Modifier.Companion,
        changed: Int,
    ) : this(2, repos, lazyListState, paddingValues, onClickRepo, action2, disabledRepos, action3, action4, modifier)

    /**
     * composerArg must be a Composer and changedArg an Int. Any other type fails with a
     * ClassCastException in every branch.
     */
    override fun invoke(composerArg: Any?, changedArg: Any?): Any? {
        when (id) {
            0 -> {
                val composer = composerArg as Composer
                val changedFlags = changedArg as Int
                // A value of 2 in the low two bits means the caller reports nothing changed. For
                // example, changed = 2 gives false, while 0 or 3 gives true.
                val parametersChanged = (changedFlags and 3) != 2
                val flags = changedFlags and 1
                val gapComposer = composer as GapComposer
                // When this returns false, the else branch calls skipToGroupEnd and keeps the
                // output from the previous pass, so the whole column is not rebuilt.
                if (gapComposer.shouldExecute(flags, parametersChanged)) {
                    // The caller's content padding gets the small top padding added, so the first
                    // row is not flush against the top.
                    val padding = (captured0 as PaddingValues).plus(topSmallPaddingValues, gapComposer)
                    val modifier = Modifier.fillMaxSize()
                    val state = captured1 as FeedScreenState
                    // Any changed capture rebuilds the remembered item content. changedInstance
                    // compares by identity (state, selection), while changed compares by equality.
                    var invalid = gapComposer.changedInstance(state)
                    val onClickSavedSearch = captured2 as Function2<*, *, *>
                    invalid = invalid or gapComposer.changed(onClickSavedSearch)
                    val onClickSource = captured3 as Function1<*, *>
                    invalid = invalid or gapComposer.changed(onClickSource)
                    val onClickDelete = captured4 as Function1<*, *>
                    invalid = invalid or gapComposer.changed(onClickDelete)
                    val getMangaState = captured5 as SourceFeedMangaStateLambda
                    invalid = invalid or gapComposer.changed(getMangaState)
                    val onClickManga = captured6 as Function1<*, *>
                    invalid = invalid or gapComposer.changed(onClickManga)
                    val onLongClickManga = captured7 as Function1<*, *>
                    invalid = invalid or gapComposer.changed(onLongClickManga)
                    val selection = captured8 as AbstractPersistentList<*>
                    invalid = invalid or gapComposer.changedInstance(selection)
                    // Holds the FeedRows item lambda between compositions. Composer.Empty means
                    // nothing is stored yet, which is the case on the first pass.
                    var content = gapComposer.rememberedValue()
                    if (invalid || content === Composer.Empty) {
                        val listContent = FeedRows(
                            state, onClickSavedSearch, onClickSource, onClickDelete, onClickManga, onLongClickManga, selection, getMangaState, 1,
                        )
                        // Saving the lambda lets later passes with unchanged captures hand
                        // ScrollbarLazyColumn the same instance.
                        gapComposer.updateRememberedValue(listContent)
                        content = listContent
                    }
                    ScrollbarLazyColumn(modifier, null, padding, null, null, false, content as Function1<*, *>, gapComposer, 6, 122)
                } else {
                    gapComposer.skipToGroupEnd()
                }
                return Unit
            }
            1 -> {
                val composer = composerArg as Composer
                val changedFlags = changedArg as Int
                val state = captured5 as MutableState<*>
                val state1 = captured8 as MutableState<*>
                // Unlike the other branches, this one returns BookshelfScreenContent's result
                // instead of Unit. It forwards the caller's composer and changed flags unchanged.
                return BookshelfScreenContent(
                    captured0 as MutableState<*>,
                    captured1 as MutableState<*>,
                    captured2 as CoroutineScope,
                    captured3 as Function1<*, *>?,
                    captured4 as Context,
                    captured6 as ManagedActivityResultLauncher<*, *>,
                    captured7 as MutableState<*>,
                    state,
                    state1,
                    composer,
                    changedFlags,
                )
            }
            2 -> {
                val composer = composerArg as Composer
                // The cast only checks the argument's type. The flags passed on come from the
                // constant below, not from the caller.
                changedArg as Int
                // Derives the flags from 1 alone, so ExtensionReposContent never gets the caller's
                // per-parameter change bits.
                val changedFlags = updateChangedFlags(1)
                val repos = captured0 as ImmutableSet<*>
                val paddingValues = captured2 as PaddingValuesImpl
                val disabledRepos = captured5 as Set<*>
                val modifier = captured8 as Modifier.Companion
                ExtensionReposContent(
                    repos,
                    captured1 as LazyListState,
                    paddingValues,
                    captured3 as Function1<*, *>,
                    captured4 as Function1<*, *>,
                    captured6 as Function1<*, *>,
                    captured7 as Function1<*, *>,
                    disabledRepos,
                    modifier,
                    composer,
                    changedFlags,
                )
                return Unit
            }
            else -> {
                val composer = composerArg as Composer
                val changedFlags = changedArg as Int
                val parametersChanged = (changedFlags and 3) != 2
                val flags = changedFlags and 1
                val gapComposer = composer as GapComposer
                if (gapComposer.shouldExecute(flags, parametersChanged)) {
                    // The column fills the width and scrolls vertically with a scroll state
                    // remembered in this composition, so the scroll position survives
                    // recomposition.
                    val modifier = Modifier.fillMaxWidth(1.0f).verticalScroll(rememberScrollState(gapComposer))
                    // Children are stacked from the top and aligned to the start edge.
                    val policy = columnMeasurePolicy(Arrangement.Top, Alignment.Start, gapComposer, 0)
                    val hashCode = gapComposer.compositeKeyHashCode.hashCode()
                    val localMap = gapComposer.currentCompositionLocalMap
                    val materialized = gapComposer.materializeModifier(modifier)
                    val constructor = ComposeUiNode.Constructor
                    // Opens a node group that endNode closes below. Everything between the two
                    // calls configures or fills this one layout node.
                    gapComposer.startReusableNode()
                    // The node is created only on the first insertion. Later passes reuse the
                    // existing one through useNode.
                    if (gapComposer.inserting) {
                        gapComposer.createNode(constructor)
                    } else {
                        gapComposer.useNode()
                    }
                    // set applies a value only when it differs from the one stored last time. init
                    // applies the key hash only when the node is set up, not on every pass.
                    Updater<ComposeUiNode>(gapComposer).set(policy, ComposeUiNode.SetMeasurePolicy)
                    Updater<ComposeUiNode>(gapComposer).set(localMap, ComposeUiNode.SetResolvedCompositionLocals)
                    Updater<ComposeUiNode>(gapComposer).init(hashCode, ComposeUiNode.SetCompositeKeyHash)
                    Updater<ComposeUiNode>(gapComposer).reconcile(ComposeUiNode.ApplyOnDeactivatedNodeAssertion)
                    Updater<ComposeUiNode>(gapComposer).set(materialized, ComposeUiNode.SetModifier)
                    val manga = captured0 as Manga
                    // The factory is rebuilt only when one of these keys changes. manga and
                    // floatState are compared by equality, while the scope, tracks, manager and
                    // scheme are compared by identity.
                    var invalid = gapComposer.changed(manga)
                    val scope = captured1 as CoroutineScope
                    invalid = invalid or gapComposer.changedInstance(scope)
                    val tracks = captured2 as GetTracks
                    invalid = invalid or gapComposer.changedInstance(tracks)
                    val manager = captured3 as TrackerManager
                    invalid = invalid or gapComposer.changedInstance(manager)
                    val scheme = captured4 as AndroidViewColorScheme
                    invalid = invalid or gapComposer.changedInstance(scheme)
                    val floatState = captured6 as MutableFloatState
                    invalid = invalid or gapComposer.changed(floatState)
                    var factory = gapComposer.rememberedValue()
                    if (invalid || factory === Composer.Empty) {
                        // These three MutableState slots are read only when the factory is
                        // rebuilt. Because they are not keys, swapping in a new state instance by
                        // itself keeps the old factory.
                        val state1 = captured5 as MutableState<*>
                        val state2 = captured8 as MutableState<*>
                        val state3 = captured7 as MutableState<*>
                        val viewFactory = MangaTitleViewFactory(
                            state3, manga, scope, tracks, manager, state1, state2, scheme, floatState, 3,
                        )
                        gapComposer.updateRememberedValue(viewFactory)
                        factory = viewFactory
                    }
                    // AndroidView gets the remembered factory, so the view is not created again
                    // when none of the keys changed.
                    AndroidView(factory as Function1<*, *>, Modifier.fillMaxWidth(1.0f), null, gapComposer, 48, 4)
                    // Closes the node opened by startReusableNode. Leaving the call out would
                    // unbalance the composer's group stack.
                    gapComposer.endNode()
                } else {
                    gapComposer.skipToGroupEnd()
                }
                return Unit
            }
        }
    }
}
