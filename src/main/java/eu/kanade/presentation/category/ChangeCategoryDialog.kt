/*
 * Shows a dialog listing every category with a checkbox, keeping the checked ids in local state
 * seeded from the given set. Tapping a row adds or removes its id. OK passes the current set to
 * onConfirm and then dismisses, while Cancel and taps outside only dismiss.
 */
package eu.kanade.presentation.category

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.selection.toggleable
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Checkbox
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.solvitia.R
import tachiyomi.domain.category.model.Category

/** Every category with a check for those [selected]; OK gives the checked ones' ids. */
@Composable
fun ChangeCategoryDialog(categories: List<Category>, selected: Set<Long>, onDismissRequest: () -> Unit, onConfirm: (Set<Long>) -> Unit) {
    // remember has no key, so it keeps the first selected set; a later change to selected while
    // the dialog stays shown is ignored.
    val checked = remember { mutableStateOf(selected) }
    AlertDialog(
        onDismissRequest = onDismissRequest,
        title = { Text(stringResource(R.string.categories)) },
        text = {
            Column {
                categories.forEach { category ->
                    val on = category.id in checked.value
                    // The whole row is toggleable, so tapping the name also flips the check. Each
                    // toggle builds a new set that replaces the state value, for example {1, 3}
                    // with row 2 switched on becomes {1, 2, 3}.
                    Row(
                        Modifier.fillMaxWidth().toggleable(on) { checked.value = if (it) checked.value + category.id else checked.value - category.id },
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // The checkbox gets no handler and only mirrors the row's state, since the
                        // row takes the tap.
                        Checkbox(on, null)
                        Text(category.name)
                    }
                }
            }
        },
        confirmButton = {
            TextButton(onClick = {
                onConfirm(checked.value)
                onDismissRequest()
            }) { Text(stringResource(R.string.action_ok)) }
        },
        dismissButton = { TextButton(onClick = onDismissRequest) { Text(stringResource(R.string.action_cancel)) } },
    )
}
