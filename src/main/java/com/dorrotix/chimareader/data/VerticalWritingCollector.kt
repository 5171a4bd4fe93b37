/*
 * Turns each Preferences snapshot into the vertical-writing flag and forwards that Boolean to the
 * wrapped collector.
 */
package com.dorrotix.chimareader.data

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

internal class VerticalWritingCollector(private val collector: FlowCollector<Boolean>) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        // A snapshot without VERTICAL_WRITING yields true.
        collector.emit(value[NovelReaderSettings.PreferencesKeys.VERTICAL_WRITING] ?: true)
    }
}
