/*
 * Packs eight composable lambda bodies behind one Function3, so a single class can fill the
 * content slot of several screens: toolbars, scaffold content, search and related-manga results,
 * preference entries, web view actions and a column of text rows. A constructor stores the
 * captured values in first to seventh and fixes classId. invoke casts its three arguments to the
 * slot parameter, the composer and the change flags, switches on classId, and casts the fields
 * back to the types that body expects, so a wrong field type fails with ClassCastException. Most
 * bodies follow Compose's skip protocol: they fold their parameter's comparison into the flags,
 * run only when shouldExecute allows, and otherwise call skipToGroupEnd. Callbacks handed to child
 * composables are cached in the composer's slot table through rememberedValue and
 * updateRememberedValue, so the order of those calls inside a body must stay the same on every
 * recomposition.
 */
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package exh.recs

import android.content.Context
import android.content.res.Configuration
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridCells.Adaptive
import androidx.compose.foundation.lazy.grid.GridCells.Fixed
import androidx.compose.material3.TopAppBarScrollBehavior as PinnedScrollBehavior
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.MutableState
import exh.recs.BrowseRecommendsJvmForms as Thread_jvmKt
import exh.recs.BrowseRecommendsJvmForms as OffsetKt
import exh.recs.BrowseRecommendsJvmForms as RectKt
import exh.recs.BrowseRecommendsJvmForms as RoundRectKt
import exh.recs.BrowseRecommendsJvmForms as SizeKt
import androidx.compose.ui.hapticfeedback.HapticFeedback
import exh.recs.BrowseRecommendsJvmForms as AndroidCompositionLocals_androidKt
import androidx.compose.ui.platform.AndroidUriHandler
import androidx.compose.ui.unit.dp
import androidx.paging.compose.LazyPagingItems
import androidx.work.WorkManager
import cafe.adriel.voyager.core.stack.SnapshotStateStack
import cafe.adriel.voyager.navigator.Navigator
import eu.kanade.presentation.components.BrowserActionOrSourceRow
import com.dorrotix.chimareader.ui.library.BookshelfScreenKt
import exh.recs.BrowseRecommendsJvmForms as XLog
import com.kevinnzou.web.WebViewNavigator
import eu.kanade.core.preference.PreferenceMutableState
import eu.kanade.presentation.browse.ExtensionsScreenLambda23
import eu.kanade.presentation.browse.GlobalSearchScreenKt
import eu.kanade.presentation.browse.RelatedMangasScreenKt
import eu.kanade.presentation.browse.components.BrowseSourceSimpleToolbarKt
import eu.kanade.presentation.components.AppBar
import exh.recs.BrowseRecommendsJvmForms as AppBarKt
import eu.kanade.presentation.components.BulkSelectionToolbarKt
import exh.recs.BrowseRecommendsJvmForms as TextPreferenceWidgetKt
import eu.kanade.presentation.webview.WebViewNavigatorActionLambda
import eu.kanade.tachiyomi.ui.browse.BulkFavoriteScreenModel
import eu.kanade.tachiyomi.ui.browse.source.globalsearch.SearchScreenModel
import eu.kanade.tachiyomi.ui.manga.MangaStateGetter
import eu.kanade.tachiyomi.ui.manga.RelatedKeywordLongClick
import eu.kanade.tachiyomi.ui.manga.RelatedMangaClick
import eu.kanade.tachiyomi.ui.manga.RelatedKeywordClick
import eu.kanade.tachiyomi.ui.manga.RelatedMangaLongClick
import eu.kanade.tachiyomi.ui.manga.MangaScreenModel
import exh.recs.sources.RecommendationPagingSource
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf
import kotlinx.coroutines.CoroutineScope
import tachiyomi.domain.library.model.LibraryDisplayMode
import tachiyomi.domain.library.service.LibraryPreferences
import tachiyomi.i18n.MR
import exh.recs.BrowseRecommendsJvmForms as LazyListKt
import exh.recs.BrowseRecommendsJvmForms as ConstantsKt
import exh.recs.BrowseRecommendsJvmForms as LocalizeKt
import exh.recs.BrowseRecommendsJvmForms as PaddingValuesKt
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

/**
 * Several composable lambda bodies merged into one class; [classId] selects which body runs
 * and the captured values are held in [first] to [seventh].
 */
class BrowseRecommendsScreenLambda4 : Function3<Any?, Any?, Any?, Any?> {
    /**
     * Selects the body that invoke runs. Values 0 to 6 pick a numbered branch, and any other
     * value, negatives included, falls to the last branch, which lays out text rows.
     */
    val classId: Int
    /**
     * The seven captured values, whose meaning depends on classId. The secondary constructors put
     * arguments where each body reads them, which is not always their parameter order.
     */
    val first: Any?
    val second: Any?
    val third: Any?
    val fourth: Any?
    val fifth: Any?
    val sixth: Any?
    val seventh: Any?

    constructor(
        first: Any?,
        second: Any?,
        third: Any?,
        fourth: Any?,
        fifth: Any?,
        sixth: Any?,
        seventh: Any?,
        classId: Int,
    ) {
        // Values are stored exactly as given, so a caller using this constructor must place each
        // one where the chosen body casts it. For example, body 2 passes first to the app bar and
        // builds its action row from second to seventh.
        this.classId = classId
        this.first = first
        this.second = second
        this.third = third
        this.fourth = fourth
        this.fifth = fifth
        this.sixth = sixth
        this.seventh = seventh
    }

    /**
     * Fixes classId to 1. context lands in sixth, books in fifth and scope in second. Body 1 reads
     * them back from those fields, so bookshelfScaffoldContent receives them in this constructor's
     * parameter order.
     */
    constructor(
        epubPicker: ManagedActivityResultLauncher<*, *>,
        context: Context,
        books: MutableState<*>,
        scope: CoroutineScope,
        isImporting: MutableState<*>,
        importError: MutableState<*>,
        showDeleteDialog: MutableState<*>,
    ) {
        this.classId = 1
        this.first = epubPicker
        this.second = scope
        this.third = isImporting
        this.fourth = importError
        this.fifth = books
        this.sixth = context
        this.seventh = showDeleteDialog
    }

    /**
     * Fixes classId to 3. bulkFavoriteState goes into fifth and onLongClickItem into sixth, which is where body
     * 3 reads them.
     */
    constructor(
        state: SearchScreenModel.State,
        getManga: RecommendsScreenLambda4,
        onClickSource: Function1<*, *>,
        onClickItem: Function1<*, *>,
        onLongClickItem: Function1<*, *>,
        fromSourceId: Long?,
        bulkFavoriteState: MutableState<*>,
    ) {
        this.classId = 3
        this.first = state
        this.second = getManga
        this.third = onClickSource
        this.fourth = onClickItem
        this.fifth = bulkFavoriteState
        this.sixth = onLongClickItem
        this.seventh = fromSourceId
    }

    /**
     * Fixes classId to 6. bulkFavoriteScreenModel goes into first, success into second,
     * mutableState into fifth and mangaScreenModel into sixth, matching the casts in branch 6.
     */
    constructor(
        success: MangaScreenModel.State.Success,
        mutableState: MutableState<*>,
        bulkFavoriteScreenModel: BulkFavoriteScreenModel,
        navigator: Navigator,
        hapticFeedback: HapticFeedback,
        mangaScreenModel: MangaScreenModel,
        preferenceMutableState: PreferenceMutableState<*>,
    ) {
        this.classId = 6
        this.first = bulkFavoriteScreenModel
        this.second = success
        this.third = navigator
        this.fourth = hapticFeedback
        this.fifth = mutableState
        this.sixth = mangaScreenModel
        this.seventh = preferenceMutableState
    }

    /**
     * Every branch returns Unit except body 1, which returns whatever bookshelfScaffoldContent
     * returns. changedArgument must be an Int of Compose change flags, whose bit 0 forces the body
     * to run.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(argument: Any?, composerArgument: Any?, changedArgument: Any?): Any? {
        // Composer.Empty is what rememberedValue yields for a slot that was never written, so
        // comparing against it detects the first composition of each cached callback.
        val empty = Composer.Empty
        when (classId) {
            // Toolbar for the recommendations screen: a bulk selection bar while selection mode is
            // on, otherwise a simple browse toolbar with title, display mode and bulk favorite
            // entry.
            0 -> {
                val behavior = argument as PinnedScrollBehavior
                val composer = composerArgument as GapComposer
                var changed = changedArgument as Int
                // When bits 1 and 2 are both clear, the caller did not report whether the scroll
                // behavior changed. The composer then compares it with its stored value and
                // records 4 for different or 2 for same.
                if ((changed and 6) == 0) {
                    changed = changed or if (!composer.changed(behavior)) 2 else 4
                }
                // Skipping is possible only when the masked bits equal 18. For example, changed 18
                // gives 18 and 0x13 = 18, so parametersChanged is false and shouldExecute may
                // skip. Changed 2 gives 2, which is not 18, so the body runs.
                val parametersChanged = (changed and 0x13) != 18
                if (composer.shouldExecute(changed and 1, parametersChanged)) {
                    // Reading the state's value during composition subscribes this body to it, so
                    // entering or leaving selection mode recomposes the toolbar.
                    val state = fifth as MutableState<BulkFavoriteScreenModel.State>
                    val model = first as BulkFavoriteScreenModel
                    if (state.value.selectionMode) {
                        // Each branch opens its own replace group with a distinct key, so the
                        // remembered slots of the selection bar and the normal toolbar are never
                        // mixed when selectionMode flips.
                        composer.startReplaceGroup(-1729007189)
                        val size = state.value.selection.size
                        val isRunning = state.value.isRunning
                        // These callbacks are method references on the model and are rebuilt only
                        // when the model instance changes. Each rememberedValue call takes the
                        // next slot, so the four cache blocks here must keep their order.
                        val toggleChanged = composer.changedInstance(model)
                        var toggleSelection = composer.rememberedValue()
                        if (toggleChanged || toggleSelection === empty) {
                            val reference: () -> Unit = model::toggleSelectionMode
                            toggleSelection = reference
                            composer.updateRememberedValue(toggleSelection)
                        }
                        val onToggleSelection = toggleSelection as () -> Unit
                        val favoriteChanged = composer.changedInstance(model)
                        var addFavorite = composer.rememberedValue()
                        if (favoriteChanged || addFavorite === empty) {
                            val reference: () -> Unit = model::addFavorite
                            addFavorite = reference
                            composer.updateRememberedValue(addFavorite)
                        }
                        val onAddFavorite = addFavorite as () -> Unit
                        val items = second as LazyPagingItems<*>
                        // Select-all and reverse-selection need the loaded paging items as well as
                        // the model, so either instance changing rebuilds them. Both use one
                        // lambda class, told apart by 0 and 3.
                        val selectAllChanged = composer.changedInstance(items) or composer.changedInstance(model)
                        var selectAll = composer.rememberedValue()
                        if (selectAllChanged || selectAll === empty) {
                            selectAll = LoadedMangaSelectionLambda(items, model, 0)
                            composer.updateRememberedValue(selectAll)
                        }
                        val onSelectAll = selectAll as () -> Unit
                        val reverseChanged = composer.changedInstance(items) or composer.changedInstance(model)
                        var reverseSelection = composer.rememberedValue()
                        if (reverseChanged || reverseSelection === empty) {
                            reverseSelection = LoadedMangaSelectionLambda(items, model, 3)
                            composer.updateRememberedValue(reverseSelection)
                        }
                        BulkSelectionToolbarKt.BulkSelectionToolbar(
                            size,
                            isRunning,
                            onToggleSelection,
                            onAddFavorite,
                            onSelectAll,
                            reverseSelection as () -> Unit,
                            composer,
                            0,
                        )
                        composer.end(false)
                    } else {
                        composer.startReplaceGroup(-1728065378)
                        // Remembered with no key, so the title is built only on the first
                        // composition of this group and kept afterwards. It is the source name
                        // followed by the localized category in parentheses: name Foo and category
                        // text Bar give "Foo (Bar)".
                        var title = composer.rememberedValue()
                        val screenModel = fourth as BrowseRecommendsScreenModel
                        if (title === empty) {
                            val recommendationPagingSource: RecommendationPagingSource =
                                screenModel.recommendationPagingSource
                            val name = recommendationPagingSource.name
                            val category = recommendationPagingSource.category
                            val context = sixth as Context
                            val categoryName = context.getString(category.resourceId)
                            title = "$name ($categoryName)"
                            composer.updateRememberedValue(title)
                        }
                        val titleText = title as String
                        val navigator = third as Navigator
                        val navigatorChanged = composer.changedInstance(navigator)
                        var navigateUp = composer.rememberedValue()
                        if (navigatorChanged || navigateUp === empty) {
                            // Navigating up pops the navigator's stack. The reference is rebuilt
                            // only when a different navigator instance arrives.
                            val reference: () -> Unit = navigator::pop
                            navigateUp = reference
                            composer.updateRememberedValue(navigateUp)
                        }
                        val onNavigateUp = navigateUp as () -> Unit
                        // displayMode is read fresh on each run, while its change handler is
                        // cached per screen model instance.
                        val displayMode: LibraryDisplayMode = screenModel.displayMode
                        val screenModelChanged = composer.changedInstance(screenModel)
                        var displayModeChange = composer.rememberedValue()
                        if (screenModelChanged || displayModeChange === empty) {
                            displayModeChange = RecommendsDisplayModeChange(screenModel, 2)
                            composer.updateRememberedValue(displayModeChange)
                        }
                        val onDisplayModeChange = displayModeChange as Function1<Any?, Unit>
                        val modelChanged = composer.changedInstance(model)
                        var bulkFavorite = composer.rememberedValue()
                        if (modelChanged || bulkFavorite === empty) {
                            bulkFavorite = ToggleSelectionModeLambda(model, 6)
                            composer.updateRememberedValue(bulkFavorite)
                        }
                        val onBulkFavorite = bulkFavorite as () -> Unit
                        // When seventh reports an external source, the toolbar gets null instead
                        // of the bulk favorite callback. (changed shl 12) and 0xe000 moves the
                        // behavior's flag bits 1–3 to bits 13–15, the slot of the fifth argument
                        // where behavior is passed; for example, 4 becomes 0x4000.
                        BrowseSourceSimpleToolbarKt.BrowseSourceSimpleToolbar(
                            onNavigateUp,
                            titleText,
                            displayMode,
                            onDisplayModeChange,
                            behavior,
                            if ((seventh as BrowseRecommendsScreen).isExternalSource) null else onBulkFavorite,
                            state.value.isRunning,
                            composer,
                            ((changed shl 12) and 0xe000) or 0x30,
                        )
                        composer.end(false)
                    }
                } else {
                    // With no change and no force bit, the composer jumps past this group and
                    // keeps what was emitted last time.
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            // Thin adapter with no skip check of its own. It hands the padding, composer and raw
            // flags straight to bookshelfScaffoldContent, leaving skipping to that function.
            1 -> {
                val values = argument as PaddingValues
                val composer = composerArgument as Composer
                val changed = changedArgument as Int
                val importError = fourth as MutableState<*>
                val showDeleteDialog = seventh as MutableState<*>
                return BookshelfScreenKt.bookshelfScaffoldContent(
                    first as ManagedActivityResultLauncher<*, *>,
                    sixth as Context,
                    fifth as MutableState<*>,
                    second as CoroutineScope,
                    third as MutableState<*>,
                    importError,
                    showDeleteDialog,
                    values,
                    composer,
                    changed,
                )
            }
            // App bar titled with the extension info label. The flag folding matches body 0 with
            // the condition inverted: both give 4 when the scroll behavior differs and 2 when it
            // matches.
            2 -> {
                val behavior = argument as PinnedScrollBehavior
                val composer = composerArgument as GapComposer
                var changed = changedArgument as Int
                if ((changed and 6) == 0) {
                    changed = changed or if (composer.changed(behavior)) 4 else 2
                }
                val parametersChanged = (changed and 0x13) != 18
                if (composer.shouldExecute(changed and 1, parametersChanged)) {
                    val title = LocalizeKt.stringResource(MR.strings.label_extension_info, composer)
                    val function = sixth as () -> Unit
                    val function1 = seventh as () -> Unit
                    val function2 = second as () -> Unit
                    val text = third as String
                    val handler = fourth as AndroidUriHandler
                    val function3 = fifth as () -> Unit
                    // The action row is held by the composer under a fixed key, so the row keeps
                    // one composable lambda instance across recompositions. The row is built from
                    // the callbacks, text and URI handler in second to seventh.
                    val actions = Thread_jvmKt.rememberComposableLambda(
                        925764190,
                        BrowserActionOrSourceRow(
                            function2,
                            text,
                            handler,
                            function3,
                            function,
                            function1,
                        ),
                        composer,
                    )
                    // The scroll behavior is the eleventh argument, which falls in the second
                    // flags word at bits 1–3. So changed and 0xe forwards its bits unshifted
                    // there, while first is passed in the fifth position.
                    AppBarKt.AppBar_9pH1c0g(
                        title,
                        null,
                        null,
                        null,
                        first as () -> Unit,
                        null,
                        actions,
                        0,
                        null,
                        null,
                        behavior,
                        composer,
                        1572864,
                        changed and 0xe,
                        942,
                    )
                } else {
                    // Skipped runs leave the previously emitted app bar in place.
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            // Global search results inside a scaffold, with the padding as the slot parameter.
            3 -> {
                val values = argument as PaddingValues
                val composer = composerArgument as GapComposer
                var changed = changedArgument as Int
                // Folds the padding's own comparison into the flags, the same way the toolbar
                // bodies fold the scroll behavior.
                if ((changed and 6) == 0) {
                    changed = changed or if (composer.changed(values)) 4 else 2
                }
                val parametersChanged = (changed and 0x13) != 18
                if (composer.shouldExecute(changed and 1, parametersChanged)) {
                    // The filtered items and the current selection are read on each run, so a
                    // change to either recomposes the results. (changed shl 3) and 0x70 moves the
                    // padding flags to bits 4–6, the slot of the second argument where values
                    // goes; for example, 4 becomes 0x20.
                    val filteredItems = (first as SearchScreenModel.State).filteredItems
                    val selection = (fifth as MutableState<BulkFavoriteScreenModel.State>).value.selection
                    val getManga = second as RecommendsScreenLambda4
                    val onLongClickItem = sixth as Function1<Any?, Unit>
                    val fromSourceId = seventh as Long?
                    GlobalSearchScreenKt.GlobalSearchContent(
                        filteredItems,
                        values,
                        getManga,
                        third as Function1<Any?, Unit>,
                        fourth as Function1<Any?, Unit>,
                        onLongClickItem,
                        fromSourceId,
                        selection,
                        composer,
                        (changed shl 3) and 0x70,
                        0,
                    )
                } else {
                    // Skipped runs keep the previous results without re-reading state.
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            // One preference entry in a lazy list. The LazyItemScope argument is only cast and
            // never compared, so the caller's flags alone decide skipping: changed 16 gives 16 and
            // allows a skip, while any other masked value runs the body.
            4 -> {
                argument as LazyItemScope
                val composer = composerArgument as GapComposer
                val changed = changedArgument as Int
                val parametersChanged = (changed and 0x11) != 16
                if (composer.shouldExecute(changed and 1, parametersChanged)) {
                    // first holds a section name, and each known name shows one entry with its own
                    // localized label, icon and click callback. Novels uses seventh, Dictionary
                    // sixth, History fourth, Updates third, Library second and Browse fifth.
                    when (first as String) {
                        "Novels" -> {
                            // Each case gets a distinct replace-group key, so changing first from
                            // one name to another does not reuse the other entry's slots.
                            composer.startReplaceGroup(-1215750373)
                            TextPreferenceWidgetKt.TextPreferenceWidget_3f6hBDE(
                                null,
                                LocalizeKt.stringResource(MR.strings.label_novels, composer),
                                null,
                                SizeKt.getBook(),
                                0L,
                                null,
                                seventh as () -> Unit,
                                composer,
                                0,
                                53,
                            )
                            composer.end(false)
                        }
                        "Dictionary" -> {
                            composer.startReplaceGroup(-1215760123)
                            TextPreferenceWidgetKt.TextPreferenceWidget_3f6hBDE(
                                null,
                                LocalizeKt.stringResource(MR.strings.label_dictionary, composer),
                                null,
                                SizeKt.getSearch(),
                                0L,
                                null,
                                sixth as () -> Unit,
                                composer,
                                0,
                                53,
                            )
                            composer.end(false)
                        }
                        "History" -> {
                            composer.startReplaceGroup(-1215779323)
                            TextPreferenceWidgetKt.TextPreferenceWidget_3f6hBDE(
                                null,
                                LocalizeKt.stringResource(MR.strings.label_recent_manga, composer),
                                null,
                                RectKt.getHistory(),
                                0L,
                                null,
                                fourth as () -> Unit,
                                composer,
                                0,
                                53,
                            )
                            composer.end(false)
                        }
                        "Updates" -> {
                            composer.startReplaceGroup(-1215789301)
                            TextPreferenceWidgetKt.TextPreferenceWidget_3f6hBDE(
                                null,
                                LocalizeKt.stringResource(MR.strings.label_recent_updates, composer),
                                null,
                                SizeKt.getNewReleases(),
                                0L,
                                null,
                                third as () -> Unit,
                                composer,
                                0,
                                53,
                            )
                            composer.end(false)
                        }
                        "Library" -> {
                            composer.startReplaceGroup(-1215799316)
                            TextPreferenceWidgetKt.TextPreferenceWidget_3f6hBDE(
                                null,
                                LocalizeKt.stringResource(MR.strings.label_library, composer),
                                null,
                                OffsetKt.getCollectionsBookmark(),
                                0L,
                                null,
                                second as () -> Unit,
                                composer,
                                0,
                                53,
                            )
                            composer.end(false)
                        }
                        "Browse" -> {
                            composer.startReplaceGroup(-1215769577)
                            TextPreferenceWidgetKt.TextPreferenceWidget_3f6hBDE(
                                null,
                                LocalizeKt.stringResource(MR.strings.browse, composer),
                                null,
                                RectKt.getPublic(),
                                0L,
                                null,
                                fifth as () -> Unit,
                                composer,
                                0,
                                53,
                            )
                            composer.end(false)
                        }
                        else -> {
                            // Any other name still opens and closes an empty group, so a group
                            // exists here in every case while nothing is drawn.
                            composer.startReplaceGroup(966699450)
                            composer.end(false)
                        }
                    }
                } else {
                    // Skipped runs keep whichever entry was emitted before.
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            // Action list for the web view top bar: back and forward as direct actions, the rest
            // in overflow, plus a close-tab action when several tabs exist.
            5 -> {
                argument as RowScope
                val composer = composerArgument as GapComposer
                val changed = changedArgument as Int
                val parametersChanged = (changed and 0x11) != 16
                if (composer.shouldExecute(changed and 1, parametersChanged)) {
                    // This group wraps all the action building and is closed by the final
                    // end(false) after the close-tab branch.
                    composer.startReplaceGroup(-681101206)
                    val backTitle = LocalizeKt.stringResource(MR.strings.action_webview_back, composer)
                    val arrowBack = XLog.getArrowBack()
                    val navigator = first as WebViewNavigator
                    // Back, forward and reload share one lambda class, selected by 0, 1 and 2.
                    // Each is cached until the navigator compares as changed against that block's
                    // own slot.
                    val backChanged = composer.changed(navigator)
                    var goBack = composer.rememberedValue()
                    if (backChanged || goBack === empty) {
                        goBack = WebViewNavigatorActionLambda(navigator, 0)
                        composer.updateRememberedValue(goBack)
                    }
                    val onBack = goBack as () -> Unit
                    // canGoBack is read on each run and handed to the back action, so it tracks
                    // the navigator's current history. canGoForward below works the same way for
                    // the forward action.
                    val canGoBack = navigator.canGoBack
                    val backAction = AppBar.Action(backTitle, arrowBack, null, onBack, canGoBack, 12)
                    val forwardTitle = LocalizeKt.stringResource(MR.strings.action_webview_forward, composer)
                    val arrowForward = WorkManager.getArrowForward()
                    val forwardChanged = composer.changed(navigator)
                    var goForward = composer.rememberedValue()
                    if (forwardChanged || goForward === empty) {
                        goForward = WebViewNavigatorActionLambda(navigator, 1)
                        composer.updateRememberedValue(goForward)
                    }
                    val onForward = goForward as () -> Unit
                    val canGoForward = navigator.canGoForward
                    val forwardAction = AppBar.Action(forwardTitle, arrowForward, null, onForward, canGoForward, 12)
                    val refreshTitle = LocalizeKt.stringResource(MR.strings.action_webview_refresh, composer)
                    val refreshChanged = composer.changed(navigator)
                    var reload = composer.rememberedValue()
                    if (refreshChanged || reload === empty) {
                        reload = WebViewNavigatorActionLambda(navigator, 2)
                        composer.updateRememberedValue(reload)
                    }
                    val onRefresh = reload as () -> Unit
                    // Reload, share, open in browser and clear cookies are built as overflow
                    // actions rather than direct ones.
                    val refreshAction = AppBar.OverflowAction(refreshTitle, onRefresh)
                    val shareTitle = LocalizeKt.stringResource(MR.strings.action_share, composer)
                    val onShareUrl = second as Function1<Any?, Unit>
                    val shareChanged = composer.changed(onShareUrl)
                    var share = composer.rememberedValue()
                    // fifth is the state shared by the share, browser and cookie callbacks. Those
                    // callbacks are rebuilt only when their own function changes, not when this
                    // state object does.
                    val state = fifth as MutableState<*>
                    if (shareChanged || share === empty) {
                        share = ExtensionsScreenLambda23(onShareUrl, state, 21)
                        composer.updateRememberedValue(share)
                    }
                    val onShare = share as () -> Unit
                    val shareAction = AppBar.OverflowAction(shareTitle, onShare)
                    val browserTitle = LocalizeKt.stringResource(MR.strings.action_open_in_browser, composer)
                    val onOpenUrl = third as Function1<Any?, Unit>
                    val browserChanged = composer.changed(onOpenUrl)
                    var openInBrowser = composer.rememberedValue()
                    if (browserChanged || openInBrowser === empty) {
                        openInBrowser = ExtensionsScreenLambda23(onOpenUrl, state, 22)
                        composer.updateRememberedValue(openInBrowser)
                    }
                    val onOpenInBrowser = openInBrowser as () -> Unit
                    val browserAction = AppBar.OverflowAction(browserTitle, onOpenInBrowser)
                    val cookiesTitle = LocalizeKt.stringResource(MR.strings.pref_clear_cookies, composer)
                    val onClearCookiesUrl = fourth as Function1<Any?, Unit>
                    val cookiesChanged = composer.changed(onClearCookiesUrl)
                    var clearCookies = composer.rememberedValue()
                    if (cookiesChanged || clearCookies === empty) {
                        clearCookies = ExtensionsScreenLambda23(onClearCookiesUrl, state, 23)
                        composer.updateRememberedValue(clearCookies)
                    }
                    val onClearCookies = clearCookies as () -> Unit
                    // The list is turned into a builder so the close action can be inserted before
                    // build() freezes it.
                    val builder = persistentListOf<AppBar.AppBarAction>(
                        backAction,
                        forwardAction,
                        refreshAction,
                        shareAction,
                        browserAction,
                        AppBar.OverflowAction(cookiesTitle, onClearCookies),
                    ).builder()
                    // A close action is only offered while more than one tab is open
                    if ((sixth as SnapshotStateStack<*>).size > 1) {
                        composer.startReplaceGroup(1307935588)
                        val closeTitle = LocalizeKt.stringResource(MR.strings.action_webview_close_tab, composer)
                        val closeIcon = RoundRectKt.vectorResource(
                            composer,
                            app.solvitia.R.drawable.ic_tab_close_24px,
                        )
                        val onClose = seventh as () -> Unit
                        // Inserting at index 0 puts the close action ahead of back and forward.
                        // With a stack size of 1 or less, the list holds only the six actions
                        // above.
                        builder.add(0, AppBar.Action(closeTitle, closeIcon, null, onClose, false, 44))
                        composer.end(false)
                    } else {
                        // The else side opens an empty group under its own key, so both outcomes
                        // leave the same group structure for the final end.
                        composer.startReplaceGroup(1308482397)
                        composer.end(false)
                    }
                    // Closes the group opened before the back action was built.
                    composer.end(false)
                    AppBarKt.AppBarActions(builder.build(), composer, 0)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            // Related manga content on the manga screen, laid out in a grid or list with click
            // handlers that are aware of bulk selection.
            6 -> {
                val values = argument as PaddingValues
                val composer = composerArgument as GapComposer
                var changed = changedArgument as Int
                if ((changed and 6) == 0) {
                    changed = changed or if (!composer.changed(values)) 2 else 4
                }
                val parametersChanged = (changed and 0x13) != 18
                if (composer.shouldExecute(changed and 1, parametersChanged)) {
                    val success = second as MangaScreenModel.State.Success
                    val relatedMangasSorted = success.relatedMangasSorted
                    val model = sixth as MangaScreenModel
                    // The getter built over the manga screen model is created anew on every run
                    // rather than remembered.
                    val getManga = MangaStateGetter(model, 1)
                    // Orientation comes from the current Configuration composition local. 2 is
                    // Configuration.ORIENTATION_LANDSCAPE, which selects the landscape column
                    // preference; every other value uses the portrait one.
                    val orientation = (
                        composer.consume(AndroidCompositionLocals_androidKt.LocalConfiguration) as Configuration
                        ).orientation
                    // The preferences are fetched from Injekt, and the column count is read, on
                    // every run of this body.
                    val libraryPreferences = Injekt.get<LibraryPreferences>()
                    val columns = (
                        (
                            if (orientation == 2) {
                                libraryPreferences.preferenceStore.getInt(0, "pref_library_columns_landscape_key")
                            } else {
                                libraryPreferences.preferenceStore.getInt(0, "pref_library_columns_portrait_key")
                            }
                            ).get() as Number
                        ).toInt()
                    // A stored count of 0 means adaptive cells at least 128.dp wide. Any other
                    // value gives that many fixed columns, so 3 gives Fixed(3).
                    val cells: GridCells = if (columns == 0) Adaptive(128.dp) else Fixed(columns)
                    // seventh wraps the display mode preference. Its state value is read here, so
                    // a change to the preference recomposes this content.
                    val displayMode =
                        (seventh as PreferenceMutableState<LibraryDisplayMode>).state.value as LibraryDisplayMode
                    val state = fifth as MutableState<BulkFavoriteScreenModel.State>
                    // The click handler depends on the selection state, the bulk model and the
                    // navigator, and any of them changing rebuilds it. The long-click handler
                    // below also depends on the haptic feedback instance.
                    val stateChanged = composer.changed(state)
                    val bulkModel = first as BulkFavoriteScreenModel
                    val clickInputsChanged = stateChanged or composer.changedInstance(bulkModel)
                    val navigator = third as Navigator
                    val clickChanged = clickInputsChanged or composer.changedInstance(navigator)
                    var mangaClick = composer.rememberedValue()
                    if (clickChanged || mangaClick === empty) {
                        mangaClick = RelatedMangaClick(bulkModel, navigator, state)
                        composer.updateRememberedValue(mangaClick)
                    }
                    val onMangaClick = mangaClick as Function1<Any?, Unit>
                    val longClickInputsChanged = composer.changed(state) or composer.changedInstance(bulkModel)
                    val feedback = fourth as HapticFeedback
                    val longClickChanged = longClickInputsChanged or
                        composer.changedInstance(feedback) or
                        composer.changedInstance(navigator)
                    var mangaLongClick = composer.rememberedValue()
                    if (longClickChanged || mangaLongClick === empty) {
                        mangaLongClick = RelatedMangaLongClick(bulkModel, feedback, navigator, state, 1)
                        composer.updateRememberedValue(mangaLongClick)
                    }
                    val onMangaLongClick = mangaLongClick as Function1<Any?, Unit>
                    // Keyword clicks need the current success state, so a new success value
                    // rebuilds the handler. The keyword long click depends only on the navigator.
                    val keywordChanged = composer.changedInstance(navigator) or composer.changed(success)
                    var keywordClick = composer.rememberedValue()
                    if (keywordChanged || keywordClick === empty) {
                        keywordClick = RelatedKeywordClick(5, navigator, success)
                        composer.updateRememberedValue(keywordClick)
                    }
                    val onKeywordClick = keywordClick as Function1<Any?, Unit>
                    val navigatorChanged = composer.changedInstance(navigator)
                    var keywordLongClick = composer.rememberedValue()
                    if (navigatorChanged || keywordLongClick === empty) {
                        keywordLongClick = RelatedKeywordLongClick(navigator, 3)
                        composer.updateRememberedValue(keywordLongClick)
                    }
                    // (changed shl 12) and 0xe000 moves the padding flags to the slot of the fifth
                    // argument, where values is passed. The selection is read from state here, so
                    // selection changes recompose the content.
                    RelatedMangasScreenKt.RelatedMangasContent(
                        relatedMangasSorted,
                        getManga,
                        cells,
                        displayMode,
                        values,
                        onMangaClick,
                        onMangaLongClick,
                        onKeywordClick,
                        keywordLongClick as Function1<Any?, Unit>,
                        state.value.selection,
                        composer,
                        (changed shl 12) and 0xe000,
                    )
                } else {
                    // Skipped runs keep the grid or list emitted last time.
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            else -> {
                // Default body for any classId not matched above: a fast-scrolling column of text
                // rows built from the list in first and the callbacks in second to seventh.
                val values = argument as PaddingValues
                val composer = composerArgument as GapComposer
                var changed = changedArgument as Int
                if ((changed and 6) == 0) {
                    changed = changed or if (composer.changed(values)) 4 else 2
                }
                val parametersChanged = (changed and 0x13) != 18
                if (composer.shouldExecute(changed and 1, parametersChanged)) {
                    // Adds the small top padding constant to the scaffold padding before it
                    // reaches the column.
                    val contentPadding = PaddingValuesKt.plus(values, ConstantsKt.topSmallPaddingValues, composer)
                    val list = first as ImmutableList<*>
                    // All seven inputs are folded into one flag, so a change to the list or to any
                    // of the six callbacks rebuilds the row content. Otherwise the cached lambda
                    // is reused and the column sees the same instance.
                    val listChanged = composer.changedInstance(list)
                    val function = second as Function1<Any?, Unit>
                    val changed1 = listChanged or composer.changed(function)
                    val function1 = third as Function1<Any?, Unit>
                    val changed2 = changed1 or composer.changed(function1)
                    val function2 = fourth as Function1<Any?, Unit>
                    val changed3 = changed2 or composer.changed(function2)
                    val function3 = fifth as Function1<Any?, Unit>
                    val changed4 = changed3 or composer.changed(function3)
                    val function4 = sixth as Function1<Any?, Unit>
                    val changed5 = changed4 or composer.changed(function4)
                    val function5 = seventh as Function1<Any?, Unit>
                    val inputsChanged = changed5 or composer.changed(function5)
                    var content = composer.rememberedValue()
                    if (inputsChanged || content === empty) {
                        content = TextItemRows(
                            list,
                            function,
                            function1,
                            function2,
                            function3,
                            function4,
                            function5,
                        )
                        composer.updateRememberedValue(content)
                    }
                    // The column receives only the combined padding and the cached row content;
                    // every other argument is left at null or false.
                    LazyListKt.FastScrollLazyColumn(
                        null,
                        null,
                        contentPadding,
                        null,
                        null,
                        false,
                        content as Function1<Any?, Unit>,
                        composer,
                        0,
                        123,
                    )
                } else {
                    // Skipped runs leave the previous column untouched.
                    composer.skipToGroupEnd()
                }
                return Unit
            }
        }
    }
}
