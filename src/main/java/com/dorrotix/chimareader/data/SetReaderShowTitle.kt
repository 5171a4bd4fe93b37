/*
 * Writes a Boolean under the READER_SHOW_TITLE key, replacing any earlier stored value.
 */
package com.dorrotix.chimareader.data

import androidx.datastore.preferences.core.MutablePreferences

internal fun MutablePreferences.setReaderShowTitle(value: Boolean) {
    set(NovelReaderSettings.PreferencesKeys.READER_SHOW_TITLE, value)
}
