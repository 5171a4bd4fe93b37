/*
 * Writes the Boolean vertical writing flag under the VERTICAL_WRITING preference key, unchanged.
 */
package com.dorrotix.chimareader.data

import androidx.datastore.preferences.core.MutablePreferences
import com.dorrotix.chimareader.data.NovelReaderSettings.PreferencesKeys

internal fun MutablePreferences.setVerticalWriting(value: Boolean) {
  this[PreferencesKeys.VERTICAL_WRITING] = value
}
