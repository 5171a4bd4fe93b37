/*
 * Turns each emitted Preferences into one Theme and forwards it to the wrapped collector.
 */
package com.dorrotix.chimareader.data

import androidx.datastore.preferences.core.Preferences
import com.dorrotix.chimareader.data.NovelReaderSettings.PreferencesKeys
import kotlinx.coroutines.flow.FlowCollector

public class ThemeCollector(
  private val collector: FlowCollector<Theme>,
) : FlowCollector<Preferences> {
  override suspend fun emit(value: Preferences) {
    // A missing key falls back to SYSTEM, and a stored name that matches no constant makes valueOf
    // throw.
    return collector.emit(
        Theme.valueOf(value[PreferencesKeys.THEME] ?: Theme.SYSTEM.name)
      )
  }
}
