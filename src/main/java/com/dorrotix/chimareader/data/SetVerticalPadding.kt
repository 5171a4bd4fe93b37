/*
 * Writes the vertical padding Int under the VERTICAL_PADDING key as given, with no range check.
 */
package com.dorrotix.chimareader.data

import androidx.datastore.preferences.core.MutablePreferences
import com.dorrotix.chimareader.data.NovelReaderSettings.PreferencesKeys

internal fun MutablePreferences.setVerticalPadding(value: Int) {
  this[PreferencesKeys.VERTICAL_PADDING] = value
}
