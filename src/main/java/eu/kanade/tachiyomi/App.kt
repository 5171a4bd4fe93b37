package eu.kanade.tachiyomi

import android.app.Application
import androidx.work.Configuration
import eu.kanade.tachiyomi.di.AppModule
import logcat.AndroidLogcatLogger
import logcat.LogPriority
import logcat.LogcatLogger
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.InjektScope
import uy.kohesive.injekt.registry.default.DefaultRegistrar

class App : Application(), Configuration.Provider {

    override fun onCreate() {
        super.onCreate()
        if (!LogcatLogger.isInstalled) LogcatLogger.install(AndroidLogcatLogger(LogPriority.VERBOSE))
        // A fresh registry per start, so no singleton outlives the Application it was made for.
        Injekt = InjektScope(DefaultRegistrar())
        Injekt.importModule(AppModule(this))
    }

    override val workManagerConfiguration: Configuration
        get() = Configuration.Builder().build()
}
