/*
 * Exposes private fields of Compose's InfiniteTransition and of WorkManager's Processor and
 * WorkForegroundUpdater as extension properties, and wraps a few library-internal functions as
 * plain calls. Every property looks its field up by name through the private field helper, makes
 * it accessible, and reads or writes it on each access, so nothing is cached. A renamed field
 * fails with NoSuchFieldException at first use. The helper's owner defaults to the receiver's
 * runtime class, and getDeclaredField sees only fields declared on that exact class, not on its
 * superclasses.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package eu.kanade.presentation.browse

import android.content.Context
import android.os.PowerManager
import androidx.compose.animation.core.InfiniteTransition
import androidx.compose.material3.internal.DraggableAnchors
import androidx.compose.runtime.MutableState
import androidx.work.impl.Processor
import androidx.work.impl.WorkerWrapper
import androidx.work.impl.foreground.ForegroundProcessor
import androidx.work.impl.model.WorkSpec
import androidx.work.impl.model.WorkSpecDao
import androidx.work.impl.model.generationalId
import androidx.work.impl.utils.WorkForegroundUpdater
import androidx.work.impl.utils.newWakeLock

// Library members that FeedScreenAction's library-code branches (1, 2, 4) name, under those names: the
// libraries keep them private, so they are read and written by reflection.

private fun Any.field(name: String, owner: Class<*> = javaClass) = owner.getDeclaredField(name).apply { isAccessible = true }

/**
 * `this$0` is the JVM field that holds an inner class's enclosing instance, so reading it yields
 * the InfiniteTransition that owns this animation state.
 */
internal val InfiniteTransition.TransitionAnimationState<*, *>.`this$0`: InfiniteTransition
    get() = field("this\$0").get(this) as InfiniteTransition

/**
 * The value lives in a MutableState held by the delegate field, so get and set go through that
 * state's value, and a write is seen by snapshot readers like any other state write.
 */
internal var InfiniteTransition.refreshChildNeeded: Boolean
    get() = (field("refreshChildNeeded\$delegate").get(this) as MutableState<Boolean>).value
    set(value) { (field("refreshChildNeeded\$delegate").get(this) as MutableState<Boolean>).value = value }

/**
 * A plain boolean field, accessed with getBoolean and setBoolean, so there is no boxing and no
 * snapshot notification on a write.
 */
internal var InfiniteTransition.TransitionAnimationState<*, *>.startOnTheNextFrame: Boolean
    get() = field("startOnTheNextFrame").getBoolean(this)
    set(value) = field("startOnTheNextFrame").setBoolean(this, value)

/** material3's anchors name the check hasAnchorFor. */
internal fun <T> DraggableAnchors<T>.hasPositionFor(value: T) = hasAnchorFor(value)

internal val WorkForegroundUpdater.mWorkSpecDao get() = field("mWorkSpecDao").get(this) as WorkSpecDao
internal val WorkForegroundUpdater.mForegroundProcessor get() = field("mForegroundProcessor").get(this) as ForegroundProcessor
/**
 * The lock object is returned untyped, and a null field throws NullPointerException here.
 */
internal val Processor.mLock get() = field("mLock").get(this)!!
internal val Processor.mAppContext get() = field("mAppContext").get(this) as Context
/**
 * Field.get returns the processor's own map object, so changes made through it change the
 * processor's state directly.
 */
internal val Processor.mEnqueuedWorkMap get() = field("mEnqueuedWorkMap").get(this) as MutableMap<String, WorkerWrapper>
internal val Processor.mForegroundWorkMap get() = field("mForegroundWorkMap").get(this) as MutableMap<String, WorkerWrapper>
/**
 * The setter accepts null, which clears the processor's held wake lock.
 */
internal var Processor.mForegroundLock: PowerManager.WakeLock?
    get() = field("mForegroundLock").get(this) as PowerManager.WakeLock?
    set(value) = field("mForegroundLock").set(this, value)

/** The processor's foreground wake lock, under the tag the processor gives it. */
internal object ForegroundWakeLocks {
    // The member takes one argument, so this two-argument call resolves to the imported top-level
    // newWakeLock rather than recursing.
    fun newWakeLock(context: Context) = newWakeLock(context, "ProcessorForegroundLck")
}

internal object WorkSpecIds {
    /**
     * Exposes the library-internal generationalId() extension as an ordinary function.
     */
    fun generationalId(workSpec: WorkSpec) = workSpec.generationalId()
}
