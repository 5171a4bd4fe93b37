/*
 * Holds a shared empty column body that ReaderScreen uses when the host passes no content.
 */
package com.dorrotix.chimareader.ui.reader

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable

object ReaderScreenSlots {
  /**
   * Empty ColumnScope content that captures no state, kept as one shared instance.
   */
  internal val emptyColumn: @Composable ColumnScope.() -> Unit = {}
}
