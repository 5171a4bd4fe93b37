/*
 * Holds the manga details screen's pieces below the toolbar: the header with cover, title, author,
 * source, description and genre tags, the action row, two forms of the notes section, and the
 * cover, delete and duplicate dialogs. Each composable reads only its parameters and reports user
 * choices through callbacks. The only local state is the title menu's open flag and the notes
 * draft. The dialogs run their action callback first and then onDismissRequest, except the
 * duplicate dialog, which dismisses first.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package eu.kanade.presentation.manga.components

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Favorite
import androidx.compose.material.icons.outlined.FavoriteBorder
import androidx.compose.material.icons.outlined.Label
import androidx.compose.material.icons.outlined.Sync
import androidx.compose.material.icons.outlined.Done
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import coil3.compose.AsyncImage
import eu.kanade.presentation.manga.EditCoverAction
import java.time.Instant
import tachiyomi.domain.manga.model.Manga
import tachiyomi.domain.manga.model.MangaWithChapterCount
import tachiyomi.i18n.MR
import tachiyomi.presentation.core.i18n.stringResource

/**
 * The manga's header: cover, title (long click offers a search), author, source and the
 * description with its genres. [alpha] is the top inset the header starts below.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun MangaInfoBox(
    isTabletUi: Boolean,
    alpha: Dp,
    manga: Manga,
    sourceName: String,
    isStubSource: Boolean,
    isIncognito: Boolean,
    onCoverClick: () -> Unit,
    onTitleLongClick: (String, Boolean) -> Unit,
    onCopyTagToClipboard: ((String) -> Unit)?,
    onTitleClick: (String) -> Unit,
    onShareClick: () -> Unit,
    onSearchClick: (String) -> Unit,
    headerState: MutableFloatState,
    modifier: Modifier = Modifier,
) {
    // The title's search menu is open only while this is true. The flag lives in this composition
    // and is not saved.
    var titleMenu by remember { mutableStateOf(false) }
    // The header is pushed down by alpha and then padded by 16dp on every side.
    Column(modifier.padding(top = alpha).padding(16.dp)) {
        Row {
            // The cover is 160×240dp on tablets and 100×150dp otherwise, and a click on it calls
            // onCoverClick.
            AsyncImage(
                model = manga.thumbnailUrl,
                contentDescription = null,
                modifier = Modifier.size(if (isTabletUi) 160.dp else 100.dp, if (isTabletUi) 240.dp else 150.dp).clickable(onClick = onCoverClick),
            )
            Column(Modifier.padding(start = 16.dp)) {
                Box {
                    // A plain click passes the title to onTitleClick, and a long click opens the
                    // menu below.
                    Text(
                        manga.title,
                        style = MaterialTheme.typography.titleLarge,
                        modifier = Modifier.combinedClickable(onClick = { onTitleClick(manga.title) }, onLongClick = { titleMenu = true }),
                    )
                    // The only entry closes the menu and calls onTitleLongClick with the title and
                    // false.
                    DropdownMenu(expanded = titleMenu, onDismissRequest = { titleMenu = false }) {
                        // The tree has no global search, so only the source's search is offered.
                        DropdownMenuItem(text = { `lambda$1426285534`.Show() }, onClick = { titleMenu = false; onTitleLongClick(manga.title, false) })
                    }
                }
                // The author line is skipped when author is null.
                manga.author?.let { Text(it, style = MaterialTheme.typography.bodyMedium) }
                // A stub source gets " (?)" after its name. Incognito colours the line tertiary
                // instead of onSurfaceVariant.
                Text(
                    sourceName + if (isStubSource) " (?)" else "",
                    style = MaterialTheme.typography.bodySmall,
                    color = if (isIncognito) MaterialTheme.colorScheme.tertiary else MaterialTheme.colorScheme.onSurfaceVariant,
                )
            }
        }
        // The description is drawn in full with no line limit.
        manga.description?.let { Text(it, style = MaterialTheme.typography.bodyMedium, modifier = Modifier.padding(top = 12.dp)) }
        // A null or empty genre list draws no tag row. Tags sit in one Row that does not wrap, and
        // a tap on a tag passes it to onSearchClick.
        manga.genre?.takeIf { it.isNotEmpty() }?.let { tags ->
            Row(Modifier.padding(top = 8.dp)) {
                tags.forEach { tag ->
                    Text(tag, style = MaterialTheme.typography.labelMedium, modifier = Modifier.padding(end = 8.dp).clickable { onSearchClick(tag) })
                }
            }
        }
    }
}

/** The actions under the header: add to or remove from the library, tracking and, for a library manga, its categories. No source in the tree gives a manga's web page, so there is no WebView action. */
@Composable
fun MangaActionRow(
    favorite: Boolean,
    trackingCount: Int,
    nextUpdate: Instant?,
    isUserIntervalMode: Boolean,
    onAddToLibraryClicked: () -> Unit,
    onWebViewClicked: (() -> Unit)?,
    onWebViewLongClicked: (() -> Unit)?,
    onTrackingClicked: () -> Unit,
    onEditIntervalClicked: (() -> Unit)?,
    onEditCategory: (() -> Unit)?,
    onMergeClicked: (() -> Unit)?,
    status: Long,
    fetchInterval: Int,
    modifier: Modifier? = null,
) {
    // A null modifier falls back to a plain Modifier, and the row always fills the width.
    Row((modifier ?: Modifier).fillMaxWidth().padding(horizontal = 8.dp)) {
        // The icon and label follow favorite, and the same callback serves both adding and
        // removing.
        TextButton(onClick = onAddToLibraryClicked) {
            Icon(if (favorite) Icons.Outlined.Favorite else Icons.Outlined.FavoriteBorder, null)
            Text(stringResource(if (favorite) MR.strings.in_library else MR.strings.add_to_library))
        }
        TextButton(onClick = onTrackingClicked) {
            // With no trackers the button reads as the tracking tab with a sync icon. With one or
            // more it shows a done icon and the count.
            Icon(if (trackingCount == 0) Icons.Outlined.Sync else Icons.Outlined.Done, null)
            Text(
                if (trackingCount == 0) {
                    // The tracking strings come from the app's Android resources rather than MR.
                    androidx.compose.ui.res.stringResource(app.solvitia.R.string.manga_tracking_tab)
                } else {
                    androidx.compose.ui.res.stringResource(app.solvitia.R.string.tracking_count, trackingCount)
                },
            )
        }
        // The categories button needs both a library manga and a callback. Either one missing
        // hides it.
        if (favorite && onEditCategory != null) {
            IconButton(onClick = onEditCategory) {
                Icon(Icons.Outlined.Label, androidx.compose.ui.res.stringResource(app.solvitia.R.string.categories))
            }
        }
    }
}

/** The manga's notes under the header; a click opens them for editing in place. */
@Composable
fun MangaNotesSection(notes: String, editing: Boolean, onEditNotes: () -> Unit, onDismiss: () -> Unit, onSave: (String) -> Unit) {
    // The draft is keyed on editing, so it restarts from notes each time editing turns on or off.
    // Cancel therefore drops unsaved text, and reopening starts from the stored notes.
    var text by remember(editing) { mutableStateOf(notes) }
    // The column's click is off while editing, so taps inside the field do not call onEditNotes
    // again.
    Column(Modifier.fillMaxWidth().clickable(enabled = !editing, onClick = onEditNotes).padding(horizontal = 16.dp, vertical = 8.dp)) {
        Text(stringResource(MR.strings.manga_notes), style = MaterialTheme.typography.labelLarge)
        // When not editing, only the header is drawn if the notes are blank, which leaves a target
        // to start editing.
        if (!editing) {
            if (notes.isNotBlank()) Text(notes, style = MaterialTheme.typography.bodyMedium)
            return@Column
        }
        OutlinedTextField(value = text, onValueChange = { text = it }, modifier = Modifier.fillMaxWidth())
        Row {
            TextButton(onClick = onDismiss) { Text(stringResource(MR.strings.action_cancel)) }
            // Save passes the draft to onSave and then calls onDismiss, so the draft is reset only
            // after it has been handed over.
            TextButton(onClick = { onSave(text); onDismiss() }) { Text(stringResource(MR.strings.action_save)) }
        }
    }
}

/** The notes alone, cut to three lines unless [expanded]; a click runs [onClick]. */
@Composable
fun MangaNotesSection(notes: String, expanded: Boolean, onClick: () -> Unit, modifier: Modifier) {
    // The whole column, header included, is one click target for onClick.
    Column(modifier.fillMaxWidth().clickable(onClick = onClick).padding(horizontal = 16.dp, vertical = 8.dp)) {
        Text(stringResource(MR.strings.manga_notes), style = MaterialTheme.typography.labelLarge)
        // Int.MAX_VALUE lifts the line limit, so expanding shows every line and collapsing cuts to
        // three.
        Text(notes, style = MaterialTheme.typography.bodyMedium, maxLines = if (expanded) Int.MAX_VALUE else 3)
    }
}

/** The cover at full size, with edit and delete. */
@Composable
fun MangaCoverDialog(manga: Manga, onEditCover: (EditCoverAction) -> Unit, onDismissRequest: () -> Unit) {
    // Both buttons send their EditCoverAction before closing the dialog. Dismissing the dialog
    // sends nothing.
    AlertDialog(
        onDismissRequest = onDismissRequest,
        text = { AsyncImage(model = manga.thumbnailUrl, contentDescription = null, modifier = Modifier.fillMaxWidth()) },
        confirmButton = {
            TextButton(onClick = { onEditCover(EditCoverAction.EDIT); onDismissRequest() }) { `lambda$690448327`.Show() }
        },
        dismissButton = {
            TextButton(onClick = { onEditCover(EditCoverAction.DELETE); onDismissRequest() }) { `_lambda$_1969069776`.Show() }
        },
    )
}

/**
 * Asks to confirm a chapter deletion. Confirm calls onConfirm and then closes the dialog, and
 * cancel only closes it.
 */
@Composable
fun DeleteChaptersDialog(onDismissRequest: () -> Unit, onConfirm: () -> Unit) {
    AlertDialog(
        onDismissRequest = onDismissRequest,
        title = { `_lambda$_1334250094`.Show() },
        text = { `_lambda$_1152516845`.Show() },
        confirmButton = { TextButton(onClick = { onConfirm(); onDismissRequest() }) { `lambda$162728426`.Show() } },
        dismissButton = { TextButton(onClick = onDismissRequest) { Text(stringResource(MR.strings.action_cancel)) } },
    )
}

/** Library entries with the same title: open one of them, or add this one anyway. */
@Composable
fun DuplicateMangaDialog(
    duplicates: List<MangaWithChapterCount>,
    onDismissRequest: () -> Unit,
    onConfirm: () -> Unit,
    onOpenManga: (Manga) -> Unit,
) {
    // The key source is remembered once per dialog. Each entry's list key comes from calling it
    // with 0 and the entry, cast to Long. A lazy list rejects duplicate keys, so every entry must
    // yield a distinct key.
    val key = remember { eu.kanade.presentation.manga.MangaComponentSingletons(0) }
    AlertDialog(
        onDismissRequest = onDismissRequest,
        title = { Text(stringResource(MR.strings.duplicate_manga)) },
        text = {
            LazyColumn {
                items(duplicates, key = { key(0, it) as Long }) {
                    // Each entry shows the title and its chapter count, so 12 chapters give "Title
                    // (12)". A tap closes the dialog before opening that manga.
                    Text(
                        "${it.manga.title} (${it.chapterCount})",
                        modifier = Modifier.fillMaxWidth().clickable { onDismissRequest(); onOpenManga(it.manga) }.padding(8.dp),
                    )
                }
            }
        },
        confirmButton = { TextButton(onClick = { onDismissRequest(); onConfirm() }) { Text(stringResource(MR.strings.add_to_library)) } },
        dismissButton = { TextButton(onClick = onDismissRequest) { Text(stringResource(MR.strings.action_cancel)) } },
    )
}
