/*
 * Bundles several unrelated no-argument callbacks in one class: invoke switches on classId and
 * casts the four untyped arguments to the types that branch expects. A caller must pair each
 * classId with arguments of matching types and order, or a cast throws ClassCastException when the
 * callback runs rather than when it is built. The branches cover a saved-search choice, an
 * infinite animation update, bottom sheet dismissal, swipe state creation, moving WorkManager work
 * to the foreground, a duplicate-manga confirmation, search submission, clipboard copy and
 * autocomplete text submission.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "INVISIBLE_SETTER")

package eu.kanade.presentation.browse

import android.content.Context
import android.content.Intent
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.InfiniteRepeatableSpec
import androidx.compose.animation.core.InfiniteTransition
import androidx.compose.animation.core.TargetBasedAnimation
import androidx.compose.animation.core.VectorConverter
import androidx.compose.material3.internal.DraggableAnchors as DefaultDraggableAnchors
import androidx.compose.material3.SheetState
import androidx.compose.material3.SheetValue
import androidx.compose.material3.SwipeToDismissBoxState
import androidx.compose.material3.SwipeToDismissBoxValue
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusOwner
import androidx.compose.ui.focus.FocusOwnerImpl
import androidx.compose.ui.platform.DelegatingSoftwareKeyboardController
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.Density
import androidx.work.ForegroundInfo
import androidx.work.Logger
import androidx.work.impl.Processor
import androidx.work.impl.WorkerWrapper
import androidx.work.impl.foreground.SystemForegroundDispatcher
import androidx.work.impl.foreground.SystemForegroundService
import androidx.work.impl.model.WorkSpec
import eu.kanade.presentation.browse.ForegroundWakeLocks as WakeLocks
import androidx.work.impl.utils.WorkForegroundUpdater
import eu.kanade.presentation.browse.WorkSpecIds as IntPair
import eu.kanade.tachiyomi.source.CatalogueSource
import eu.kanade.tachiyomi.ui.browse.BulkFavoriteScreenModel
import eu.kanade.tachiyomi.ui.browse.source.browse.`AutoCompleteTextField$submit`
import eu.kanade.tachiyomi.util.system.copyToClipboard
import kotlinx.collections.immutable.ImmutableList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import tachiyomi.domain.manga.model.Manga
import tachiyomi.domain.source.model.SavedSearch
import java.util.UUID

/**
 * Callbacks selected by [classId].
 */
@Suppress("UNCHECKED_CAST")
class FeedScreenAction(
    val classId: Int,
    val arg0: Any?,
    val arg1: Any?,
    val arg2: Any?,
    val arg3: Any?,
) : Function0<Any?> {
    /**
     * Takes the MutableState as its second parameter but stores it as arg2, so arg0, arg1 and arg3
     * keep their positions.
     */
    constructor(
        classId: Int,
        state: MutableState<*>,
        arg0: Any?,
        arg1: Any?,
        arg3: Any?,
    ) : this(classId, arg0, arg1, state, arg3)

    override fun invoke(): Any? {
        when (classId) {
            // Resolves the index held in arg2 against the saved-search list in arg3, then passes
            // the result with the source in arg1 to the callback in arg0. A null index yields a
            // null search; index 1 picks the list's second entry, which may itself be null.
            0 -> {
                var search: SavedSearch? = null
                val value = (arg2 as MutableState<Int?>).value
                if (value != null) {
                    // An index outside the list fails the lookup with IndexOutOfBoundsException.
                    search = (arg3 as ImmutableList<SavedSearch?>)[value]
                }
                (arg0 as (CatalogueSource, SavedSearch?) -> Unit).invoke(arg1 as CatalogueSource, search)
                return Unit
            }
            1 -> {
                // Updates a running infinite transition's child state to the new start value in
                // arg0 and end value in arg2.
                val state = arg1 as InfiniteTransition.TransitionAnimationState<Float, AnimationVector1D>
                val initialValue = state.initialValue
                val start = arg0 as Float
                val end = arg2 as Float
                // Nothing is reset when both values already match, so repeated calls with
                // unchanged values leave the running animation alone.
                if (!start.equals(initialValue) || !end.equals(state.targetValue)) {
                    state.initialValue = start
                    state.targetValue = end
                    val spec = arg3 as InfiniteRepeatableSpec<Float>
                    // The animation is rebuilt from the repeatable spec in arg3. The parent
                    // transition is then flagged to refresh its children, and this state is marked
                    // unfinished and set to start on the next frame.
                    state.animation = TargetBasedAnimation(spec, Float.VectorConverter, start, end, null)
                    val transition = state.`this$0`
                    transition.refreshChildNeeded = true
                    state.isFinished = false
                    state.startOnTheNextFrame = true
                }
                return Unit
            }
            2 -> {
                val state = arg0 as SheetState
                val scope = arg1 as CoroutineScope
                // An expanded sheet that also has a partially expanded anchor is stepped down
                // instead of dismissed. In that case arg2 animates to 0 and the sheet partially
                // expands in two independent coroutines, and the dismiss callback is not called.
                if (state.currentValue == SheetValue.Expanded) {
                    val anchors = state.anchoredDraggableState.anchors
                    if ((anchors as DefaultDraggableAnchors<SheetValue>).hasPositionFor(SheetValue.PartiallyExpanded)) {
                        val animatable = arg2 as Animatable<Float, AnimationVector1D>
                        scope.launch { animatable.animateTo(0f) }
                        scope.launch { state.partialExpand() }
                        return Unit
                    }
                }
                // In every other case the sheet is hidden, and the dismiss callback in arg3 runs
                // only once that hide job has completed.
                val job: Job = scope.launch { state.hide() }
                val onDismissRequest = arg3 as () -> Unit
                // invokeOnCompletion also fires when the job is cancelled or fails, so the
                // callback runs even if hiding is interrupted.
                job.invokeOnCompletion { onDismissRequest() }
                return Unit
            }
            3 -> {
                // Builds and returns a new swipe-to-dismiss state from the initial value, density,
                // confirm check and threshold function held in the four arguments.
                val confirmValueChange = arg2 as (SwipeToDismissBoxValue) -> Boolean
                val positionalThreshold = arg3 as (Float) -> Float
                val value = arg0 as SwipeToDismissBoxValue
                val density = arg1 as Density
                return SwipeToDismissBoxState(value, density, confirmValueChange, positionalThreshold)
            }
            4 -> {
                // Moves the worker with the given id to the foreground using the ForegroundInfo in
                // arg2, then asks the foreground service to post its notification.
                val updater = arg0 as WorkForegroundUpdater
                val uuid = arg1 as UUID
                val info = arg2 as ForegroundInfo
                val context = arg3 as Context
                val workSpecId = uuid.toString()
                val workSpec: WorkSpec? = updater.mWorkSpecDao.getWorkSpec(workSpecId)
                // A missing or already finished work spec throws IllegalStateException before any
                // lock is taken or service is called.
                if (workSpec == null || workSpec.state.isFinished) {
                    throw IllegalStateException(
                        "Calls to setForegroundAsync() must complete before a ListenableWorker signals completion of work by returning an instance of Result.",
                    )
                }
                val processor = updater.mForegroundProcessor as Processor
                // Under the processor's lock, the worker moves from the enqueued map to the
                // foreground map only if it is still enqueued; otherwise only the notify intent
                // below is sent.
                synchronized(processor.mLock) {
                    Logger.get().info(Logger.tagWithPrefix("Processor"), "Moving WorkSpec ($workSpecId) to the foreground")
                    val wrapper = processor.mEnqueuedWorkMap.remove(workSpecId) as WorkerWrapper?
                    if (wrapper != null) {
                        // A wake lock is created and acquired only if the processor holds none, so
                        // later moves reuse the one already held.
                        if (processor.mForegroundLock == null) {
                            val wakeLock = WakeLocks.newWakeLock(processor.mAppContext)
                            processor.mForegroundLock = wakeLock
                            wakeLock.acquire()
                        }
                        processor.mForegroundWorkMap.put(workSpecId, wrapper)
                        val intent = SystemForegroundDispatcher.createStartForegroundIntent(
                            processor.mAppContext,
                            IntPair.generationalId(wrapper.workSpec),
                            info,
                        )
                        processor.mAppContext.startForegroundService(intent)
                    }
                }
                // This notify intent is sent whether or not a wrapper was found. It carries the
                // notification id, service type, notification and the spec's id and generation,
                // and the branch returns null rather than Unit.
                val id = IntPair.generationalId(workSpec)
                val intent = Intent(context, SystemForegroundService::class.java)
                intent.action = "ACTION_NOTIFY"
                intent.putExtra("KEY_NOTIFICATION_ID", info.notificationId)
                intent.putExtra("KEY_FOREGROUND_SERVICE_TYPE", info.foregroundServiceType)
                intent.putExtra("KEY_NOTIFICATION", info.notification)
                intent.putExtra("KEY_WORKSPEC_ID", id.workSpecId)
                intent.putExtra("KEY_GENERATION", id.generation)
                context.startService(intent)
                return null
            }
            5 -> {
                // In selection mode arg1 runs first; in both modes the manga from the duplicate
                // dialog in arg3 is then passed to arg2.
                if ((arg0 as BulkFavoriteScreenModel.State).selectionMode) {
                    (arg1 as () -> Unit).invoke()
                }
                val manga: Manga = (arg3 as BulkFavoriteScreenModel.Dialog.AddDuplicateManga).manga
                (arg2 as (Manga) -> Unit).invoke(manga)
                return Unit
            }
            6 -> {
                val query = arg0 as String
                // A blank query, empty or only whitespace, returns without submitting or touching
                // focus.
                if (query.isBlank()) {
                    return Unit
                }
                (arg1 as (String) -> Unit).invoke(query)
                // After submitting, focus is cleared, the keyboard is hidden when a controller was
                // given, and focus then moves to the next element.
                val owner = arg2 as FocusOwner
                owner.clearFocus()
                val controller = arg3 as DelegatingSoftwareKeyboardController?
                controller?.hide()
                (owner as FocusOwnerImpl).moveFocus(FocusDirection.Next, true)
                return Unit
            }
            7 -> {
                // Joins the three string states in the order arg2, arg1, arg3, which is not
                // argument order, and copies the result under the label Worker info.
                val info = (arg2 as MutableState<String>).value +
                    (arg1 as MutableState<String>).value +
                    (arg3 as MutableState<String>).value
                (arg0 as Context).copyToClipboard("Worker info", info)
                return Unit
            }
            else -> {
                // Any other classId puts the text from arg0 into the field state in arg2 with the
                // cursor at its end, so "abc" gives TextRange(3, 3). It then submits through the
                // autocomplete submit function with the callback in arg1 and the focus owner in
                // arg3.
                val text = arg0 as String
                val length = text.length
                val value = TextFieldValue(text, TextRange(length, length))
                val state = arg2 as MutableState<TextFieldValue>
                state.value = value
                `AutoCompleteTextField$submit`(arg1 as (Any?) -> Unit, arg3 as FocusOwner, state)
                return Unit
            }
        }
    }
}
