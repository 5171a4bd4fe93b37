/*
 * Packs many unrelated UI callbacks into one Function1<Any?, Any?>: each instance holds an integer
 * selector and up to five captured values, and invoke casts the argument and those values to the
 * types its branch expects. The constructors place their arguments into the f$ fields in differing
 * orders, so slot order and branch casts must stay matched. The branches fill lazy lists, register
 * an activity-result launcher or a lifecycle observer, draw a text cursor, consume mouse-wheel
 * deltas, rescale a color picker's selected point and route manga clicks to navigation or
 * background work. Branches share no state; each reads only its own captured fields.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST", "EXPOSED_PARAMETER_TYPE")

package exh.debug

import android.content.Context
import android.net.Uri
import androidx.activity.compose.ActivityResultLauncherHolder
import androidx.activity.result.ActivityResultRegistry
import androidx.activity.result.contract.ActivityResultContract
import exh.debug.MouseWheelForms as MouseWheelScrollableKt
import androidx.compose.foundation.gestures.MouseWheelScrollingLogic
import androidx.compose.foundation.gestures.ScrollingLogic
import androidx.compose.foundation.lazy.LazyListIntervalContent
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.foundation.text.DefaultCursorThickness
import androidx.compose.foundation.text.LegacyTextFieldState
import androidx.compose.foundation.text.input.internal.AndroidLegacyPlatformTextInputServiceAdapter
import androidx.compose.foundation.text.input.internal.CursorAnimationState
import androidx.compose.foundation.text.input.internal.LegacyTextInputMethodRequest
import androidx.compose.material3.internal.CalendarMonth
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.AndroidImageBitmap
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.node.LayoutNodeDrawScope
import androidx.compose.ui.node.currentValueOf
import androidx.compose.ui.platform.LocalViewConfiguration
import androidx.compose.ui.text.input.ImeOptions
import androidx.compose.ui.text.input.OffsetMapping
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.toSize
import androidx.lifecycle.LifecycleOwner
import cafe.adriel.voyager.navigator.Navigator
import solvitia.anki.`AnkiCardCreator$$ExternalSyntheticLambda14`
import solvitia.anki.AnkiDroidBridge
import eu.kanade.presentation.components.BrowserActionOrSourceRow
import com.dorrotix.chimareader.ui.library.BookshelfScreenKt
import com.github.skydoves.colorpicker.compose.ColorPickerController
import eu.kanade.domain.ui.model.`NavTabLayout$$ExternalSyntheticLambda0`
import eu.kanade.presentation.browse.`SourceFeedScreenKt$$ExternalSyntheticLambda12`
import eu.kanade.presentation.browse.components.`GlobalSearchCardRowKt$GlobalSearchCardRow$lambda$1$0$$inlined$items$default$3`
import eu.kanade.presentation.browse.components.`GlobalSearchCardRowKt$GlobalSearchCardRow$lambda$1$0$$inlined$items$default$4`
import eu.kanade.presentation.category.`CategoryScreenKt$CategoryContent$lambda$3$0$$inlined$items$default$2`
import eu.kanade.presentation.category.`CategoryScreenKt$CategoryContent$lambda$3$0$$inlined$items$default$3`
import eu.kanade.presentation.category.`CategoryScreenKt$CategoryContent$lambda$3$0$$inlined$items$default$4`
import eu.kanade.presentation.components.MangaIdKey
import eu.kanade.presentation.libraryUpdateError.components.LibraryUpdateErrorUiModel
import exh.debug.`ComposableSingletons$RelatedMangasRowKt`
import eu.kanade.presentation.manga.components.`RelatedMangasRowKt$RelatedMangaCardRow$lambda$1$0$$inlined$items$default$2`
import eu.kanade.presentation.manga.components.`RelatedMangasRowKt$RelatedMangaCardRow$lambda$1$0$$inlined$items$default$3`
import eu.kanade.presentation.manga.components.`RelatedMangasRowKt$RelatedMangaCardRow$lambda$1$0$$inlined$items$default$4`
import eu.kanade.presentation.more.settings.screen.`SettingsDictionaryScreen$$ExternalSyntheticLambda45`
import eu.kanade.presentation.more.settings.screen.`SettingsDictionaryScreen$getAnkiGroup$lambda$10$0$$inlined$onDispose$1`
import eu.kanade.presentation.util.ErrorStickyHeader
import eu.kanade.presentation.util.IsMigrationListScreen
import eu.kanade.tachiyomi.ui.browse.BulkFavoriteScreenModel
import eu.kanade.tachiyomi.ui.browse.migration.search.MigrateSearchScreen
import eu.kanade.tachiyomi.ui.browse.migration.search.MigrateSearchScreenModel
import eu.kanade.tachiyomi.ui.libraryUpdateError.LibraryUpdateErrorScreenState
import eu.kanade.tachiyomi.ui.manga.MangaScreen
import eu.kanade.tachiyomi.ui.manga.RelatedManga
import exh.md.follows.`MangaDexFollowsScreen$Content$5$2$1$1`
import exh.md.follows.MangaDexFollowsScreenModel
import exh.recs.RecommendationItemResult
import exh.recs.`RecommendsScreen$$ExternalSyntheticLambda4`
import exh.recs.sources.RecommendationPagingSource
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.PersistentMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import mihon.feature.migration.list.MigrationListScreen
import sh.calvin.reorderable.ReorderableLazyListState
import tachiyomi.core.common.util.lang.launchIO
import tachiyomi.domain.manga.model.Manga
import kotlin.jvm.internal.Ref

/**
 * One Function1 shared by several lambdas; the class id chosen at construction
 * selects which body [invoke] runs with the captured values.
 */
class SettingsDebugScreenLambda3 : Function1<Any?, Any?> {
    /**
     * Read by the when in invoke: values 0 through 14 each pick their own branch, and any other
     * value falls to the final recommendations branch.
     */
    @JvmField val `$r8$classId`: Int
    /**
     * The five captured slots have no fixed meaning; the selector decides what each one holds, and
     * a slot holding the wrong type makes that branch's cast fail when invoke runs.
     */
    @JvmField val `f$0`: Any?
    @JvmField val `f$2`: Any?
    @JvmField val `f$3`: Any?
    @JvmField val `f$1`: Any?
    @JvmField val `f$4`: Any?

    constructor(
        navigator: Navigator,
        scope: CoroutineScope,
        state: MutableState<*>,
        model: MangaDexFollowsScreenModel,
        feedback: HapticFeedback,
    ) {
        // Fixed selector 14: the click branch reads the navigator from f$0, the model from f$1,
        // the scope from f$2, the bulk-favorite state from f$3 and the feedback from f$4.
        `$r8$classId` = 14
        `f$0` = navigator
        `f$2` = scope
        `f$3` = state
        `f$1` = model
        `f$4` = feedback
    }

    /**
     * Caller-chosen selector with the MutableState given last: the fourth argument goes to f$4 and
     * the state to f$3, which suits the branches that read a MutableState from f$3.
     */
    constructor(
        first: Any?,
        second: Any?,
        third: Any?,
        fourth: Any?,
        state: MutableState<*>,
        classId: Int,
    ) {
        `$r8$classId` = classId
        `f$0` = first
        `f$1` = second
        `f$2` = third
        `f$4` = fourth
        `f$3` = state
    }

    /**
     * Caller-chosen selector with purely positional slots: the first through fifth arguments land
     * in f$0 through f$4 in order.
     */
    constructor(
        first: Any?,
        second: Any?,
        third: Any?,
        fourth: Any?,
        fifth: Any?,
        classId: Int,
    ) {
        `$r8$classId` = classId
        `f$0` = first
        `f$1` = second
        `f$2` = third
        `f$3` = fourth
        `f$4` = fifth
    }

    /**
     * Matches branch 6, which passes the slots to the bookshelf handler in the order f$2, f$0,
     * f$3, f$4, f$1, so the third state passed here ends up last in that call.
     */
    constructor(
        scope: CoroutineScope,
        context: Context,
        firstState: MutableState<*>,
        secondState: MutableState<*>,
        thirdState: MutableState<*>,
    ) {
        `$r8$classId` = 6
        `f$2` = scope
        `f$0` = context
        `f$3` = firstState
        `f$4` = secondState
        `f$1` = thirdState
    }

    /**
     * Matches branch 5: list state in f$0, range in f$1, scope in f$2, the Boolean toggle in f$3
     * and the month in f$4.
     */
    constructor(
        scope: CoroutineScope,
        toggleState: MutableState<*>,
        listState: LazyListState,
        range: IntRange,
        month: CalendarMonth,
    ) {
        `$r8$classId` = 5
        `f$2` = scope
        `f$3` = toggleState
        `f$0` = listState
        `f$1` = range
        `f$4` = month
    }

    /**
     * Most branches return Unit; branch 2 returns a Boolean, branches 1 and 12 return an object
     * built around the holder or the observer, and branch 6 returns whatever the bookshelf handler
     * returns.
     */
    override fun invoke(argument: Any?): Any? {
        return when (`$r8$classId`) {
            // Builds the list as a fixed item, one row per entry of the first list, two fixed
            // items, one row per entry of the second list, then a last fixed item. The key is
            // null, so rows are keyed by position.
            0 -> {
                val scope = argument as LazyListScope
                scope.item(content = `ComposableSingletons$SettingsDebugScreenKt`.`_lambda$_1712769268`)
                val list: List<*> = `f$0` as ImmutableList<*>
                val size = list.size
                val contentType = `SettingsDebugScreen$FunctionList$lambda$0$6$0$$inlined$items$default$3`(list, 0)
                val state = `f$3` as MutableState<*>
                val otherState = `f$4` as MutableState<*>
                val coroutineScope = `f$2` as CoroutineScope
                // Rows of the first list get the coroutine scope and both states so they can act
                // on them; rows of the second list capture only their list.
                val itemContent = `SettingsDebugScreen$FunctionList$lambda$0$6$0$$inlined$items$default$4`(
                    list,
                    coroutineScope,
                    state,
                    otherState,
                )
                val impl = ComposableLambdaImpl(itemContent, true, 802480018)
                // The scope is cast to LazyListIntervalContent so rows can be added with an
                // explicit count, key, content type and item lambda.
                val content = scope as LazyListIntervalContent
                content.items(size, null, contentType, impl)
                scope.item(content = `ComposableSingletons$SettingsDebugScreenKt`.`lambda$820412099`)
                scope.item(content = `ComposableSingletons$SettingsDebugScreenKt`.`_lambda$_410880444`)
                val secondList: List<*> = `f$1` as ImmutableList<*>
                val secondSize = secondList.size
                val secondContentType = `SettingsDebugScreen$FunctionList$lambda$0$6$0$$inlined$items$default$3`(secondList, 2)
                val secondItemContent = `SettingsDebugScreen$FunctionList$lambda$0$6$0$$inlined$items$default$8`(secondList, 0)
                content.items(secondSize, null, secondContentType, ComposableLambdaImpl(secondItemContent, true, 802480018))
                scope.item(content = `ComposableSingletons$SettingsDebugScreenKt`.`_lambda$_1642172987`)
                Unit
            }
            // Registers the contract with the registry in f$1 under the String key in f$2, with
            // ResultIntoState writing each result into the state in f$3. The new launcher is
            // stored on the holder before that holder is wrapped in UnregisterOnDispose and
            // returned.
            1 -> {
                val state = `f$3` as MutableState<*>
                val callback = ResultIntoState(state, 1)
                val contract = `f$4` as ActivityResultContract<Any?, Any?>
                val launcher = (`f$1` as ActivityResultRegistry).register(`f$2` as String, contract, callback)
                val holder = `f$0` as ActivityResultLauncherHolder<Any?>
                holder.launcher = launcher
                UnregisterOnDispose(holder, 1)
            }
            // Consumes pending mouse-wheel deltas. When none is pending it returns false and
            // leaves every ref untouched. Otherwise it records the velocity, adds the delta to the
            // running sum in f$1, stores the sum's single-axis value in f$2 and sets the flag in
            // f$4.
            2 -> {
                val floatValue = argument as Float
                val logic = `f$0` as MouseWheelScrollingLogic
                val delta = logic.sumOfPendingDeltas()
                if (delta != null) {
                    logic.trackVelocityOf(delta)
                    val ref = `f$1` as Ref.ObjectRef<MouseWheelScrollingLogic.MouseWheelScrollDelta>
                    val sum = ref.element.plus(delta)
                    ref.element = sum
                    val scrollingLogic = `f$3` as ScrollingLogic
                    // Direction reversal is applied before the angle projection, so the value
                    // stored in f$2 is already in the direction the scrolling logic uses.
                    val singleAxisDelta = scrollingLogic.toSingleAxisDeltaFromAngle(
                        scrollingLogic.reverseIfNeeded(sum.value),
                    )
                    (`f$2` as Ref.FloatRef).element = singleAxisDelta
                    (`f$4` as Ref.BooleanRef).element =
                        !MouseWheelScrollableKt.`_access$isLowScrollingDelta`(singleAxisDelta - floatValue)
                }
                // True exactly when a pending delta was consumed in this call.
                delta != null
            }
            // Draws the content first and the cursor over it. Nothing more is drawn while the
            // animated alpha is exactly zero, so the blink's off phase costs no line.
            3 -> {
                val scope = argument as LayoutNodeDrawScope
                scope.drawContent()
                val cursorAlpha = (`f$0` as CursorAnimationState).cursorAlpha
                if (cursorAlpha != 0.0f) {
                    val selection = (`f$2` as TextFieldValue).selection
                    // The layout holds transformed text, so the selection start is mapped into
                    // transformed coordinates before the cursor rectangle is looked up.
                    val transformedOffset = (`f$1` as OffsetMapping).originalToTransformed(selection.start)
                    val layoutResult = (`f$3` as LegacyTextFieldState).layoutResult
                    val cursorRect = if (layoutResult != null) {
                        layoutResult.value.getCursorRect(transformedOffset)
                    } else {
                        // With no layout yet the cursor uses a zero rectangle at the origin; after
                        // clamping this draws a zero-length line at the left edge.
                        Rect(0.0f, 0.0f, 0.0f, 0.0f)
                    }
                    // The thickness is floored to whole pixels with a minimum of one: 2.75 px
                    // becomes 2, and 0.6 px becomes 1.
                    var cursorWidth = Math.floor(scope.toPx(DefaultCursorThickness).toDouble()).toFloat()
                    if (cursorWidth < 1.0f) {
                        cursorWidth = 1.0f
                    }
                    // The centre is moved right by half the width and clamped to [halfWidth,
                    // canvas width - halfWidth] so the stroke stays inside the canvas. The lower
                    // clamp runs last, so it wins when the canvas is narrower than the cursor.
                    val halfWidth = cursorWidth / 2
                    var start = cursorRect.left + halfWidth
                    val maxStart = scope.canvasDrawScope.size.width - halfWidth
                    if (start > maxStart) {
                        start = maxStart
                    }
                    if (start < halfWidth) {
                        start = halfWidth
                    }
                    // Odd widths are centered on half pixels, even widths on whole pixels
                    val cursorX = if (cursorWidth.toInt() % 2 == 1) {
                        // Example: width 1 with start 10.7 gives x 10.5, so the stroke covers
                        // pixel 10 exactly. Width 2 with start 10.7 rounds to 11, so the stroke
                        // spans pixels 10 and 11.
                        Math.floor(start.toDouble()).toFloat() + 0.5f
                    } else {
                        Math.rint(start.toDouble()).toFloat()
                    }
                    val top = Offset(cursorX, cursorRect.top)
                    val bottom = Offset(cursorX, cursorRect.bottom)
                    // The SolidColor in f$4 is the brush, and the animated alpha is passed along
                    // so the line fades with the blink.
                    scope.drawLine(`f$4` as SolidColor, top, bottom, cursorWidth, alpha = cursorAlpha)
                }
                Unit
            }
            // Fills the request's private fields first from the captured value, IME options and
            // callbacks, then from the adapter's current modifier node. When the adapter has no
            // node, the last three fields are set to null.
            4 -> {
                val request = argument as LegacyTextInputMethodRequest
                val textInputModifierNode = (`f$1` as AndroidLegacyPlatformTextInputServiceAdapter).modifierNode()
                request.setPrivate("state", `f$0` as TextFieldValue)
                request.setPrivate("imeOptions", `f$2` as ImeOptions)
                request.setPrivate("onEditCommand", `f$3` as `AnkiCardCreator$$ExternalSyntheticLambda14`)
                request.setPrivate("onImeActionPerformed", `f$4` as (ImeAction) -> Unit)
                request.setPrivate("legacyTextFieldState", textInputModifierNode?.legacyTextFieldState)
                request.setPrivate("textFieldSelectionManager", textInputModifierNode?.textFieldSelectionManager)
                // currentValueOf reads the composition-local view configuration at the node's
                // place in the tree.
                request.setPrivate("viewConfiguration", textInputModifierNode?.currentValueOf(LocalViewConfiguration))
                Unit
            }
            // Receives an index, flips the Boolean toggle, then launches ScrollToYear in the
            // captured scope. The toggle changes at once, while the scroll runs asynchronously
            // afterwards.
            5 -> {
                val index = argument as Int
                val state = `f$3` as MutableState<Boolean>
                state.value = !state.value
                val listState = `f$0` as LazyListState
                val month = `f$4` as CalendarMonth
                val range = `f$1` as IntRange
                val scrollBlock = ScrollToYear(listState, index, range, month, null)
                (`f$2` as CoroutineScope).launch(block = scrollBlock)
                Unit
            }
            // Forwards the picked Uri together with the scope, the context and the three states to
            // the bookshelf handler.
            6 -> {
                val uri = argument as Uri
                val state = `f$3` as MutableState<*>
                val otherState = `f$4` as MutableState<*>
                BookshelfScreenKt.`$r8$lambda$jxF2EAe8VGWCB2SafqM5GXtVo6U`(
                    `f$2` as CoroutineScope,
                    `f$0` as Context,
                    state,
                    otherState,
                    `f$1` as MutableState<*>,
                    uri,
                )
            }
            // Sizes with a zero width or height are ignored entirely, so a collapsed layout
            // neither reports a size nor touches the picker.
            7 -> {
                val size = argument as IntSize
                if (size.width != 0 && size.height != 0) {
                    (`f$0` as Function1<IntSize, Unit>).invoke(size)
                    val newSize = size.toSize()
                    val controller = `f$1` as ColorPickerController
                    // The selected point is scaled on each axis separately. A point at (50, 20) on
                    // a 100 x 40 canvas becomes (100, 40) when the canvas grows to 200 x 80.
                    if (newSize != controller.canvasSize) {
                        // Scale the selected point to the new canvas size
                        val selectedPoint = controller.getPrivate("_selectedPoint") as MutableState<Offset>
                        val point = selectedPoint.value as Offset
                        val x = newSize.width * point.x / controller.canvasSize.width
                        val y = newSize.height * point.y / controller.canvasSize.height
                        selectedPoint.value = Offset(x, y)
                        // The canvas size is replaced only after scaling, because the old size is
                        // the divisor in the scale.
                        controller.canvasSize = newSize
                    }
                    // This Boolean makes the bitmap assignment and the f$4 callback run only on
                    // the first non-empty size, until something resets the state to false.
                    val state = `f$3` as MutableState<Boolean>
                    if (!state.value) {
                        controller.wheelBitmap = `f$2` as AndroidImageBitmap
                        (`f$4` as Function1<ColorPickerController, Unit>).invoke(controller)
                        state.value = true
                    }
                }
                Unit
            }
            // Adds one row per list entry, keyed by position. Each row gets the list, the
            // callbacks from f$1 and f$2, the function in f$3 and the second list from f$4.
            8 -> {
                val scope = argument as LazyListScope
                val list = `f$0` as List<*>
                val size = list.size
                val contentType = `GlobalSearchCardRowKt$GlobalSearchCardRow$lambda$1$0$$inlined$items$default$3`(list)
                val function = `f$3` as Function1<*, *>
                val otherList = `f$4` as List<*>
                val function1 = `f$1` as Function3<*, *, *, *>
                val function2 = `f$2` as Function1<*, *>
                val itemContent = `GlobalSearchCardRowKt$GlobalSearchCardRow$lambda$1$0$$inlined$items$default$4`(
                    list,
                    function1,
                    function2,
                    function,
                    otherList,
                )
                val impl = ComposableLambdaImpl(itemContent, true, 802480018)
                (scope as LazyListIntervalContent).items(size, null, contentType, impl)
                Unit
            }
            // Unlike branch 8, this passes a key built from the list and a selector, so rows are
            // keyed by that selector rather than by position while the reorderable state in f$1
            // moves them.
            9 -> {
                val scope = argument as LazyListScope
                val keySelector = `NavTabLayout$$ExternalSyntheticLambda0`(28)
                val list = `f$0` as SnapshotStateList<*>
                val size = list.size
                val key = `CategoryScreenKt$CategoryContent$lambda$3$0$$inlined$items$default$2`(keySelector, list)
                val contentType = `CategoryScreenKt$CategoryContent$lambda$3$0$$inlined$items$default$3`(list)
                val function = `f$3` as Function1<*, *>
                val function1 = `f$4` as Function1<*, *>
                val state = `f$1` as ReorderableLazyListState
                val function2 = `f$2` as Function1<*, *>
                val itemContent = `CategoryScreenKt$CategoryContent$lambda$3$0$$inlined$items$default$4`(
                    list,
                    state,
                    function2,
                    function,
                    function1,
                )
                val impl = ComposableLambdaImpl(itemContent, true, 802480018)
                (scope as LazyListIntervalContent).items(size, key, contentType, impl)
                Unit
            }
            // Walks the UI model in order, emitting a sticky header for each Header and an item
            // for each Item. Keys must be unique in the list, so each error id and manga id pair
            // may appear only once.
            10 -> {
                val scope = argument as LazyListScope
                val state = `f$0` as LibraryUpdateErrorScreenState
                val uiModel = state.uiModel
                val onErrorSelected = `f$1` as Function4<*, *, *, *, *>
                val onClick = `f$2` as Function1<*, *>
                val onClickCover = `f$3` as Function1<*, *>
                val onDelete = `f$4` as Function1<*, *>
                for (model in uiModel) {
                    when (model) {
                        is LibraryUpdateErrorUiModel.Header -> {
                            // A header whose hashCode is 123 gets the key sticky:-errorHeader-123.
                            // The content type "header" lets headers reuse each other's
                            // compositions.
                            val key = "sticky:-errorHeader-" + model.hashCode()
                            val headerContent = ErrorStickyHeader(model, 8)
                            val impl = ComposableLambdaImpl(headerContent, true, 2061850633)
                            (scope as LazyListIntervalContent).stickyHeader(key, "header", impl)
                        }
                        is LibraryUpdateErrorUiModel.Item -> {
                            val error = model.item.error
                            // Error 7 for manga 42 gets the key error-7-42.
                            val key = "error-" + error.errorId + "-" + error.mangaId
                            // Selection mode is read when the list is built, so each item sees the
                            // mode current at that build.
                            val selectionMode = state.selectionMode
                            val itemContent = `SourceFeedScreenKt$$ExternalSyntheticLambda12`(
                                model,
                                selectionMode,
                                onErrorSelected,
                                onClick,
                                onClickCover,
                                onDelete,
                            )
                            val impl = ComposableLambdaImpl(itemContent, true, 997390886)
                            (scope as LazyListIntervalContent).item(key, "item", impl)
                        }
                    }
                }
                Unit
            }
            // Emits keyed related-manga cards, then one last item only while f$1 holds
            // RelatedManga.Loading. f$1 must be null or Loading, and null adds nothing.
            11 -> {
                val scope = argument as LazyListScope
                val keySelector = MangaIdKey(19)
                val list = `f$0` as ArrayList<*>
                val size = list.size
                val key = `RelatedMangasRowKt$RelatedMangaCardRow$lambda$1$0$$inlined$items$default$2`(keySelector, list)
                val contentType = `RelatedMangasRowKt$RelatedMangaCardRow$lambda$1$0$$inlined$items$default$3`(list)
                val recommendsLambda = `f$2` as `RecommendsScreen$$ExternalSyntheticLambda4`
                val function = `f$3` as Function1<*, *>
                val function1 = `f$4` as Function1<*, *>
                val itemContent = `RelatedMangasRowKt$RelatedMangaCardRow$lambda$1$0$$inlined$items$default$4`(
                    list,
                    recommendsLambda,
                    function,
                    function1,
                )
                val impl = ComposableLambdaImpl(itemContent, true, 802480018)
                (scope as LazyListIntervalContent).items(size, key, contentType, impl)
                if ((`f$1` as RelatedManga.Loading?) != null) {
                    scope.item(content = `ComposableSingletons$RelatedMangasRowKt`.`_lambda$_226569995`)
                }
                Unit
            }
            // Builds an observer from the bridge, the callback, the context and the state, and
            // adds it to the owner's lifecycle. It returns an object that holds both the owner and
            // that observer.
            12 -> {
                val context = `f$4` as Context
                val state = `f$3` as MutableState<*>
                val bridge = `f$1` as AnkiDroidBridge
                val function = `f$2` as Function1<*, *>
                val observer = `SettingsDictionaryScreen$$ExternalSyntheticLambda45`(bridge, function, context, state)
                val owner = `f$0` as LifecycleOwner
                owner.lifecycle.addObserver(observer)
                `SettingsDictionaryScreen$getAnkiGroup$lambda$10$0$$inlined$onDispose$1`(owner, observer)
            }
            // In selection mode a click toggles the manga's selection. Otherwise the last
            // MigrationListScreen in the navigator's items decides the outcome. If one exists, it
            // receives the pair of the migrating manga id and the clicked manga id, and the
            // navigator pops back to it. If none exists, the search model opens its migrate
            // dialog.
            13 -> {
                val manga = argument as Manga
                if (((`f$3` as MutableState<*>).value as BulkFavoriteScreenModel.State).selectionMode) {
                    (`f$0` as BulkFavoriteScreenModel).toggleSelection(manga, null)
                } else {
                    val navigator = `f$1` as Navigator
                    val screen = navigator.items.filterIsInstance<MigrationListScreen>().lastOrNull()
                    val mangaId = (`f$2` as MigrateSearchScreen).mangaId
                    if (screen == null) {
                        (`f$4` as MigrateSearchScreenModel).setMigrateDialog(mangaId, manga)
                    } else {
                        // The override is set before popping, so the list screen already holds the
                        // choice when it shows again.
                        screen.matchOverride = Pair(mangaId, manga.id)
                        navigator.popUntil(IsMigrationListScreen(24))
                    }
                }
                Unit
            }
            // When the state reports selection mode, a click pushes the manga's screen. Otherwise
            // the follows model's block is launched with launchIO in the captured scope, with the
            // manga and the haptic feedback.
            14 -> {
                val manga = argument as Manga
                if (((`f$3` as MutableState<*>).value as BulkFavoriteScreenModel.State).selectionMode) {
                    val id = manga.id
                    val screen = MangaScreen(id, 4)
                    (`f$0` as Navigator).push(screen)
                } else {
                    val model = `f$1` as MangaDexFollowsScreenModel
                    val feedback = `f$4` as HapticFeedback
                    val block = `MangaDexFollowsScreen$Content$5$2$1$1`(model, manga, feedback, null)
                    (`f$2` as CoroutineScope).launchIO(block)
                }
                Unit
            }
            else -> {
                // Every selector outside 0 through 14 lands here: one item per recommendation
                // source, in the map's iteration order.
                val scope = argument as LazyListScope
                val results = `f$0` as PersistentMap<RecommendationPagingSource, RecommendationItemResult>
                for ((key, value) in results.entries) {
                    // Key is the fully qualified class name, the source name and the category
                    // resource id: a class a.Foo named Bar with id 5 gives a.Foo-Bar-5. Two
                    // sources matching on all three would share a key.
                    val itemKey = key::class.java.name + "-" + key.name + "-" + key.category.resourceId
                    // The captured callbacks are cast again on each entry, but they are the same
                    // for every iteration.
                    val recommendsLambda = `f$2` as `RecommendsScreen$$ExternalSyntheticLambda4`
                    val function = `f$3` as Function1<*, *>
                    val function1 = `f$4` as Function1<*, *>
                    val function2 = `f$1` as Function1<*, *>
                    val itemContent = BrowserActionOrSourceRow(
                        key,
                        function2,
                        value,
                        recommendsLambda,
                        function,
                        function1,
                        10,
                    )
                    scope.item(key = itemKey, content = ComposableLambdaImpl(itemContent, true, -1247191527))
                }
                Unit
            }
        }
    }
}
