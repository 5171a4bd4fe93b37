package eu.kanade.tachiyomi

import android.app.Application
import eu.kanade.tachiyomi.data.ocr.OcrManager
import eu.kanade.tachiyomi.data.ocr.startupTasks
import eu.kanade.tachiyomi.di.AppModule
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import logcat.AndroidLogcatLogger
import logcat.LogPriority
import logcat.LogcatLogger
import tachiyomi.core.common.util.lang.launchIO
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

class App : Application() {

    override fun onCreate() {
        super.onCreate()
        if (!LogcatLogger.isInstalled) LogcatLogger.install(AndroidLogcatLogger(LogPriority.VERBOSE))
        Injekt.importModule(AppModule(this))
        CoroutineScope(SupervisorJob()).launchIO { Injekt.get<OcrManager>().startupTasks() }
    }
}
