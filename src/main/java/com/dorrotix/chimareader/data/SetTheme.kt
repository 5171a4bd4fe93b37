/*
 * Writes a Theme under the THEME key as its constant name, which ThemeCollector reads back through
 * valueOf.
 */
package com.dorrotix.chimareader.data

import androidx.datastore.preferences.core.MutablePreferences
import com.dorrotix.chimareader.data.NovelReaderSettings.PreferencesKeys

internal fun MutablePreferences.setTheme(value: Theme) {
  this[PreferencesKeys.THEME] = value.name
}
