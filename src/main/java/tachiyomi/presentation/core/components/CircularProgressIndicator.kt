/*
 * Picks between an indeterminate and a determinate Material spinner by reading the progress lambda
 * once per composition.
 */
package tachiyomi.presentation.core.components

import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable

/** Spins while [progress] is 0, then shows how far it has come. */
@Composable
fun CombinedCircularProgressIndicator(progress: () -> Float) {
    // Only exactly 0f counts as not started; even a tiny value such as 0.001f switches to the
    // determinate form.
    if (progress() == 0f) {
        CircularProgressIndicator()
    } else {
        CircularProgressIndicator(progress = progress)
    }
}
