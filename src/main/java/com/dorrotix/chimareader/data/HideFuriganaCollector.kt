/*
 * Converts each preferences snapshot into the hide furigana flag for the wrapped collector;
 * HideFuriganaFlow creates one per collection, and every snapshot yields one emit.
 */
package com.dorrotix.chimareader.data

import androidx.datastore.preferences.core.Preferences
import com.dorrotix.chimareader.data.NovelReaderSettings.PreferencesKeys
import kotlinx.coroutines.flow.FlowCollector

public class HideFuriganaCollector(
  private val collector: FlowCollector<Boolean>,
) : FlowCollector<Preferences> {
  override suspend fun emit(value: Preferences) {
    // A missing key reads as false, so furigana is not hidden until set.
    return collector.emit(
        value[PreferencesKeys.READER_HIDE_FURIGANA] ?: false
      )
  }
}
