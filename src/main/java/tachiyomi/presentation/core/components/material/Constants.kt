/*
 * Fixed spacing steps from 4dp to 32dp, reached through MaterialTheme.padding or a new Padding.
 */
package tachiyomi.presentation.core.components.material

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material3.MaterialTheme
import androidx.compose.ui.unit.dp

class Padding {
    val extraLarge = 32.dp
    val large = 24.dp
    val medium = 16.dp
    val small = 8.dp
    val extraSmall = 4.dp
}

/**
 * Each read builds a new Padding holding the same constant values.
 */
val MaterialTheme.padding: Padding
    get() = Padding()

/**
 * 8dp at the top only.
 */
val topSmallPaddingValues = PaddingValues(top = Padding().small)
