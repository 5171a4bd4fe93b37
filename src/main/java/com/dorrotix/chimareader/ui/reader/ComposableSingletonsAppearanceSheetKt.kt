package com.dorrotix.chimareader.ui.reader

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/**
 * Label and slot lambdas for the appearance sheet. None captures state, so each one shared
 * instance serves every composition.
 */
object `ComposableSingletons$AppearanceSheetKt` {
  /**
   * Empty column content that draws nothing when passed as a slot.
   */
  internal val `lambda$_1681080097`: @Composable ColumnScope.() -> Unit = {}

  internal val `lambda$1913365100`: @Composable () -> Unit = { Text(text = "System") }

  internal val `lambda$449633123`: @Composable () -> Unit = { Text(text = "Light") }

  internal val `lambda$_2045539996`: @Composable () -> Unit = { Text(text = "Dark") }

  internal val `lambda$_245745819`: @Composable () -> Unit = { Text(text = "Sepia") }

  internal val `lambda$_1330452061`: @Composable () -> Unit = { Text(text = "Paginated") }

  internal val `lambda$772391130`: @Composable () -> Unit = { Text(text = "Continuous") }

  internal val `lambda$_1166579011`: @Composable () -> Unit = { Text(text = "Font Family") }

  /**
   * RowScope receiver, so this fits a row content slot.
   */
  internal val `lambda$702119294`: @Composable (RowScope.() -> Unit) = { Text(text = "Delete Font") }

  internal val `lambda$952258972`: @Composable () -> Unit = { Text(text = "Vertical") }

  internal val `lambda$2043136851`: @Composable () -> Unit = { Text(text = "Horizontal") }
}
