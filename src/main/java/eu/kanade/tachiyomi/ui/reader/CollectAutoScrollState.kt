/*
 * Runs the auto-scroll loop only when the pair's Boolean is true, treating the number as seconds;
 * repeatOnLifecycle cancels it below STARTED and restarts it afterwards.
 */
package eu.kanade.tachiyomi.ui.reader

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

internal suspend fun collectAutoScrollState(
    activity: ReaderActivity,
    state: Pair<Number, Boolean>,
) {
    val autoScrollInterval = state.first.toDouble()
    val autoScrollActive = state.second

    if (autoScrollActive) {
        activity.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
            autoScrollLoop(activity, autoScrollInterval)
        }
    }
}
