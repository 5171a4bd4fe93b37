/*
 * Converts each preferences snapshot into the chapter swipe distance and passes it to the wrapped
 * collector; ChapterSwipeDistanceFlow creates one for every collection.
 */
package com.dorrotix.chimareader.data

import androidx.datastore.preferences.core.Preferences
import com.dorrotix.chimareader.data.NovelReaderSettings.PreferencesKeys
import kotlinx.coroutines.flow.FlowCollector

public class ChapterSwipeDistanceCollector(
  private val collector: FlowCollector<Int>,
) : FlowCollector<Preferences> {
  override suspend fun emit(value: Preferences) {
    // A missing key yields 96; a stored value, even zero, is passed through unchanged.
    return collector.emit(
        value[PreferencesKeys.CHAPTER_SWIPE_DISTANCE] ?: 96
      )
  }
}
