/*
 * Starts an activity-result launcher with an input picked by the construction-time selector: null
 * for selector 0, otherwise an array of MIME types that limits which documents can be chosen. The
 * launcher's contract must accept that input, since it is typed Any?.
 */
package eu.kanade.presentation.more.settings.screen

import androidx.activity.compose.ManagedActivityResultLauncher

class SettingsDataScreenLambda13(
    private val launcher: ManagedActivityResultLauncher<Any?, *>,
    private val classId: Int,
) : () -> Unit {
    override fun invoke() {
        when (classId) {
            0 -> launcher.launch(null)
            // A wildcard type admits any file.
            1 -> launcher.launch(arrayOf("*/*"))
            // Font types plus the generic binary type, so font files reported without a specific
            // type can still be chosen.
            2 -> launcher.launch(
                arrayOf(
                    "application/font-ttf",
                    "application/x-font-ttf",
                    "font/ttf",
                    "application/x-font-otf",
                    "font/otf",
                    "application/octet-stream",
                ),
            )
            else -> launcher.launch(arrayOf("application/zip", "application/x-zip-compressed"))
        }
    }
}
