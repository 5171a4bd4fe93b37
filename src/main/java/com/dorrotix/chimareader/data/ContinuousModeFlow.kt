/*
 * Wraps the source so that collecting it runs the source's collection through a
 * ContinuousModeCollector; nothing is buffered and repeated values are not filtered.
 */
package com.dorrotix.chimareader.data

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Maps each preferences snapshot to CONTINUOUS_MODE; every collect re-subscribes to the source
 * flow.
 */
public class ContinuousModeFlow(
  private val flow: Flow<Preferences>,
) : Flow<Boolean> {
  override suspend fun collect(collector: FlowCollector<Boolean>) {
    flow.collect(ContinuousModeCollector(collector))
  }
}
