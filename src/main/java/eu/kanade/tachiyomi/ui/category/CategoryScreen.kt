/*
 * Manages the library categories. CategoryScreenModel runs every add, rename, delete and reorder
 * through one mutex, then reads the full list back, so its state is always a list read after the
 * latest change. CategoryScreen copies that list into a local row list that dragging rearranges.
 * When a drag ends it sends the whole order back to the model. One dialog serves both adding and
 * renaming, and it refuses a blank name or a name already taken.
 */
package eu.kanade.tachiyomi.ui.category

import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.solvitia.R
import cafe.adriel.voyager.core.model.StateScreenModel
import cafe.adriel.voyager.core.model.rememberScreenModel
import cafe.adriel.voyager.core.model.screenModelScope
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.currentOrThrow
import eu.kanade.presentation.components.AppBar
import eu.kanade.presentation.util.Screen
import exh.debug.SettingsDebugScreenLambda3
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import sh.calvin.reorderable.rememberReorderableLazyListState
import tachiyomi.data.category.CategoryRepository
import tachiyomi.domain.category.model.Category
import tachiyomi.presentation.core.components.material.Scaffold
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

/** The library categories in their sort order, read again after each change. */
class CategoryScreenModel(private val repository: CategoryRepository = CategoryRepository(Injekt.get())) :
    StateScreenModel<List<Category>>(emptyList()) {

    // One change at a time, in the order made: a list read before a later change never shows after it.
    private val changes = Mutex()

    /**
     * The first read goes through the same lock, so it cannot land after a change made meanwhile.
     */
    init {
        change {}
    }

    /**
     * Each call starts its own coroutine; the mutex makes the changes run one at a time, in the
     * order they took the lock.
     */
    private fun change(block: suspend CategoryRepository.() -> Unit) {
        screenModelScope.launch {
            changes.withLock {
                repository.block()
                // The stored list replaces the state after every change, including the no-op
                // change used on start-up.
                mutableState.value = repository.getAll()
            }
        }
    }

    /**
     * The name is inserted as given; the dialog trims it and checks that it is unique before
     * calling.
     */
    fun add(name: String) = change { insert(name) }

    fun rename(category: Category, name: String) = change { rename(category.id, name) }

    fun delete(category: Category) = change { delete(category.id) }

    /**
     * Sends only the ids, in the order shown, so the repository stores that order.
     */
    fun reorder(categories: List<Category>) = change { reorder(categories.map { it.id }) }
}

/** The library categories: added with the add action; a row is dragged by its handle, renamed or deleted. */
class CategoryScreen(@Suppress("UNUSED_PARAMETER") classId: Int = 0) : Screen() {
    /**
     * The unchecked cast is the LazyColumn content below.
     */
    @Suppress("UNCHECKED_CAST")
    @Composable
    override fun Content() {
        val navigator = LocalNavigator.currentOrThrow
        val model = rememberScreenModel { CategoryScreenModel() }
        // The stored list; each new value replaces the rows that can be dragged.
        val categories by model.state.collectAsState()
        // The rows as dragged; the stored order comes back into them after each change.
        val rows = remember { mutableStateListOf<Category>() }
        // Keyed on the stored list: every change read back resets the rows, dropping any order not
        // yet saved.
        LaunchedEffect(categories) {
            rows.clear()
            rows.addAll(categories)
        }
        val listState = rememberLazyListState()
        // Moves one row per step. For example, with rows [A, B, C] and a move from 0 to 2,
        // removeAt(0) leaves [B, C] and add(2, A) gives [B, C, A].
        val reorderState = rememberReorderableLazyListState(listState) { from, to -> rows.add(to.index, rows.removeAt(from.index)) }
        // True while the add dialog is open.
        var adding by remember { mutableStateOf(false) }
        // The category being renamed; null unless the rename dialog is open.
        var renaming by remember { mutableStateOf<Category?>(null) }
        Scaffold(
            topBar = {
                AppBar(
                    title = stringResource(R.string.categories),
                    navigateUp = navigator::pop,
                    actions = { TextButton(onClick = { adding = true }) { Text(stringResource(R.string.action_add)) } },
                    scrollBehavior = it,
                )
            },
        ) { padding ->
            val onRename = { category: Category -> renaming = category }
            // Ignores the category it is given and stores the whole current row order.
            val onMoved = { _: Category -> model.reorder(rows.toList()) }
            // The rows, the drag state and the callbacks go to SettingsDebugScreenLambda3, which
            // supplies the list's content.
            LazyColumn(
                Modifier.padding(padding),
                listState,
                content = SettingsDebugScreenLambda3(rows, reorderState, onRename, model::delete, onMoved, 9) as LazyListScope.() -> Unit,
            )
        }
        // A local val lets the null check below narrow the type, which the delegated var cannot.
        val editing = renaming
        // One dialog serves both cases: adding when nothing is being renamed, renaming otherwise.
        if (adding || editing != null) {
            // Keyed on the category, so opening the dialog for another category resets the field
            // to that category's name, or to empty when adding.
            var name by remember(editing) { mutableStateOf(editing?.name.orEmpty()) }
            // Closes either kind of dialog.
            val dismiss = {
                adding = false
                renaming = null
            }
            // No two categories share a name (ignoring case): a backup's restore finds them by name.
            val taken = categories.any { it.id != editing?.id && it.name.equals(name.trim(), ignoreCase = true) }
            // OK is disabled while the name is blank or taken. For example, with "Manga" stored,
            // typing " manga " is taken. Renaming "Manga" to "MANGA" is allowed, because the
            // category's own id is excluded.
            AlertDialog(
                onDismissRequest = dismiss,
                title = { Text(if (editing == null) stringResource(R.string.action_add) else stringResource(R.string.action_rename_entry, editing.name)) },
                text = { OutlinedTextField(name, { name = it }, singleLine = true) },
                confirmButton = {
                    TextButton(
                        enabled = name.isNotBlank() && !taken,
                        onClick = {
                            if (editing == null) model.add(name.trim()) else model.rename(editing, name.trim())
                            dismiss()
                        },
                    ) { Text(stringResource(R.string.action_ok)) }
                },
                dismissButton = { TextButton(onClick = dismiss) { Text(stringResource(R.string.action_cancel)) } },
            )
        }
    }
}
