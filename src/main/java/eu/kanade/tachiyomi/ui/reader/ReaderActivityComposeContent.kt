/*
 * Renders one composable section of the activity for the given state: classId 0 or 1 draws
 * AppBars, and any other value draws ContentOverlay.
 */
package eu.kanade.tachiyomi.ui.reader

import androidx.compose.runtime.Composable

internal class ReaderActivityComposeContent(private val activity: ReaderActivity, private val state: ReaderViewModel.State, private val classId: Int) {

    @Composable
    operator fun invoke() {
        when (classId) {
            0 -> activity.AppBars(state)
            1 -> activity.AppBars(state)
            else -> activity.ContentOverlay(state)
        }
    }
}
