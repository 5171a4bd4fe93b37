package com.dorrotix.chimareader.data

import androidx.datastore.preferences.core.Preferences
import com.dorrotix.chimareader.data.NovelReaderSettings.PreferencesKeys
import kotlinx.coroutines.flow.FlowCollector

public class NovelReaderSettingsSpecialInlinedMap12Collector(
  private val thisUnsafeFlow: FlowCollector<Int>,
) : FlowCollector<Preferences> {
  override suspend fun emit(value: Preferences) {
    // A missing key yields 96; a stored value, even zero, is passed through unchanged.
    return thisUnsafeFlow.emit(
        value[PreferencesKeys.CHAPTER_SWIPE_DISTANCE] ?: 96
      )
  }
}
