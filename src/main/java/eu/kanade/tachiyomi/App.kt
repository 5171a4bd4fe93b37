package eu.kanade.tachiyomi

import android.app.Application
import androidx.work.Configuration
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
import uy.kohesive.injekt.api.InjektScope
import uy.kohesive.injekt.registry.default.DefaultRegistrar
import uy.kohesive.injekt.api.get

class App : Application(), Configuration.Provider {

    override fun onCreate() {
        super.onCreate()
        if (!LogcatLogger.isInstalled) LogcatLogger.install(AndroidLogcatLogger(LogPriority.VERBOSE))
        // A fresh registry per start, so no singleton outlives the Application it was made for.
        Injekt = InjektScope(DefaultRegistrar())
        Injekt.importModule(AppModule(this))
        Injekt.get<eu.kanade.tachiyomi.extension.ExtensionManager>().loadExtensions()
        CoroutineScope(SupervisorJob()).launchIO { Injekt.get<OcrManager>().startupTasks() }
    }

    override val workManagerConfiguration: Configuration
        get() = Configuration.Builder().build()
}
