/*
 * Writes a Boolean under the READER_SHOW_CHARACTERS key, replacing any earlier stored value.
 */
package com.dorrotix.chimareader.data

import androidx.datastore.preferences.core.MutablePreferences

internal fun MutablePreferences.setReaderShowCharacters(value: Boolean) {
    set(NovelReaderSettings.PreferencesKeys.READER_SHOW_CHARACTERS, value)
}
