/*
 * Asks for confirmation with a count of the entries that will move: mangaSet 5 and mangaSkipped 2
 * give "Migrate 3 of 5 entries?", or "Copy" in place of "Migrate" when copy is true. Confirm runs
 * onMigrate and then dismisses; Cancel or a tap outside only dismisses.
 */
package mihon.feature.migration.list.components

import eu.kanade.presentation.browse.composeIn
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composer

/**
 * The migration list's confirm dialog, as ReaderScreenLambda6 branch 2 calls it with an explicit composer:
 * copy or migrate [mangaSet] entries ([mangaSkipped] skipped), [onMigrate] on confirm.
 */
@Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")
fun MigrationMangaDialog(
    onDismissRequest: () -> Unit, copy: Boolean, mangaSet: Int, mangaSkipped: Int, onMigrate: () -> Unit, composer: Composer, changed: Int,
) {
    composeIn(composer, 0) {
        AlertDialog(
            onDismissRequest = onDismissRequest,
            text = { Text("${if (copy) "Copy" else "Migrate"} ${mangaSet - mangaSkipped} of $mangaSet entries?") },
            confirmButton = { TextButton(onClick = { onMigrate(); onDismissRequest() }) { Text(if (copy) "Copy" else "Migrate") } },
            dismissButton = { TextButton(onClick = onDismissRequest) { Text("Cancel") } },
        )
    }
}
