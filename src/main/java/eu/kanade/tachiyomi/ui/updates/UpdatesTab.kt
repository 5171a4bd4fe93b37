/*
 * Lists recently fetched chapters of the library's favourite manga, using a hand-written
 * SQLDelight query over the chapters and mangas tables. The query is turned into a flow that runs
 * again whenever either table changes, and its result list fills a lazy column. A loading screen
 * shows until the first result arrives. Tapping a row opens the chapter in the reader, tapping its
 * cover opens the manga, and the app bar action opens the library update errors.
 */
package eu.kanade.tachiyomi.ui.updates

import android.text.format.DateUtils
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.ErrorOutline
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import app.cash.sqldelight.Query
import app.cash.sqldelight.coroutines.asFlow
import app.cash.sqldelight.coroutines.mapToList
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.currentOrThrow
import coil3.compose.AsyncImage
import eu.kanade.presentation.components.AppBar
import eu.kanade.presentation.components.AppBarActions
import eu.kanade.presentation.util.Screen
import eu.kanade.tachiyomi.ui.library.openManga
import eu.kanade.tachiyomi.ui.library.openReader
import eu.kanade.tachiyomi.ui.libraryUpdateError.LibraryUpdateErrorScreen
import kotlinx.collections.immutable.persistentListOf
import kotlinx.coroutines.Dispatchers
import tachiyomi.i18n.MR
import tachiyomi.presentation.core.components.ScrollbarLazyColumn
import tachiyomi.presentation.core.components.material.Scaffold
import tachiyomi.presentation.core.i18n.stringResource
import tachiyomi.presentation.core.screens.LoadingScreen
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

/** A chapter fetched for a library manga after the manga was added. */
data class UpdatesItem(val mangaId: Long, val mangaTitle: String, val cover: String?, val chapterId: Long, val chapterName: String, val dateFetch: Long)

/** The library's chapters fetched after each manga was added, newest first. */
class UpdatesQuery(private val driver: SqlDriver) : Query<UpdatesItem>({ c: SqlCursor ->
    UpdatesItem(c.getLong(0)!!, c.getString(1)!!, c.getString(2), c.getLong(3)!!, c.getString(4)!!, c.getLong(5)!!)
}) {
    // Runs the join with no statement identifier and no bound parameters. Only favourites count,
    // and a chapter counts only if it was fetched after its manga's date_added. Rows come newest
    // fetch first, with ties ordered by source_order. The mapper reads the columns by their SELECT
    // position, and every column but the thumbnail must be non-null or its !! throws.
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>) = driver.executeQuery(
        null,
        "SELECT M._id, M.title, M.thumbnail_url, C._id, C.name, C.date_fetch FROM chapters C JOIN mangas M ON M._id = C.manga_id " +
            "WHERE M.favorite = 1 AND C.date_fetch > M.date_added ORDER BY C.date_fetch DESC, C.source_order",
        mapper,
        0,
    )
    // Listening on both tables makes the flow query again when chapters or mangas change, such as
    // a new fetch or a manga leaving the favourites.
    override fun addListener(listener: Listener) = driver.addListener("chapters", "mangas", listener = listener)
    override fun removeListener(listener: Listener) = driver.removeListener("chapters", "mangas", listener = listener)
}

/** The Updates entry: a chapter opens in the reader, its cover opens the manga; the bar opens the update errors. */
class UpdatesTab : Screen() {

    @Composable
    override fun Content() {
        val navigator = LocalNavigator.currentOrThrow
        val context = LocalContext.current
        // remember keeps one query flow across recompositions. The initial null stands for
        // loading, which keeps it apart from an empty list.
        val updates by remember { UpdatesQuery(Injekt.get()).asFlow().mapToList(Dispatchers.IO) }.collectAsState(null)
        val errors = AppBar.Action(stringResource(MR.strings.label_library_update_errors), Icons.Outlined.ErrorOutline, null, { navigator.push(LibraryUpdateErrorScreen()) })
        Scaffold(
            topBar = {
                AppBar(
                    title = stringResource(MR.strings.label_recent_updates),
                    navigateUp = navigator::pop,
                    actions = { AppBarActions(persistentListOf(errors)) },
                    scrollBehavior = it,
                )
            },
        ) { padding ->
            val list = updates ?: return@Scaffold LoadingScreen(Modifier.padding(padding))
            ScrollbarLazyColumn(contentPadding = padding) {
                // Rows are keyed by chapter id, which is unique per row because each chapter joins
                // to one manga.
                items(list, key = { it.chapterId }) { item ->
                    Row(
                        Modifier.fillMaxWidth().clickable { context.openReader(item.mangaId, item.chapterId) }.padding(16.dp, 8.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // The cover's own clickable takes the tap, so touching the cover opens the
                        // manga rather than the reader.
                        AsyncImage(item.cover, null, Modifier.size(40.dp).clickable { navigator.openManga(item.mangaId) }, contentScale = ContentScale.Crop)
                        Column(Modifier.padding(start = 16.dp)) {
                            Text(item.mangaTitle, style = MaterialTheme.typography.bodyMedium)
                            // dateFetch is read as milliseconds since the epoch and shown relative
                            // to now, such as "2 hours ago".
                            val fetched = DateUtils.getRelativeTimeSpanString(item.dateFetch)
                            Text("${item.chapterName} · $fetched", style = MaterialTheme.typography.bodySmall)
                        }
                    }
                }
            }
        }
    }
}
