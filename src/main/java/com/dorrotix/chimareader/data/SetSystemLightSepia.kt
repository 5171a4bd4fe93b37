/*
 * Writes a Boolean under the SYSTEM_LIGHT_SEPIA key, replacing any earlier stored value.
 */
package com.dorrotix.chimareader.data

import androidx.datastore.preferences.core.MutablePreferences

internal fun MutablePreferences.setSystemLightSepia(value: Boolean) {
    set(NovelReaderSettings.PreferencesKeys.SYSTEM_LIGHT_SEPIA, value)
}
