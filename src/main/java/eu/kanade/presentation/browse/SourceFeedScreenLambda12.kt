/*
 * Builds Compose content for four different call sites from one Function3 object: an app bar
 * action list with web view, incognito, sort and settings entries; an installed extension's
 * details header; one row of a library update error list; and a dropdown menu of up to four items.
 * Each public constructor fixes a classId and packs its arguments into one Boolean and five
 * untyped slots, and invoke casts those slots back according to that classId. Every branch follows
 * one pattern: test the changed flags, then for each callback read the composer's remembered slot
 * and rebuild its wrapper only when a key changed or the slot still holds Composer.Empty, then
 * pass the wrappers to a composable. Remembered slots are positional, so a branch must make the
 * same sequence of rememberedValue calls on every recomposition. Optional entries therefore open
 * and close an empty replace group when they are absent.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package eu.kanade.presentation.browse

import android.content.Context

import androidx.compose.foundation.lazy.LazyItemScope
import eu.kanade.presentation.browse.SourceFeedJvmForms as AndroidMenu_androidKt
import eu.kanade.presentation.components.ToggleBooleanState
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.MutableState
import eu.kanade.presentation.browse.SourceFeedJvmForms as Thread_jvmKt
import androidx.compose.ui.Modifier
import eu.kanade.presentation.browse.SourceFeedJvmForms as RectKt

import solvitia.ocr.TrackMenuOnOffLabel


import eu.kanade.presentation.browse.components.BulkFavoriteDialogsKt
import eu.kanade.presentation.components.AppBar
import eu.kanade.presentation.browse.SourceFeedJvmForms as AppBarKt
import eu.kanade.presentation.browse.SourceFeedJvmForms as LibraryUpdateErrorUiItemKt
import eu.kanade.presentation.libraryUpdateError.components.`LibraryUpdateErrorUiItemKt$$ExternalSyntheticLambda4`
import eu.kanade.presentation.libraryUpdateError.components.LibraryUpdateErrorUiModel
import eu.kanade.presentation.track.`ComposableSingletons$TrackInfoDialogHomeKt`
import eu.kanade.presentation.track.`TrackInfoDialogHomeKt$$ExternalSyntheticLambda22`
import eu.kanade.presentation.util.FastScrollAnimateItemKt
import eu.kanade.tachiyomi.extension.model.Extension

import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function3
import kotlin.jvm.functions.Function4

import eu.kanade.presentation.browse.SourceFeedJvmForms as SmallPersistentVector

import eu.kanade.presentation.components.RunAction

import tachiyomi.i18n.MR
import tachiyomi.i18n.kmk.KMR
import eu.kanade.presentation.browse.SourceFeedJvmForms as LocalizeKt

// Several composable lambdas share this class; classId selects which body runs.
class SourceFeedScreenLambda12 private constructor(
    private val classId: Int,
    private val flag: Boolean,
    private val first: Any?,
    private val second: Any?,
    private val third: Any?,
    private val fourth: Function<*>?,
    private val fifth: Any?,
) : Function3<Any?, Any?, Any?, Any?> {

    /**
     * Sets classId 2. The Boolean becomes flag, item goes to first, onSelectItem to second,
     * onClickItem to third, onClickCover to fourth and onClickShowDetails to fifth. Branch 2 casts
     * first to a non-null Item, so a null item is accepted here and only fails once invoke runs.
     */
    constructor(
        item: LibraryUpdateErrorUiModel.Item?,
        selectMode: Boolean,
        onSelectItem: Function4<*, *, *, *, *>?,
        onClickItem: Function1<*, *>?,
        onClickCover: Function1<*, *>?,
        onClickShowDetails: Function1<*, *>?,
    ) : this(2, selectMode, item, onSelectItem, onClickItem, onClickCover, onClickShowDetails)

    /**
     * Sets classId 1. The argument order differs from the parameter order: navigateUp goes to
     * first, extension to second, context to third, performAction to fourth and
     * didShowIntroBottomSheet to fifth. Branch 1 casts second to a non-null Extension.Installed,
     * so a null extension fails only when invoke runs.
     */
    constructor(
        extension: Extension.Installed?,
        context: Context?,
        selectedAllSources: Boolean,
        navigateUp: Function0<*>?,
        performAction: Function1<*, *>?,
        didShowIntroBottomSheet: MutableState<*>?,
    ) : this(1, selectedAllSources, navigateUp, extension, context, performAction, didShowIntroBottomSheet)

    /**
     * Sets classId 3. The four actions fill first through fourth in order, and menuState fills
     * fifth. toggled becomes flag, which only the label of the optional toggle item reads.
     */
    constructor(
        firstAction: Function0<*>?,
        secondAction: Function0<*>?,
        toggleAction: Function0<*>?,
        lastAction: Function0<*>?,
        menuState: MutableState<*>?,
        toggled: Boolean,
    ) : this(3, toggled, firstAction, secondAction, toggleAction, lastAction, menuState)

    /**
     * Sets classId 0. bulkSelectionEnabled becomes flag. toggleSelectionMode, onWebViewClick,
     * onIncognitoClick, onSortFeedClick and onSettingsClick fill first through fifth in that
     * order.
     */
    constructor(
        bulkSelectionEnabled: Boolean,
        toggleSelectionMode: Function0<*>?,
        onWebViewClick: Function0<*>?,
        onIncognitoClick: Function0<*>?,
        onSortFeedClick: Function0<*>?,
        onSettingsClick: Function0<*>?,
    ) : this(0, bulkSelectionEnabled, toggleSelectionMode, onWebViewClick, onIncognitoClick, onSortFeedClick, onSettingsClick)

    /**
     * Only branch 2 reads receiver (the lazy item scope). Each slot cast
     * must match the constructor that set classId, or the cast throws.
     */
    override fun invoke(receiver: Any?, composerArg: Any?, changedArg: Any?): Any? {
        // Only 0, 1 and 2 have their own cases, so classId 3, set by the dropdown constructor,
        // runs the else branch.
        when (classId) {
            0 -> {
                val composer = composerArg as GapComposer
                val changedFlags = changedArg as Int
                // shouldExecute receives bit 0 of the flags and whether bits 0 and 4 together
                // differ from 16. With changedFlags 16, it gets 0 and false. With 17, it gets 1
                // and true. When the call returns false, skipToGroupEnd below reuses the previous
                // output.
                if (composer.shouldExecute(changedFlags and 1, (changedFlags and 0x11) != 16)) {
                    composer.startReplaceGroup(414099224)
                    // Entries appear in the order they are added: the bulk selection button, then
                    // web view, incognito, sort feed and settings. Web view, sort feed and
                    // settings are added only when their callbacks are non-null.
                    val actions = SmallPersistentVector.EMPTY.builder()
                    // The bulk selection button is built from flag and the toggleSelectionMode
                    // callback held in first.
                    actions.add(BulkFavoriteDialogsKt.bulkSelectionButton(flag, first as Function0<*>?, composer))
                    val policy = Composer.Empty
                    val onWebViewClick = second as Function0<*>?
                    if (onWebViewClick == null) {
                        // A null callback still opens and closes a group, under a key different
                        // from the non-null case. Switching between null and non-null then swaps
                        // this group instead of shifting the remembered slots that follow.
                        composer.startReplaceGroup(2041931797)
                        composer.end(false)
                    } else {
                        composer.startReplaceGroup(2041931798)
                        val title = LocalizeKt.stringResource(MR.strings.action_web_view, composer)
                        val icon = RectKt.getPublic()
                        // The wrapper is keyed on the callback. On first composition
                        // rememberedValue returns Composer.Empty, so the wrapper is built even
                        // when changed is false.
                        val changed = composer.changed(onWebViewClick)
                        var remembered = composer.rememberedValue()
                        if (changed || remembered === policy) {
                            remembered = RunAction(onWebViewClick, 9)
                            composer.updateRememberedValue(remembered)
                        }
                        val onClick = remembered as Function0<*>?
                        actions.add(AppBar.Action(title, icon, null, onClick, false, 44))
                        composer.end(false)
                    }
                    // The incognito entry is always added, and third is passed straight through
                    // without a remembered wrapper, so its callback may be null.
                    actions.add(
                        AppBar.OverflowAction(
                            LocalizeKt.stringResource(MR.strings.pref_incognito_mode, composer),
                            third as Function0<*>?,
                        ),
                    )
                    // Same null-group and keyed-remember pattern as the web view entry, with its
                    // own pair of group keys.
                    val onSortFeedClick = fourth as Function0<*>?
                    if (onSortFeedClick == null) {
                        composer.startReplaceGroup(2042721708)
                        composer.end(false)
                    } else {
                        composer.startReplaceGroup(2042721709)
                        val title = LocalizeKt.stringResource(KMR.strings.action_sort_feed, composer)
                        val changed = composer.changed(onSortFeedClick)
                        var remembered = composer.rememberedValue()
                        if (changed || remembered === policy) {
                            remembered = RunAction(onSortFeedClick, 10)
                            composer.updateRememberedValue(remembered)
                        }
                        val onClick = remembered as Function0<*>?
                        actions.add(AppBar.OverflowAction(title, onClick))
                        composer.end(false)
                    }
                    // Same pattern again for settings. A null onSettingsClick leaves the entry out
                    // of the list entirely.
                    val onSettingsClick = fifth as Function0<*>?
                    if (onSettingsClick == null) {
                        composer.startReplaceGroup(2043109642)
                        composer.end(false)
                    } else {
                        composer.startReplaceGroup(2043109643)
                        val title = LocalizeKt.stringResource(MR.strings.label_settings, composer)
                        val changed = composer.changed(onSettingsClick)
                        var remembered = composer.rememberedValue()
                        if (changed || remembered === policy) {
                            remembered = RunAction(onSettingsClick, 11)
                            composer.updateRememberedValue(remembered)
                        }
                        val onClick = remembered as Function0<*>?
                        actions.add(AppBar.OverflowAction(title, onClick))
                        composer.end(false)
                    }
                    // Closes the group opened with key 414099224, so AppBarActions is emitted
                    // after that group rather than inside it.
                    composer.end(false)
                    AppBarKt.AppBarActions(actions.build(), composer, 0)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            1 -> {
                val composer = composerArg as GapComposer
                val changedFlags = changedArg as Int
                if (composer.shouldExecute(changedFlags and 1, (changedFlags and 0x11) != 16)) {
                    // The non-null cast throws if the second slot is null.
                    val extension = second as Extension.Installed
                    val changedInstance = composer.changedInstance(extension)
                    val context = third as Context?
                    val changed = changedInstance or composer.changedInstance(context)
                    var remembered = composer.rememberedValue()
                    val policy = Composer.Empty
                    if (changed || remembered === policy) {
                        remembered = OpenAppInfoOrSelectError(10, extension, context)
                        composer.updateRememberedValue(remembered)
                    }
                    val shareAction = remembered as Function0<*>?
                    val onShareClick = if (!extension.isShared) null else shareAction
                    // This slot has no key. It is built only when the slot is empty, so later
                    // compositions keep the wrapper around the first state object that was seen.
                    var stateRemembered = composer.rememberedValue()
                    if (stateRemembered === policy) {
                        stateRemembered = ToggleBooleanState(fifth as MutableState<*>?, 19)
                        composer.updateRememberedValue(stateRemembered)
                    }
                    val onStateClick = stateRemembered as Function0<*>?
                    val navigateUp = first as Function0<*>?
                    val performAction = fourth as Function1<*, *>?
                    ExtensionDetailsScreenKt.DetailsHeader(
                        extension,
                        flag,
                        onStateClick,
                        navigateUp,
                        onShareClick,
                        performAction,
                        composer,
                        384,
                    )
                } else {
                    composer.skipToGroupEnd()
                }
            }
            2 -> {
                // This is the only branch that reads receiver. It needs the LazyItemScope for
                // animateItemFastScroll.
                val scope = receiver as LazyItemScope
                val composer = composerArg as GapComposer
                var changedFlags = changedArg as Int
                // When bits 1 and 2 (mask 6) are unset, composer.changed(scope) decides between 4
                // (the scope changed) and 2 (unchanged). For example, changedArg 16 with an
                // unchanged scope becomes 18.
                if ((changedFlags and 6) == 0) {
                    changedFlags = changedFlags or if (composer.changed(scope)) 4 else 2
                }
                // With flags 18, the masked value 18 yields false and bit 0 is 0, so the item may
                // be skipped. If the scope changed, the flags are 20, the masked value is 16, and
                // the body runs.
                if (composer.shouldExecute(changedFlags and 1, (changedFlags and 0x13) != 18)) {
                    // The non-null cast throws if first is null. The rest of the branch works on
                    // the inner item, not the UI model wrapper.
                    val item = (first as LibraryUpdateErrorUiModel.Item).item
                    val modifier = FastScrollAnimateItemKt.animateItemFastScroll(scope, Modifier)
                    val error = item.error
                    val selectMode = flag
                    val changedMode = composer.changed(selectMode)
                    val onSelectItem = second as Function4<*, *, *, *, *>?
                    val changedSelect = changedMode or composer.changed(onSelectItem) or composer.changed(item)
                    val onClickItem = third as Function1<*, *>?
                    val changedClick = changedSelect or composer.changed(onClickItem)
                    var clickRemembered = composer.rememberedValue()
                    val policy = Composer.Empty
                    if (changedClick || clickRemembered === policy) {
                        clickRemembered = LibraryUpdateErrorClick(
                            selectMode,
                            onSelectItem,
                            item,
                            onClickItem,
                        )
                        composer.updateRememberedValue(clickRemembered)
                    }
                    val onClick = clickRemembered as Function0<*>?
                    val changedLongClick = composer.changed(onSelectItem) or composer.changed(item)
                    var longClickRemembered = composer.rememberedValue()
                    if (changedLongClick || longClickRemembered === policy) {
                        // This is the same wrapper class that branch 1 uses for sharing, built
                        // here with the selection callback and the item.
                        longClickRemembered = OpenAppInfoOrSelectError(24, onSelectItem, item)
                        composer.updateRememberedValue(longClickRemembered)
                    }
                    val onLongClick = longClickRemembered as Function0<*>?
                    val onClickCover = fourth as Function1<*, *>?
                    val changedCover = composer.changed(onClickCover) or composer.changed(item)
                    var coverRemembered = composer.rememberedValue()
                    if (changedCover || coverRemembered === policy) {
                        // The cover wrapper is remembered even in select mode to keep the slot
                        // sequence fixed. The check below then drops it.
                        coverRemembered = `LibraryUpdateErrorUiItemKt$$ExternalSyntheticLambda4`(onClickCover, item, 0)
                        composer.updateRememberedValue(coverRemembered)
                    }
                    val coverAction = coverRemembered as Function0<*>?
                    val onCoverClick = if (selectMode) null else coverAction
                    val onClickShowDetails = fifth as Function1<*, *>?
                    val changedDetails = composer.changed(onClickShowDetails) or composer.changed(item)
                    var detailsRemembered = composer.rememberedValue()
                    if (changedDetails || detailsRemembered === policy) {
                        // Same wrapper class as the cover action, built with onClickShowDetails.
                        // Unlike the cover action, it is passed on in select mode too.
                        detailsRemembered = `LibraryUpdateErrorUiItemKt$$ExternalSyntheticLambda4`(onClickShowDetails, item, 1)
                        composer.updateRememberedValue(detailsRemembered)
                    }
                    val onDetailsClick = detailsRemembered as Function0<*>?
                    val sourceName = item.sourceName
                    // selected comes from the item itself. selectMode changes only the click and
                    // cover behaviour.
                    val selected = item.selected
                    LibraryUpdateErrorUiItemKt.LibraryUpdateErrorUiItem(
                        modifier,
                        error,
                        item.mangaCover,
                        sourceName,
                        selected,
                        onClick,
                        onLongClick,
                        onCoverClick,
                        onDetailsClick,
                        composer,
                        0,
                    )
                } else {
                    composer.skipToGroupEnd()
                }
            }
            else -> {
                // Runs for classId 3 and for any other value outside 0 to 2.
                val composer = composerArg as GapComposer
                val changedFlags = changedArg as Int
                if (composer.shouldExecute(changedFlags and 1, (changedFlags and 0x11) != 16)) {
                    // The first, second and last labels are fixed ComposableSingletons fields.
                    // Only the toggle label is created during composition, because it depends on
                    // flag.
                    val firstText = `ComposableSingletons$TrackInfoDialogHomeKt`.`lambda$1680818959`
                    val firstAction = first as Function0<*>?
                    val changedFirst = composer.changed(firstAction)
                    var firstRemembered = composer.rememberedValue()
                    val policy = Composer.Empty
                    // One menuState object is captured by every item wrapper in this menu.
                    val menuState = fifth as MutableState<*>?
                    if (changedFirst || firstRemembered === policy) {
                        // Each item wrapper takes its own action, the shared menuState and a
                        // distinct final integer from 0 to 3.
                        firstRemembered = `TrackInfoDialogHomeKt$$ExternalSyntheticLambda22`(firstAction, menuState, 0)
                        composer.updateRememberedValue(firstRemembered)
                    }
                    AndroidMenu_androidKt.DropdownMenuItem(
                        firstText,
                        firstRemembered as Function0<*>?,
                        null,
                        null,
                        null,
                        false,
                        null,
                        null,
                        composer,
                        6,
                        508,
                    )
                    // Same keyed-remember pattern as the first item, built on the second action.
                    val secondText = `ComposableSingletons$TrackInfoDialogHomeKt`.`lambda$469515398`
                    val secondAction = second as Function0<*>?
                    val changedSecond = composer.changed(secondAction)
                    var secondRemembered = composer.rememberedValue()
                    if (changedSecond || secondRemembered === policy) {
                        secondRemembered = `TrackInfoDialogHomeKt$$ExternalSyntheticLambda22`(secondAction, menuState, 1)
                        composer.updateRememberedValue(secondRemembered)
                    }
                    AndroidMenu_androidKt.DropdownMenuItem(
                        secondText,
                        secondRemembered as Function0<*>?,
                        null,
                        null,
                        null,
                        false,
                        null,
                        null,
                        composer,
                        6,
                        508,
                    )
                    // The toggle item appears only when a toggle action was given. Its text and
                    // remembered wrapper exist only inside this group.
                    val toggleAction = third as Function0<*>?
                    if (toggleAction != null) {
                        composer.startReplaceGroup(658039123)
                        // The label lambda is remembered under its key, and flag goes into the
                        // TrackMenuOnOffLabel it wraps.
                        val toggleText = Thread_jvmKt.rememberComposableLambda(
                            1660604330,
                            TrackMenuOnOffLabel(12, flag),
                            composer,
                        )
                        val changedToggle = composer.changed(toggleAction)
                        var toggleRemembered = composer.rememberedValue()
                        if (changedToggle || toggleRemembered === policy) {
                            toggleRemembered = `TrackInfoDialogHomeKt$$ExternalSyntheticLambda22`(toggleAction, menuState, 2)
                            composer.updateRememberedValue(toggleRemembered)
                        }
                        AndroidMenu_androidKt.DropdownMenuItem(
                            toggleText,
                            toggleRemembered as Function0<*>?,
                            null,
                            null,
                            null,
                            false,
                            null,
                            null,
                            composer,
                            6,
                            508,
                        )
                        composer.end(false)
                    } else {
                        // An empty group under a different key keeps the last item's remembered
                        // slot aligned whether or not the toggle is present.
                        composer.startReplaceGroup(658669539)
                        composer.end(false)
                    }
                    // The last item is always shown, like the first two.
                    val lastText = `ComposableSingletons$TrackInfoDialogHomeKt`.`_lambda$_1877721465`
                    val lastAction = fourth as Function0<*>?
                    val changedLast = composer.changed(lastAction)
                    var lastRemembered = composer.rememberedValue()
                    if (changedLast || lastRemembered === policy) {
                        lastRemembered = `TrackInfoDialogHomeKt$$ExternalSyntheticLambda22`(lastAction, menuState, 3)
                        composer.updateRememberedValue(lastRemembered)
                    }
                    AndroidMenu_androidKt.DropdownMenuItem(
                        lastText,
                        lastRemembered as Function0<*>?,
                        null,
                        null,
                        null,
                        false,
                        null,
                        null,
                        composer,
                        6,
                        508,
                    )
                } else {
                    composer.skipToGroupEnd()
                }
            }
        }
        // invoke returns Unit for every classId. Each branch produces its output only through
        // calls on the composer.
        return Unit
    }
}
