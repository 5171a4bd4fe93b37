/*
 * Draws one bookshelf entry as a full-width card with the book's title, a missing-EPUB notice for
 * ghost books and a delete button; what opening and deleting do is up to the caller.
 */
package com.dorrotix.chimareader.ui.library

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.Card
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.dorrotix.chimareader.data.BookMetadata

/**
 * Tapping the card calls onOpenClick for ghost books too, so the caller chooses between reading
 * and asking for the file again.
 */
@Composable
fun BookCard(book: BookMetadata, onOpenClick: () -> Unit, onDeleteClick: () -> Unit) {
    Card(onClick = onOpenClick, modifier = Modifier.fillMaxWidth().padding(8.dp)) {
        Column(Modifier.padding(12.dp)) {
            Text(book.title, style = MaterialTheme.typography.titleMedium)
            Row(verticalAlignment = Alignment.CenterVertically) {
                // The notice appears only for ghosts, so a present book's row holds just the
                // delete button.
                if (book.isGhost) Text("EPUB missing, tap to re-supply", style = MaterialTheme.typography.bodySmall)
                IconButton(onClick = onDeleteClick) { Icon(Icons.Filled.Delete, contentDescription = "Delete") }
            }
        }
    }
}
