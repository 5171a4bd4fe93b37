/*
 * Lays out a tab title, followed by a Material badge holding the count when one is given.
 */
package tachiyomi.presentation.core.components.material

import androidx.compose.foundation.layout.Row
import androidx.compose.material3.Badge
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment

/** A tab's title, with a badge when [badgeCount] is given. */
@Composable
fun TabText(text: String, badgeCount: Int? = null) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        Text(text = text)
        // A count of 0 still shows a badge reading 0; only null hides it.
        if (badgeCount != null) {
            Badge { Text(text = "$badgeCount") }
        }
    }
}
