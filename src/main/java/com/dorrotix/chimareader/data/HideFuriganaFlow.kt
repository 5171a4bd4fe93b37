/*
 * Wraps the source so that collecting it runs the source's collection through a
 * HideFuriganaCollector; nothing is buffered and repeats are not filtered.
 */
package com.dorrotix.chimareader.data

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Maps each preferences snapshot to READER_HIDE_FURIGANA; every collect re-subscribes to the
 * source.
 */
public class HideFuriganaFlow(
  private val flow: Flow<Preferences>,
) : Flow<Boolean> {
  override suspend fun collect(collector: FlowCollector<Boolean>) {
    flow.collect(HideFuriganaCollector(collector))
  }
}
