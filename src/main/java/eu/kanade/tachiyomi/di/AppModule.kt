package eu.kanade.tachiyomi.di

import android.app.Application
import app.cash.sqldelight.db.SqlDriver
import eu.kanade.domain.base.BasePreferences
import eu.kanade.domain.ui.UiPreferences
import eu.kanade.tachiyomi.data.ocr.OcrManager
import eu.kanade.tachiyomi.core.security.SecurityPreferences
import eu.kanade.tachiyomi.ui.dictionary.DictionaryPreferences
import tachiyomi.core.common.preference.AndroidPreferenceStore
import tachiyomi.core.common.preference.PreferenceStore
import tachiyomi.data.Database
import tachiyomi.data.DateColumnAdapter
import tachiyomi.data.History
import tachiyomi.data.databaseDriver
import solvitia.ocr.LensClient
import tachiyomi.domain.library.service.LibraryPreferences
import tachiyomi.domain.release.interactor.GetApplicationRelease
import uy.kohesive.injekt.api.InjektModule
import uy.kohesive.injekt.api.InjektRegistrar
import uy.kohesive.injekt.api.addSingleton
import uy.kohesive.injekt.api.addSingletonFactory
import uy.kohesive.injekt.api.get

/** The app's singletons, each made on first use. */
class AppModule(private val app: Application) : InjektModule {

    override fun InjektRegistrar.registerInjectables() {
        addSingleton(app)
        addSingletonFactory<PreferenceStore> { AndroidPreferenceStore(app) }
        addSingletonFactory { UiPreferences(get()) }
        addSingletonFactory { BasePreferences(get()) }
        addSingletonFactory { SecurityPreferences(get()) }
        addSingletonFactory { LibraryPreferences(get()) }
        addSingletonFactory { GetApplicationRelease(get()) }
        addSingletonFactory { DictionaryPreferences(get()) }
        addSingletonFactory { kotlinx.serialization.json.Json { ignoreUnknownKeys = true } }
        addSingletonFactory<SqlDriver> { databaseDriver(app, get()) }
        addSingletonFactory { Database(get(), History.Adapter(DateColumnAdapter)) }
        addSingletonFactory { LensClient(app) }
        addSingletonFactory { OcrManager(app) }
        addSingletonFactory { eu.kanade.tachiyomi.ui.reader.setting.ReaderPreferences(get()) }
        addSingletonFactory { eu.kanade.tachiyomi.data.download.DownloadManager(app) }
        addSingletonFactory { tachiyomi.data.manga.MangaRepository(get()) }
        addSingletonFactory { tachiyomi.data.manga.MergedMangaRepository(get(), get(), get()) }
        addSingletonFactory { eu.kanade.tachiyomi.source.SourceManager() }
        addSingletonFactory { tachiyomi.data.track.TrackRepository(get()) }
        addSingletonFactory { tachiyomi.data.history.HistoryRepository(get()) }
        addSingletonFactory { tachiyomi.data.libraryUpdateError.LibraryUpdateErrorRepository(get()) }
        addSingletonFactory { eu.kanade.tachiyomi.data.library.LibraryUpdater(get(), get(), get(), get()) }
        addSingletonFactory { eu.kanade.tachiyomi.extension.ExtensionManager(app, get(), get(), get()) }
        addSingletonFactory { exh.source.ExhPreferences(get()) }
        addSingletonFactory { eu.kanade.domain.sync.SyncPreferences(get()) }
        addSingletonFactory { eu.kanade.tachiyomi.data.cache.ChapterCache(app) }
        addSingletonFactory { eu.kanade.tachiyomi.data.cache.PagePreviewCache(app) }
        addSingletonFactory { eu.kanade.tachiyomi.network.NetworkHelper() }
        addSingletonFactory { eu.kanade.domain.extension.interactor.TrustExtension(get()) }
        addSingletonFactory { eu.kanade.tachiyomi.data.sync.service.GoogleDriveSyncService(app) }
        addSingletonFactory { eu.kanade.tachiyomi.data.connections.ConnectionsManager(get()) }
        addSingletonFactory { eu.kanade.tachiyomi.data.track.TrackerManager(get()) }
    }
}
