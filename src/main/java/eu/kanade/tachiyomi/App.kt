/*
 * Sets up the process when the app starts. Logging comes first, then a new dependency registry
 * filled from AppModule. Every later step takes its objects from that registry, so the module
 * import must come before them: extension loading, a background OCR startup job and the image
 * loader factory.
 */
package eu.kanade.tachiyomi

import android.app.Application
import androidx.work.Configuration
import coil3.ImageLoader
import coil3.SingletonImageLoader
import coil3.disk.UtilsKtExternalSyntheticLambda0
import coil3.network.CacheStrategy
import coil3.network.NetworkClient
import coil3.network.NetworkFetcher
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
        // Checked first so a logger already in place is kept rather than installed a second time.
        if (!LogcatLogger.isInstalled) LogcatLogger.install(AndroidLogcatLogger(LogPriority.VERBOSE))
        // A fresh registry per start, so no singleton outlives the Application it was made for.
        Injekt = InjektScope(DefaultRegistrar())
        Injekt.importModule(AppModule(this))
        // Must follow the module import, which is what makes ExtensionManager resolvable.
        Injekt.get<eu.kanade.tachiyomi.extension.ExtensionManager>().loadExtensions()
        // A scope of its own with a SupervisorJob, tied to no lifecycle, so onCreate returns
        // without waiting for the OCR tasks.
        CoroutineScope(SupervisorJob()).launchIO { Injekt.get<OcrManager>().startupTasks() }
        // Images over HTTP load through OkHttp; the OkHttp module's own fetcher is built for Coil's JVM context type.
        SingletonImageLoader.setSafe { context ->
            @Suppress("UNCHECKED_CAST")
            val fetcher = NetworkFetcher.Factory(
                UtilsKtExternalSyntheticLambda0(4) as () -> NetworkClient,
                UtilsKtExternalSyntheticLambda0(3) as () -> CacheStrategy,
            )
            ImageLoader.Builder(context).components { add(fetcher) }.build()
        }
    }

    /**
     * Implementing Configuration.Provider lets WorkManager take this default configuration when it
     * initializes on demand.
     */
    override val workManagerConfiguration: Configuration
        get() = Configuration.Builder().build()
}
