package com.dorrotix.chimareader.ui.reader

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable

object `ComposableSingletons$ReaderScreenKt` {
  /**
   * Empty ColumnScope content that captures no state, kept as one shared instance.
   */
  internal val `lambda$714982128`: @Composable ColumnScope.() -> Unit = {}
}
