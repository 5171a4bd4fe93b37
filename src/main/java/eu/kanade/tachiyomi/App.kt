package eu.kanade.tachiyomi

import android.app.Application
import eu.kanade.tachiyomi.di.AppModule
import logcat.AndroidLogcatLogger
import logcat.LogPriority
import logcat.LogcatLogger
import uy.kohesive.injekt.Injekt

class App : Application() {

    override fun onCreate() {
        super.onCreate()
        if (!LogcatLogger.isInstalled) LogcatLogger.install(AndroidLogcatLogger(LogPriority.VERBOSE))
        Injekt.importModule(AppModule(this))
    }
}
