/*
 * Shows a manga's tracking sheet. Every tracker from TrackerManager is listed next to the manga's
 * saved track, which is collected from TrackRepository as a flow, so inserts and removals redraw
 * the rows. Choosing Add or Edit puts that tracker into searching, which swaps the body for a
 * search of the manga's title. A picked result starts a coroutine that updates the tracker's lists
 * and then the local repository. All suspending work goes through one helper that turns any
 * exception into a toast. The cancel button leaves search mode first and closes the dialog only
 * from the list.
 */
@file:Suppress("UNCHECKED_CAST")

package eu.kanade.presentation.track

import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.MoreVert
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import app.solvitia.R
import eu.kanade.presentation.browse.SourceFeedScreenLambda12
import eu.kanade.tachiyomi.data.database.models.Track
import eu.kanade.tachiyomi.data.database.models.TrackImpl
import eu.kanade.tachiyomi.data.track.Tracker
import eu.kanade.tachiyomi.data.track.TrackerManager
import eu.kanade.tachiyomi.util.system.toast
import kotlinx.coroutines.launch
import tachiyomi.data.track.TrackRepository
import tachiyomi.domain.manga.model.Manga
import tachiyomi.i18n.MR
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get
import tachiyomi.presentation.core.i18n.stringResource as mrString
import kotlin.jvm.functions.Function0 as JFunction0

/** The list a manga is added to on a tracker: the reading list. */
private const val READING_LIST = 0L

/**
 * The manga's tracking sheet: each tracker with the manga's entry there (its item menu: open in browser, edit, remove)
 * or, on a logged-in tracker the app has a client for, adding the manga to its reading list through a series search.
 */
@Composable
fun TrackInfoDialog(manga: Manga, onDismissRequest: () -> Unit) {
    // Remembered, so the tracker list is fetched once per time the dialog enters composition.
    val trackers = remember { Injekt.get<TrackerManager>().trackers }
    val repository = remember { Injekt.get<TrackRepository>() }
    // Keyed by manga.id, so a different manga subscribes again. Until the first emission the list
    // is empty and every tracker shows as untracked.
    val tracks by remember(manga.id) { repository.subscribeTracks(manga.id) }.collectAsState(emptyList())
    // Null means the tracker list is shown; a tracker means its search is shown instead.
    val searching = remember { mutableStateOf<Tracker?>(null) }
    // The scope belongs to this composition, so closing the dialog cancels work still running.
    val scope = rememberCoroutineScope()
    val context = LocalContext.current
    // On any exception the rest of the block is skipped and the message is toasted, so a failed
    // step leaves later steps undone.
    fun run(block: suspend () -> Unit) = scope.launch {
        try {
            block()
        } catch (e: Exception) {
            context.toast(e.message)
        }
    }
    AlertDialog(
        onDismissRequest = onDismissRequest,
        title = { Text(stringResource(R.string.manga_tracking_tab)) },
        text = {
            val tracker = searching.value
            if (tracker != null) {
                // Replaces the whole body while a search is open.
                TrackSearch(tracker, manga) { result ->
                    run {
                        // Non-null here, because searching is only set from rows where the
                        // tracker's lists were non-null.
                        val lists = tracker.lists!!
                        // When editing, an existing entry with a different remote id is removed
                        // from the tracker first. Tracked as 10 and picking 42 removes 10 and adds
                        // 42; picking 10 again skips the removal.
                        tracks.find { it.tracker == tracker.name && it.remote_id != result.remote_id }?.let { lists.removeFromList(it) }
                        lists.addToList(result, READING_LIST)
                        // The saved row is stored under the reading list as well, and the
                        // subscribed flow then redraws the tracker's row.
                        repository.insert(TrackImpl(manga.id, tracker.name, result.remote_id, result.title, READING_LIST))
                        // Cleared only after every step succeeds; after a failure the search stays
                        // open so the user can pick again.
                        searching.value = null
                    }
                }
                // Ends the text lambda, so the tracker list is not drawn under the search.
                return@AlertDialog
            }
            Column {
                // Each tracker gets a row, tracked or not.
                trackers.forEach { t ->
                    val track = tracks.find { it.tracker == t.name }
                    Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                        // The weight keeps the trailing menu, button or status text at the row's
                        // end.
                        Column(Modifier.weight(1f)) {
                            Text(t.name, style = MaterialTheme.typography.titleSmall)
                            if (track != null) Text(track.title)
                        }
                        // Copied into a local so the null checks below hold inside the click
                        // lambdas.
                        val lists = t.lists
                        // Order of cases: tracked with lists gives the menu; untracked with lists
                        // and logged in gives Add; anything else only shows the log-in status.
                        when {
                            // Edit reopens the search for this tracker; the old entry is removed
                            // on pick in the search branch.
                            track != null && lists != null -> TrackItemMenu(
                                onOpenInBrowser = { context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(lists.seriesUrl(track)))) },
                                onEdit = { searching.value = t },
                                onRemove = { run { lists.removeFromList(track); repository.remove(track) } },
                            )
                            lists != null && t.isLoggedIn() ->
                                TextButton(onClick = { searching.value = t }) { Text(stringResource(R.string.add_tracking)) }
                            else -> Text(stringResource(if (t.isLoggedIn()) R.string.logged_in else R.string.not_logged_in))
                        }
                    }
                }
            }
        },
        confirmButton = {
            TextButton(onClick = { if (searching.value != null) searching.value = null else onDismissRequest() }) {
                Text(mrString(MR.strings.action_cancel))
            }
        },
    )
}

/** The tracker's item menu behind a ⋮ button: the menu body of SourceFeedScreenLambda12 classId 3. */
@Composable
private fun TrackItemMenu(onOpenInBrowser: () -> Unit, onEdit: () -> Unit, onRemove: () -> Unit) {
    // Each menu keeps its own open flag.
    val expanded = remember { mutableStateOf(false) }
    Box {
        IconButton(onClick = { expanded.value = true }) { Icon(Icons.Outlined.MoreVert, mrString(MR.strings.action_edit)) }
        // The open, edit and remove actions are passed with the shared expanded state; the third
        // slot is null.
        val items = SourceFeedScreenLambda12(onOpenInBrowser as JFunction0<*>, onEdit as JFunction0<*>, null, onRemove as JFunction0<*>, expanded, false) as @Composable ColumnScope.() -> Unit
        // The menu sits in the same Box as the button, so it opens anchored to it.
        DropdownMenu(expanded = expanded.value, onDismissRequest = { expanded.value = false }) { items() }
    }
}

/** The tracker's series found for the manga's title; a tapped one is picked. */
@Composable
private fun TrackSearch(tracker: Tracker, manga: Manga, onPick: (Track) -> Unit) {
    // Null while the search runs; the list stays empty until it finishes.
    val results = remember { mutableStateOf<List<Track>?>(null) }
    val context = LocalContext.current
    // Keyed by tracker and title, so a change to either starts a new search. The search is
    // cancelled when this leaves composition.
    LaunchedEffect(tracker, manga.title) {
        results.value = try {
            // Non-null for the same reason as in the dialog: only trackers with lists reach this
            // search.
            tracker.lists!!.search(manga.title)
        } catch (e: Exception) {
            // A failed search is toasted and then shown as "no results".
            context.toast(e.message)
            emptyList()
        }
    }
    Column {
        Text(stringResource(R.string.tracking_search_results, tracker.name, manga.title), style = MaterialTheme.typography.labelLarge)
        // Stops after the header while results are still null, so nothing but the title shows
        // during loading.
        val found = results.value ?: return@Column
        if (found.isEmpty()) Text(mrString(MR.strings.no_results_found))
        found.forEach { track -> TextButton(onClick = { onPick(track) }) { Text(track.title) } }
    }
}
