package eu.kanade.presentation.more.settings.screen

import android.content.Context
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import eu.kanade.tachiyomi.data.cache.DiskCache
import eu.kanade.tachiyomi.data.ocr.OcrManager
import eu.kanade.tachiyomi.data.sync.service.GoogleDriveSyncService
import eu.kanade.tachiyomi.source.online.all.MangaDex
import eu.kanade.tachiyomi.util.system.toast
import kotlinx.coroutines.CoroutineScope
import tachiyomi.core.common.util.lang.withUIContext
import tachiyomi.domain.manga.interactor.DeleteFavoriteEntries
import tachiyomi.i18n.MR

/** Joins values into stored text: 10 a flag as "true"/"false", 11 a language row as its three flags, 6 a marker as its key. */
class SettingsSearchScreenLambda4(private val id: Int) : (Any?) -> CharSequence {
    override fun invoke(value: Any?): CharSequence = when (id) {
        10 -> (value as Boolean).toString()
        11 -> (value as SettingsEhScreen.LanguageDialogState.RowState).let { row ->
            listOf(row.original, row.translated, row.rewrite)
                .joinToString("*") { SettingsSearchScreenLambda4(10)(it == SettingsEhScreen.LanguageDialogState.ColumnState.Enabled) }
        }
        else -> value as String
    }
}

/** Clears a cache folder, then bumps [counter] so the size shown is read again. */
private suspend fun clearCache(cache: DiskCache, context: Context, counter: MutableIntState) {
    val deleted = runCatching { cache.clear() }
    withUIContext {
        counter.intValue++
        context.toast(if (deleted.isSuccess) MR.strings.cache_deleted else MR.strings.cache_delete_error)
    }
}

class Function2SettingsDataScreenLambda7(
    private val cache: DiskCache,
    private val context: Context,
    private val counter: MutableIntState,
    @Suppress("UNUSED_PARAMETER") continuation: Any?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = clearCache(cache, context, counter)
}

/** The second cache's clear button does the same as the first's. */
typealias Function2SettingsDataScreenLambda8 = Function2SettingsDataScreenLambda7

/** Deletes the stored E-Hentai favourite entries. */
class Function2SettingsEhScreenLambda6(
    private val entries: DeleteFavoriteEntries,
    private val context: Context,
    @Suppress("UNUSED_PARAMETER") continuation: Any?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        entries.await()
        withUIContext { context.toast(MR.strings.cache_deleted) }
    }
}

/** Deletes the Google Drive sync data. */
class Function2SettingsDataScreenLambda10counter(
    private val service: GoogleDriveSyncService,
    private val context: Context,
    @Suppress("UNUSED_PARAMETER") continuation: Any?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val deleted = service.deleteSyncData()
        withUIContext { context.toast(if (deleted) MR.strings.cache_deleted else MR.strings.cache_delete_error) }
    }
}

/** Logs out of MangaDex. */
class Function2SettingsMangadexScreenLambda5(
    private val mangaDex: MangaDex,
    private val context: Context,
    @Suppress("UNUSED_PARAMETER") continuation: Any?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        mangaDex.logout()
        withUIContext { context.toast(MR.strings.logout) }
    }
}

/** Clears the OCR cache and closes the confirmation. */
class Function2SettingsReaderScreenLambda4(
    private val manager: OcrManager,
    private val context: Context,
    private val dialog: MutableState<Boolean>,
    @Suppress("UNUSED_PARAMETER") continuation: Any?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        manager.ocrCacheManager.clear()
        withUIContext {
            dialog.value = false
            context.toast(MR.strings.cache_deleted)
        }
    }
}

/** A screen whose settings are written elsewhere; named by the merged lambdas only. */
object SettingsReaderScreen
