/*
 * Shorthands for starting coroutines on the IO dispatcher and for switching to the main thread.
 */
package tachiyomi.core.common.util.lang

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The job is a child of this scope, so cancelling the scope cancels it, and an uncaught failure
 * propagates to the scope.
 */
fun CoroutineScope.launchIO(block: suspend CoroutineScope.() -> Unit): Job =
    launch(Dispatchers.IO, block = block)

/** Runs [block] on the IO dispatcher to its end, even when this scope is cancelled. */
fun CoroutineScope.launchNonCancellable(block: suspend CoroutineScope.() -> Unit): Job =
    launch(Dispatchers.IO + NonCancellable, CoroutineStart.DEFAULT, block)

/**
 * Suspends the caller until block finishes on the main thread, then returns its result there.
 */
suspend fun <T> withUIContext(block: suspend CoroutineScope.() -> T): T =
    withContext(Dispatchers.Main, block)
