/*
 * Holds fixed composable lambdas that render the appearance sheet's option labels as plain text;
 * each is created once as a stored value, so callers can pass the same instance rather than build
 * a new lambda.
 */
package com.dorrotix.chimareader.ui.reader

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

object AppearanceSheetLabels {
  /**
   * Draws nothing; its ColumnScope receiver lets it fill a slot that expects column content.
   */
  internal val emptyColumn: @Composable ColumnScope.() -> Unit = {}

  internal val systemLabel: @Composable () -> Unit = { Text(text = "System") }

  internal val lightLabel: @Composable () -> Unit = { Text(text = "Light") }

  internal val darkLabel: @Composable () -> Unit = { Text(text = "Dark") }

  internal val sepiaLabel: @Composable () -> Unit = { Text(text = "Sepia") }

  internal val paginatedLabel: @Composable () -> Unit = { Text(text = "Paginated") }

  internal val continuousLabel: @Composable () -> Unit = { Text(text = "Continuous") }

  internal val fontFamilyLabel: @Composable () -> Unit = { Text(text = "Font Family") }

  /**
   * Unlike the other labels, it takes a RowScope receiver, so it matches slots typed for row
   * content.
   */
  internal val deleteFontLabel: @Composable (RowScope.() -> Unit) = { Text(text = "Delete Font") }

  internal val verticalLabel: @Composable () -> Unit = { Text(text = "Vertical") }

  internal val horizontalLabel: @Composable () -> Unit = { Text(text = "Horizontal") }
}
