package com.dorrotix.chimareader.data

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Maps each preferences snapshot to a Theme; every collect re-subscribes to the source flow.
 */
public class NovelReaderSettingsSpecialInlinedMap1(
  private val thisUnsafeTransformInlined: Flow<Preferences>,
) : Flow<Theme> {
  override suspend fun collect(collector: FlowCollector<Theme>) {
    thisUnsafeTransformInlined.collect(NovelReaderSettingsSpecialInlinedMap1Collector(collector))
  }
}
