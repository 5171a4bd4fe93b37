/*
 * Writes a Theme under the UI_THEME preference key, stored as its enum constant name.
 */
package com.dorrotix.chimareader.data

import androidx.datastore.preferences.core.MutablePreferences
import com.dorrotix.chimareader.data.NovelReaderSettings.PreferencesKeys

internal fun MutablePreferences.setUiTheme(value: Theme) {
  this[PreferencesKeys.UI_THEME] = value.name
}
