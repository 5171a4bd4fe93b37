package solvitia.util

import android.app.ActivityManager
import android.app.ApplicationExitInfo
import android.system.Os
import android.view.WindowInsetsController
import androidx.annotation.RequiresApi
import java.io.FileDescriptor

/**
 * Callers must check that SDK_INT is at least 30 before calling any of these.
 */
@RequiresApi(30)
abstract class ImageEncoderExternalSyntheticApiModelOutline0 {
    companion object {
        @JvmStatic
        fun clearSystemBarsAppearance(windowInsetsController: WindowInsetsController) {
            windowInsetsController.setSystemBarsAppearance(0, 8 or 16)
        }
        
        @JvmStatic
        fun setAppearance8On(windowInsetsController: WindowInsetsController) {
            windowInsetsController.setSystemBarsAppearance(0x00000008, 0x00000008)
        }

        @JvmStatic
        fun setAppearance8Off(windowInsetsController: WindowInsetsController) {
            // Only bits in the mask change; a zero value clears them and leaves the others as they
            // are.
            windowInsetsController.setSystemBarsAppearance(0, 8)
        }

        @JvmStatic
        fun setAppearance16On(windowInsetsController: WindowInsetsController) {
            windowInsetsController.setSystemBarsAppearance(16, 16)
        }

        @JvmStatic
        fun setAppearance16Off(windowInsetsController: WindowInsetsController) {
            windowInsetsController.setSystemBarsAppearance(0, 16)
        }

        @JvmStatic
        fun setBehaviorSwipe(windowInsetsController: WindowInsetsController) {
            windowInsetsController.setSystemBarsBehavior(2)
        }
        
        @JvmStatic
        fun createMemfd(): FileDescriptor? = Os.memfd_create("temp.arsc", /* flags= */ 0)

        @JvmStatic
        fun historicalExitReasons(activityManager: ActivityManager): List<ApplicationExitInfo?> {
            // A null package, pid 0 and max 0 ask for all recorded exits of this app.
            return activityManager.getHistoricalProcessExitReasons(null, 0, 0)
        }
    }
}
