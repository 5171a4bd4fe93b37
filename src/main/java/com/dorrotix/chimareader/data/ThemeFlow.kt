/*
 * Exposes a Preferences flow as a Theme flow, and each collect collects the source through a new
 * ThemeCollector.
 */
package com.dorrotix.chimareader.data

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

public class ThemeFlow(
  private val flow: Flow<Preferences>,
) : Flow<Theme> {
  override suspend fun collect(collector: FlowCollector<Theme>) {
    flow.collect(ThemeCollector(collector))
  }
}
