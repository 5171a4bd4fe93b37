/*
 * Adapts a Preferences flow into a String flow; each collect wraps the downstream collector in
 * SelectedFontCollector, which does the mapping.
 */
package com.dorrotix.chimareader.data

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class SelectedFontFlow(private val flow: Flow<Preferences>) : Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        flow.collect(SelectedFontCollector(collector))
    }
}
