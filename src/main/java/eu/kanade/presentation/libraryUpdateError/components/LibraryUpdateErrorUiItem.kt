/*
 * Draws one manga row of the library update-errors list, and adapts a stored callback into a
 * no-argument click handler. The row composable takes the error with its cover and source name,
 * plus callbacks for a tap or long press on the row, a tap on the cover and the trailing info
 * button. The selection flag only changes the background. The lambda class keeps a callback and an
 * item, and when invoked it hands the item to the callback.
 */
package eu.kanade.presentation.libraryUpdateError.components

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Info
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import coil3.compose.AsyncImage
import tachiyomi.domain.libraryUpdateError.model.LibraryUpdateErrorWithRelations
import tachiyomi.i18n.MR
import tachiyomi.presentation.core.i18n.stringResource
import tachiyomi.presentation.core.util.secondaryItemAlpha

/** One manga of the update-errors list: cover, title, source, and a details button. */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun LibraryUpdateErrorUiItem(
    modifier: Modifier,
    error: LibraryUpdateErrorWithRelations,
    mangaCover: String?,
    sourceName: String,
    selected: Boolean,
    onClick: () -> Unit,
    onLongClick: () -> Unit,
    onCoverClick: (() -> Unit)?,
    onDetailsClick: () -> Unit,
) {
    // Modifier order matters here: background and combinedClickable come before padding, so both
    // the highlight and the touch area cover the 16 by 8 dp margin as well as the contents.
    Row(
        modifier = modifier
            .background(if (selected) MaterialTheme.colorScheme.secondaryContainer else Color.Transparent)
            .combinedClickable(onClick = onClick, onLongClick = onLongClick)
            .padding(horizontal = 16.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The cover becomes clickable only when onCoverClick is non-null; with null, taps on the
        // cover reach the row's own click handler instead.
        AsyncImage(
            model = mangaCover,
            contentDescription = null,
            modifier = Modifier.size(40.dp).let { if (onCoverClick != null) it.clickable(onClick = onCoverClick) else it },
        )
        // Weight 1f gives the text column all the width left after the cover and the button, which
        // keeps the info button at the end of the row.
        Column(modifier = Modifier.weight(1f).padding(horizontal = 16.dp)) {
            Text(error.mangaTitle, style = MaterialTheme.typography.bodyMedium, maxLines = 2)
            Text(sourceName, style = MaterialTheme.typography.bodySmall, modifier = Modifier.secondaryItemAlpha())
        }
        IconButton(onClick = onDetailsClick) {
            Icon(Icons.Outlined.Info, contentDescription = stringResource(MR.strings.action_show_details))
        }
    }
}

/** Calls [callback] with the row's [item] (id 0: its cover, id 1: its details button). */
class `LibraryUpdateErrorUiItemKt$$ExternalSyntheticLambda4`(
    private val callback: Any?,
    private val item: Any?,
    private val id: Int,
) : () -> Unit {
    /**
     * A null callback makes invoke do nothing, and a non-null callback that is not a one-argument
     * function throws ClassCastException.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        (callback as ((Any?) -> Any?)?)?.invoke(item)
    }
}
