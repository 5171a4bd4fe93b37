/*
 * Shows the per-manga chapter settings dialog with two tabs. The filter tab edits paired show/hide
 * bits in manga.chapterFlags, and the display tab edits the CHAPTER_DISPLAY_NUMBER bit. The dialog
 * never changes the Manga it gets. Every edit goes out as a (mask, bits) pair through
 * onFlagsChange, and the dialog redraws from the manga it is given next. The page index is kept
 * only while the dialog is in composition.
 */
package eu.kanade.presentation.manga.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TriStateCheckbox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.state.ToggleableState
import androidx.compose.ui.unit.dp
import eu.kanade.presentation.components.AppBarLambda35
import tachiyomi.domain.manga.model.Manga
import tachiyomi.i18n.MR
import tachiyomi.presentation.core.i18n.stringResource

/**
 * The manga's chapter settings: the filters (unread, downloaded, bookmarked), each off, keeping the chapters with
 * the property or keeping those without it, and the display page (AppBarLambda35 body 3: titles or numbers).
 * [onFlagsChange] sets the chapter-flag bits of its mask to its bits.
 */
@Composable
fun ChapterSettingsDialog(manga: Manga, onFlagsChange: (mask: Long, bits: Long) -> Unit, onDismissRequest: () -> Unit) {
    // 0 is the filter tab and 1 the display tab, in the order of the tab list below. The dialog
    // opens on filters each time it enters composition.
    var page by remember { mutableIntStateOf(0) }
    AlertDialog(
        onDismissRequest = onDismissRequest,
        confirmButton = { TextButton(onClick = onDismissRequest) { Text(stringResource(MR.strings.action_ok)) } },
        text = {
            Column {
                // Tab indices come from the list position, so the order of the two strings must
                // match the page numbers tested below.
                TabRow(selectedTabIndex = page) {
                    listOf(MR.strings.action_filter, MR.strings.action_display).forEachIndexed { index, title ->
                        Tab(selected = page == index, onClick = { page = index }, text = { Text(stringResource(title)) })
                    }
                }
                if (page == 1) {
                    // The mask is only CHAPTER_DISPLAY_NUMBER, so other chapter flags are kept.
                    // Mode 1 sets the bit and any other mode clears it.
                    val onChange = { mode: Long -> onFlagsChange(Manga.CHAPTER_DISPLAY_NUMBER, if (mode == 1L) Manga.CHAPTER_DISPLAY_NUMBER else 0L) }
                    // The current setting is passed as mode 1 when displayChapterNumber is true
                    // and 0 when it is false. The result is invoked with the current composer.
                    AppBarLambda35(0, if (manga.displayChapterNumber) 1L else 0L, onChange)(currentComposer, 0)
                    // Returning from the Column ends the display page here, so the filter rows
                    // below draw only on page 0.
                    return@Column
                }
                // Each row gets the manga's whole flag word and a show/hide bit pair, and reads
                // its own state from those two bits.
                FilterRow(MR.strings.action_filter_unread, manga.chapterFlags, Manga.CHAPTER_SHOW_UNREAD, Manga.CHAPTER_SHOW_READ, onFlagsChange)
                FilterRow(MR.strings.chapter_downloaded, manga.chapterFlags, Manga.CHAPTER_SHOW_DOWNLOADED, Manga.CHAPTER_SHOW_NOT_DOWNLOADED, onFlagsChange)
                FilterRow(MR.strings.action_filter_bookmarked, manga.chapterFlags, Manga.CHAPTER_SHOW_BOOKMARKED, Manga.CHAPTER_SHOW_NOT_BOOKMARKED, onFlagsChange)
            }
        },
    )
}

/** One filter: a click moves it from off to keeping the chapters with the property ([show]), to keeping those without ([hide]), to off. */
@Composable
private fun FilterRow(label: dev.icerock.moko.resources.StringResource, flags: Long, show: Long, hide: Long, onFlagsChange: (Long, Long) -> Unit) {
    val state = when {
        // show is tested first, so a flag word with both bits set reads as On.
        flags and show != 0L -> ToggleableState.On
        flags and hide != 0L -> ToggleableState.Indeterminate
        else -> ToggleableState.Off
    }
    // The cycle is Off to show, On to hide, and Indeterminate to 0L, which clears both bits.
    val next = when (state) {
        ToggleableState.Off -> show
        ToggleableState.On -> hide
        ToggleableState.Indeterminate -> 0L
    }
    // The mask always covers both bits, so setting one also clears the other. From On, next is
    // hide: show is cleared and hide is set.
    Row(
        Modifier.fillMaxWidth().clickable { onFlagsChange(show or hide, next) }.padding(vertical = 4.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // onClick is null so the checkbox takes no clicks of its own. The whole row is the click
        // target.
        TriStateCheckbox(state = state, onClick = null)
        Text(stringResource(label), Modifier.padding(start = 8.dp))
    }
}
