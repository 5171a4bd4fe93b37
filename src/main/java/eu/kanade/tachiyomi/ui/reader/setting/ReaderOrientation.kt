/*
 * Maps each reader orientation choice to the Activity orientation constant it requests, an icon,
 * and the integer kept in preferences. fromPreference turns a stored integer back into an entry.
 */
package eu.kanade.tachiyomi.ui.reader.setting

import android.content.pm.ActivityInfo
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ScreenLockLandscape
import androidx.compose.material.icons.filled.ScreenLockPortrait
import androidx.compose.material.icons.filled.ScreenRotation
import androidx.compose.material.icons.filled.StayCurrentLandscape
import androidx.compose.material.icons.filled.StayCurrentPortrait
import androidx.compose.ui.graphics.vector.ImageVector

/** The screen orientation the reader asks for; [flagValue] is what the preference stores. */
enum class ReaderOrientation(val flag: Int, val icon: ImageVector, val flagValue: Int) {
    /**
     * DEFAULT and FREE request the same full-sensor rotation and differ only in their stored
     * value. FREE is the default that ReaderPreferences uses when nothing has been chosen.
     */
    DEFAULT(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR, Icons.Default.ScreenRotation, 0),
    FREE(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR, Icons.Default.ScreenRotation, 1),
    PORTRAIT(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT, Icons.Default.StayCurrentPortrait, 2),
    LANDSCAPE(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, Icons.Default.StayCurrentLandscape, 3),
    LOCKED_PORTRAIT(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, Icons.Default.ScreenLockPortrait, 4),
    LOCKED_LANDSCAPE(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, Icons.Default.ScreenLockLandscape, 5),
    ;

    companion object {
        /**
         * Null, or a value that no entry has, falls back to DEFAULT. For example, 2 gives PORTRAIT
         * and 9 gives DEFAULT. Renumbering a flagValue would change the meaning of values already
         * saved.
         */
        fun fromPreference(preference: Int?): ReaderOrientation = entries.find { it.flagValue == preference } ?: DEFAULT
    }
}
