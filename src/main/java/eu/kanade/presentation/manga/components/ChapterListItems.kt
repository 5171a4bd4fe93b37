/*
 * Draws a manga chapter list's per-row pieces and the bar shown while chapters are selected.
 * MangaChapterListItem takes one ChapterList.Item, dims and labels the chapter, and passes its
 * download state, OCR status and chapter.ocrReady to ChapterOcrIndicator and, outside selection
 * mode, to ChapterDownloadIndicator. Every download or OCR request leaves as a
 * ChapterDownloadAction through a callback, so the caller does all the work. The only state kept
 * here is whether a row's menu is open. MangaBottomActionMenu sends START and OCR with no chapter
 * list, so the caller applies them to its own selection.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package eu.kanade.presentation.manga.components

import eu.kanade.presentation.browse.`ExtensionsScreenKt$$ExternalSyntheticLambda23`
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Bookmark
import androidx.compose.material.icons.outlined.BookmarkRemove
import androidx.compose.material.icons.outlined.Done
import androidx.compose.material.icons.outlined.Download
import androidx.compose.material.icons.outlined.DocumentScanner
import androidx.compose.material.icons.outlined.RemoveDone
import androidx.compose.material3.BottomAppBar
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import eu.kanade.tachiyomi.data.download.DownloadManager
import eu.kanade.tachiyomi.data.ocr.OcrQueueStatus
import eu.kanade.tachiyomi.ui.manga.ChapterList
import tachiyomi.domain.chapter.model.Chapter
import tachiyomi.i18n.MR
import tachiyomi.presentation.core.i18n.stringResource

/**
 * A chapter's download state as an icon with a menu (long click, or click once it is queued): not
 * downloaded downloads on click or offers start now / download and OCR, queued or downloading can
 * start now or cancel, downloaded can run or delete its OCR and be deleted; while OCR is queued,
 * the queue's pending work can be cleared.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun ChapterDownloadIndicator(
    downloadState: DownloadManager.State,
    ocrStatus: OcrQueueStatus?,
    ocrReady: Boolean,
    onClick: (ChapterDownloadAction) -> Unit,
    modifier: Modifier = Modifier,
) {
    // The state holds Any?, not Boolean. The menu counts as open only while the value equals true
    // (see the DropdownMenu below), so any other value keeps it closed.
    val menu = remember { mutableStateOf<Any?>(false) }
    // Each menu entry gets its click handler from act, which passes onClick, the menu state and
    // the entry's id to `ExtensionsScreenKt$$ExternalSyntheticLambda23` and casts the result to a
    // plain click handler. The casts are unchecked, so a mismatch shows only when the handler is
    // built or run.
    @Suppress("UNCHECKED_CAST")
    fun act(id: Int) = `ExtensionsScreenKt$$ExternalSyntheticLambda23`(onClick as (Any?) -> Any?, menu, id) as () -> Unit
    // This label is the accessibility description of the 48dp touch target. QUEUE and DOWNLOADING
    // share one string, so a screen reader cannot tell them apart.
    val label = stringResource(
        when (downloadState) {
            DownloadManager.State.DOWNLOADED -> MR.strings.chapter_downloaded
            DownloadManager.State.QUEUE, DownloadManager.State.DOWNLOADING -> MR.strings.chapter_downloading
            DownloadManager.State.ERROR -> MR.strings.chapter_download_error
            DownloadManager.State.NOT_DOWNLOADED -> MR.strings.action_download
        },
    )
    // The outer Box holds both the icon target and the DropdownMenu, so the menu opens anchored to
    // the icon.
    Box(modifier) {
        Box(
            Modifier
                .size(48.dp)
                .combinedClickable(
                    onClick = {
                        if (downloadState == DownloadManager.State.NOT_DOWNLOADED || downloadState == DownloadManager.State.ERROR) {
                            // A plain click on NOT_DOWNLOADED or ERROR starts the download
                            // straight away and never opens the menu. For those states the menu is
                            // reached only by a long click.
                            onClick(ChapterDownloadAction.START)
                        } else {
                            // A click on a queued, downloading or downloaded chapter opens the
                            // menu instead of acting, so nothing is deleted or cancelled by a
                            // single tap.
                            menu.value = true
                        }
                    },
                    onLongClick = { menu.value = true },
                )
                .semantics { contentDescription = label },
            contentAlignment = Alignment.Center,
        ) {
            // The branches cover all four states, so every state draws one icon. DOWNLOADED and
            // ERROR change LocalContentColor to primary or error for the content they wrap, and
            // the other two keep the inherited colour.
            when (downloadState) {
                DownloadManager.State.NOT_DOWNLOADED -> `_lambda$_570085744`.Show()
                DownloadManager.State.QUEUE, DownloadManager.State.DOWNLOADING -> `lambda$2105220903`.Show()
                DownloadManager.State.DOWNLOADED -> CompositionLocalProvider(LocalContentColor provides MaterialTheme.colorScheme.primary) {
                    `lambda$225597086`.Show()
                }
                DownloadManager.State.ERROR -> CompositionLocalProvider(LocalContentColor provides MaterialTheme.colorScheme.error) {
                    `_lambda$_857307650`.Show()
                }
            }
        }
        // The entries depend on downloadState. The clear-pending entry is then added after them
        // whatever the download state is.
        DropdownMenu(expanded = menu.value == true, onDismissRequest = { menu.value = false }) {
            when (downloadState) {
                DownloadManager.State.DOWNLOADED -> {
                    // ocrReady is tested first, so a chapter whose OCR is done gets act(12) even
                    // if a status is still reported. PENDING or PROCESSING give a disabled entry.
                    // Any other status, null included, gives act(13).
                    when {
                        ocrReady -> DropdownMenuItem(text = { `_lambda$_175163647`.Show() }, onClick = act(12))
                        // This entry only shows that OCR is under way. Its click does nothing and
                        // enabled = false greys it out.
                        ocrStatus == OcrQueueStatus.PENDING || ocrStatus == OcrQueueStatus.PROCESSING ->
                            DropdownMenuItem(text = { `_lambda$_1962230710`.Show() }, onClick = {}, enabled = false)
                        else -> DropdownMenuItem(text = { `lambda$854659041`.Show() }, onClick = act(13))
                    }
                    // A downloaded chapter always gets this second entry, whatever its OCR state.
                    DropdownMenuItem(text = { `_lambda$_597052155`.Show() }, onClick = act(14))
                }
                // Queued and downloading chapters share the same two entries.
                DownloadManager.State.QUEUE, DownloadManager.State.DOWNLOADING -> {
                    DropdownMenuItem(text = { `_lambda$_1508705493`.Show() }, onClick = act(10))
                    DropdownMenuItem(text = { `_lambda$_130639774`.Show() }, onClick = act(11))
                }
                else -> {
                    // The else branch covers NOT_DOWNLOADED and ERROR. Because a plain click on
                    // those states starts the download, these entries are reached only through a
                    // long click.
                    DropdownMenuItem(text = { `lambda$1938901014`.Show() }, onClick = act(15))
                    DropdownMenuItem(text = { `lambda$727597453`.Show() }, onClick = act(16))
                }
            }
            // This check counts WAITING_FOR_DOWNLOAD, unlike the disabled-entry check above. A
            // chapter waiting for its download can therefore be cleared from the queue while its
            // first entry stays live. The handler closes the menu before it sends
            // CLEAR_PENDING_OCR.
            if (ocrStatus == OcrQueueStatus.PENDING || ocrStatus == OcrQueueStatus.PROCESSING || ocrStatus == OcrQueueStatus.WAITING_FOR_DOWNLOAD) {
                DropdownMenuItem(
                    text = { Text(stringResource(MR.strings.action_clear_pending_ocr)) },
                    onClick = {
                        menu.value = false
                        onClick(ChapterDownloadAction.CLEAR_PENDING_OCR)
                    },
                )
            }
        }
    }
}

/** The OCR badge: shown once the chapter's OCR is done, faint while it is queued or running, in the error colour when it failed. */
@Composable
fun ChapterOcrIndicator(ocrStatus: OcrQueueStatus?, ocrReady: Boolean, progress: Int, total: Int) {
    // WAITING_FOR_DOWNLOAD counts as running here, so the faint badge also shows before the pages
    // exist.
    val running = ocrStatus == OcrQueueStatus.PENDING || ocrStatus == OcrQueueStatus.PROCESSING ||
        ocrStatus == OcrQueueStatus.WAITING_FOR_DOWNLOAD
    // ERROR counts only while the OCR is not ready. A ready chapter with an ERROR status still
    // shows the done badge.
    val failed = !ocrReady && ocrStatus == OcrQueueStatus.ERROR
    // With no finished OCR and no queued or failed status, for example a null status, nothing is
    // drawn and the row keeps no space for the badge.
    if (!ocrReady && !running && !failed) return
    // Only the running label carries numbers, and progress and total are printed as passed.
    // Progress 3 and total 10 give the running string followed by " 3/10".
    val label = when {
        ocrReady -> stringResource(MR.strings.ocr_done)
        failed -> stringResource(MR.strings.ocr_failed)
        else -> "${stringResource(MR.strings.ocr_running)} $progress/$total"
    }
    // alpha comes before background in the chain, so the 0.4 fade while running covers the badge's
    // fill as well as its content.
    Box(
        Modifier
            .padding(horizontal = 4.dp)
            .alpha(if (ocrReady || failed) 1f else 0.4f)
            .background(if (failed) MaterialTheme.colorScheme.error else MaterialTheme.colorScheme.primary, RoundedCornerShape(2.dp))
            .semantics { contentDescription = label },
    ) {
        // The content colour is the matching "on" colour for the fill, onError on error and
        // onPrimary on primary, so the content stays readable on the badge.
        CompositionLocalProvider(LocalContentColor provides if (failed) MaterialTheme.colorScheme.onError else MaterialTheme.colorScheme.onPrimary) {
            `lambda$1683117796`.Show()
        }
    }
}

/** A chapter row: name and details, OCR badge and download indicator; long click selects. */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun MangaChapterListItem(
    item: ChapterList.Item,
    selectionMode: Boolean,
    onClick: () -> Unit,
    onLongClick: () -> Unit,
    onDownloadClick: (ChapterDownloadAction) -> Unit,
    title: String = item.chapter.name,
) {
    // Row tint, dimming and badges all read from this chapter and from the item's own fields, with
    // no other state.
    val chapter = item.chapter
    // combinedClickable sits before padding in the chain, so taps on the padding also select or
    // open the chapter. A selected row is drawn on surfaceVariant.
    Row(
        Modifier
            .fillMaxWidth()
            .background(if (item.selected) MaterialTheme.colorScheme.surfaceVariant else MaterialTheme.colorScheme.surface)
            .combinedClickable(onClick = onClick, onLongClick = onLongClick)
            .padding(start = 16.dp, top = 4.dp, bottom = 4.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Only the text column fades to 0.38 for a read chapter, so the OCR badge and the download
        // icon keep full strength.
        Column(Modifier.weight(1f).alpha(if (chapter.read) 0.38f else 1f)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // The bookmark icon comes before the title in the same row, so it pushes the
                // one-line title right.
                if (chapter.bookmark) Icon(Icons.Outlined.Bookmark, stringResource(MR.strings.action_bookmark))
                Text(title, style = MaterialTheme.typography.bodyMedium, maxLines = 1)
            }
            // The second line is drawn only when a scanlator is set. Otherwise the row is a single
            // text line.
            chapter.scanlator?.let { Text(it, style = MaterialTheme.typography.bodySmall, maxLines = 1) }
        }
        // The OCR badge stays visible in selection mode, and ChapterOcrIndicator draws nothing
        // when there is no OCR state to show.
        ChapterOcrIndicator(item.ocrStatus, chapter.ocrReady, item.ocrProgress, item.ocrTotal)
        // In selection mode the download indicator is dropped, so its click and menu cannot
        // compete with selecting rows.
        if (!selectionMode) {
            ChapterDownloadIndicator(item.downloadState, item.ocrStatus, chapter.ocrReady, onDownloadClick)
        }
    }
}

/** The bottom menu while chapters are selected. */
@Composable
fun MangaBottomActionMenu(
    selected: List<ChapterList.Item>,
    onBookmarkClicked: (List<Chapter>, Boolean) -> Unit,
    onMarkAsReadClicked: (List<Chapter>, Boolean) -> Unit,
    onDownloadActionClicked: (ChapterDownloadAction) -> Unit,
    onDeleteClicked: () -> Unit,
) {
    // The bookmark and read callbacks receive domain Chapter objects, while the delete check below
    // still reads the items' download state.
    val chapters = selected.map { it.chapter }
    BottomAppBar {
        // The flag is true if any selected chapter is unbookmarked, so a mixed selection bookmarks
        // all of them. With three selected and two bookmarked, the flag is true and all three end
        // up bookmarked. Only a fully bookmarked selection removes bookmarks.
        val bookmark = chapters.any { !it.bookmark }
        // Read uses the same rule: one unread chapter makes the action "mark as read" for the
        // whole selection.
        val read = chapters.any { !it.read }
        // The flag passed is the state to apply, not the current state, and the icon and
        // description follow it.
        IconButton(onClick = { onBookmarkClicked(chapters, bookmark) }) {
            Icon(
                if (bookmark) Icons.Outlined.Bookmark else Icons.Outlined.BookmarkRemove,
                stringResource(if (bookmark) MR.strings.action_bookmark else MR.strings.action_remove_bookmark),
            )
        }
        IconButton(onClick = { onMarkAsReadClicked(chapters, read) }) {
            Icon(
                if (read) Icons.Outlined.Done else Icons.Outlined.RemoveDone,
                stringResource(if (read) MR.strings.action_mark_as_read else MR.strings.action_mark_as_unread),
            )
        }
        // START and OCR carry no chapters. The receiver applies them to whatever it holds as
        // selected.
        IconButton(onClick = { onDownloadActionClicked(ChapterDownloadAction.START) }) {
            Icon(Icons.Outlined.Download, stringResource(MR.strings.action_download))
        }
        IconButton(onClick = { onDownloadActionClicked(ChapterDownloadAction.OCR) }) {
            Icon(Icons.Outlined.DocumentScanner, stringResource(MR.strings.action_run_ocr))
        }
        // Delete appears only if at least one selected chapter is DOWNLOADED. onDeleteClicked
        // takes no list, so the receiver decides which chapters it deletes.
        if (selected.any { it.downloadState == DownloadManager.State.DOWNLOADED }) {
            TextButton(onClick = onDeleteClicked) { `lambda$1875864265`.Show() }
        }
    }
}
