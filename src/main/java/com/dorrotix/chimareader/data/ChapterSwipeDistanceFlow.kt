/*
 * Wraps the source so that collecting it runs the source's collection through a
 * ChapterSwipeDistanceCollector. Values pass straight through, one per snapshot, and repeats are
 * not filtered.
 */
package com.dorrotix.chimareader.data

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Maps each preferences snapshot to CHAPTER_SWIPE_DISTANCE; every collect re-subscribes to the
 * source flow.
 */
public class ChapterSwipeDistanceFlow(
  private val flow: Flow<Preferences>,
) : Flow<Int> {
  override suspend fun collect(collector: FlowCollector<Int>) {
    flow.collect(ChapterSwipeDistanceCollector(collector))
  }
}
