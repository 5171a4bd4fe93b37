/*
 * Wraps Android 11 (API 30) calls for system-bar appearance and behaviour, in-memory files and
 * process exit history. The methods are static, so Java callers reach them without the companion.
 * Each bar method hands setSystemBarsAppearance a value and a mask, so one call can change the
 * status bar, the navigation bar or both.
 */
package solvitia.util

import android.app.ActivityManager
import android.app.ApplicationExitInfo
import android.system.Os
import android.view.WindowInsetsController
import android.view.WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS
import android.view.WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS
import android.view.WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
import androidx.annotation.RequiresApi
import java.io.FileDescriptor

/**
 * Callers must check that SDK_INT is at least 30 before calling any of these.
 */
@RequiresApi(30)
abstract class Api30Impl {
    companion object {
        @JvmStatic
        fun clearSystemBarsAppearance(windowInsetsController: WindowInsetsController) {
            // The mask covers both light-bar flags and the value is zero, so both flags are
            // cleared in one call. Every other appearance bit stays as it was.
            windowInsetsController.setSystemBarsAppearance(0, APPEARANCE_LIGHT_STATUS_BARS or APPEARANCE_LIGHT_NAVIGATION_BARS)
        }
        
        @JvmStatic
        fun setLightStatusBars(windowInsetsController: WindowInsetsController) {
            // The value and the mask are the same flag, so only the status-bar flag is set. The
            // navigation-bar flag is left untouched.
            windowInsetsController.setSystemBarsAppearance(APPEARANCE_LIGHT_STATUS_BARS, APPEARANCE_LIGHT_STATUS_BARS)
        }

        @JvmStatic
        fun clearLightStatusBars(windowInsetsController: WindowInsetsController) {
            // Only bits in the mask change; a zero value clears them and leaves the others as they
            // are.
            windowInsetsController.setSystemBarsAppearance(0, APPEARANCE_LIGHT_STATUS_BARS)
        }

        @JvmStatic
        fun setLightNavigationBars(windowInsetsController: WindowInsetsController) {
            // This is the navigation-bar counterpart of setLightStatusBars: it sets that one flag
            // and leaves the status-bar flag unchanged.
            windowInsetsController.setSystemBarsAppearance(APPEARANCE_LIGHT_NAVIGATION_BARS, APPEARANCE_LIGHT_NAVIGATION_BARS)
        }

        @JvmStatic
        fun clearLightNavigationBars(windowInsetsController: WindowInsetsController) {
            windowInsetsController.setSystemBarsAppearance(0, APPEARANCE_LIGHT_NAVIGATION_BARS)
        }

        @JvmStatic
        fun setBehaviorSwipe(windowInsetsController: WindowInsetsController) {
            // With this behaviour, bars hidden through the controller reappear for a while after a
            // swipe from the screen edge, then hide again on their own.
            windowInsetsController.setSystemBarsBehavior(BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE)
        }
        
        /**
         * Creates an anonymous file in memory. The name only labels it and puts nothing on disk.
         * Zero flags leave out close-on-exec and sealing. Failure is reported by the
         * ErrnoException that Os calls throw.
         */
        @JvmStatic
        fun createMemfd(): FileDescriptor? = Os.memfd_create("temp.arsc", /* flags= */ 0)

        @JvmStatic
        fun historicalExitReasons(activityManager: ActivityManager): List<ApplicationExitInfo?> {
            // A null package, pid 0 and max 0 ask for all recorded exits of this app.
            return activityManager.getHistoricalProcessExitReasons(null, 0, 0)
        }
    }
}
