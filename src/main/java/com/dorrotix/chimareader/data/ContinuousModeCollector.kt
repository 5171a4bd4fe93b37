/*
 * Converts each preferences snapshot into the continuous mode flag for the wrapped collector;
 * ContinuousModeFlow creates one per collection, and every snapshot yields one emit.
 */
package com.dorrotix.chimareader.data

import androidx.datastore.preferences.core.Preferences
import com.dorrotix.chimareader.data.NovelReaderSettings.PreferencesKeys
import kotlinx.coroutines.flow.FlowCollector

public class ContinuousModeCollector(
  private val collector: FlowCollector<Boolean>,
) : FlowCollector<Preferences> {
  override suspend fun emit(value: Preferences) {
    // A missing key reads as false, so continuous mode starts off until explicitly stored.
    return collector.emit(
        value[PreferencesKeys.CONTINUOUS_MODE] ?: false
      )
  }
}
