/*
 * Builds the feed's add-source dialog, its add-saved-search dialog and its order list, plus
 * adapters that take an explicit Composer and changed flags. composeIn casts a @Composable lambda
 * to a (Composer, Int) function and calls it, and every adapter here runs its body that way inside
 * the composer it is given. The TextButton and Text adapters accept full argument lists but
 * forward only a few of them. The dialogs keep their search query and selected index in remembered
 * MutableState and pass that state to FeedScreenComposableLambda for the dialog body and the
 * confirm button. Both RadioSelectorSearchable overloads draw their rows through RadioList, which
 * works on a list of option indices.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package eu.kanade.presentation.browse

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.ArrowDownward
import androidx.compose.material.icons.outlined.ArrowUpward
import androidx.compose.material.icons.outlined.Delete
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import eu.kanade.tachiyomi.source.CatalogueSource
import eu.kanade.tachiyomi.ui.browse.feed.FeedScreenState
import kotlinx.collections.immutable.ImmutableList
import tachiyomi.domain.source.model.FeedSavedSearch
import tachiyomi.domain.source.model.SavedSearch
import tachiyomi.i18n.MR
import tachiyomi.presentation.core.components.ScrollbarLazyColumn
import tachiyomi.presentation.core.i18n.stringResource

/*
 * The feed's dialogs and order list as the app's merged lambdas (FeedScreenComposableLambda) call them: each
 * function takes the composer and its changed flags last, the way compiled composables are called.
 */

/** Runs [content] in [composer], as a compiled composable body is run. */
internal fun <T> composeIn(composer: Composer, changed: Int = 1, content: @Composable () -> T): T =
    (content as (Composer, Int) -> T)(composer, changed)

/** The skip check in the argument order the merged lambdas use. */
internal fun GapComposer.shouldExecute(flags: Int, parametersChanged: Boolean) = shouldExecute(parametersChanged, flags)

/** A text button with [content] as its label, in the compiled call form. */
internal fun TextButton(
    onClick: () -> Unit, modifier: Modifier?, enabled: Boolean, shape: Any?, colors: Any?, elevation: Any?,
    content: @Composable RowScope.() -> Unit, composer: Composer, changed: Int, default: Int,
) = composeIn(composer, 0) { TextButton(onClick = onClick, enabled = enabled || default and 4 != 0, content = content) }

/** A text in the compiled call form, with every style argument left at its default. */
internal fun Text(
    text: String, modifier: Modifier?, color: Long, fontSize: Long, fontStyle: Any?, fontWeight: Any?, fontFamily: Any?,
    letterSpacing: Long, textDecoration: Any?, textAlign: Any?, lineHeight: Long, overflow: Int, softWrap: Boolean,
    maxLines: Int, minLines: Int, onTextLayout: Any?, style: Any?, composer: Composer, changed: Int, changed1: Int, default: Int,
) = composeIn(composer, 0) { Text(text, modifier ?: Modifier) }

/** A spacer in the compiled call form. */
internal fun Spacer(composer: Composer, modifier: Modifier) = composeIn(composer, 0) { androidx.compose.foundation.layout.Spacer(modifier) }

/** Labelled radio choices; [selectedIndex] indexes [options]. */
internal fun RadioSelectorSearchable(
    options: ImmutableList<SavedSearch?>, labels: ImmutableList<String>, selectedIndex: Int?, onSelect: (Int?) -> Unit,
    composer: Composer, changed: Int,
) = composeIn(composer, 0) { RadioList(options.indices.toList(), { labels[it] }, selectedIndex, onSelect) }

/** Radio choices among [options] (sources, by name) narrowed by [searchQuery]; [selectedIndex] indexes [options]. */
internal fun RadioSelectorSearchable(
    options: ArrayList<Any?>, searchQuery: String, onSearchQueryChange: (String) -> Unit, selectedIndex: Int?,
    onSelect: (Int?) -> Unit, composer: Composer, changed: Int,
) = composeIn(composer, 0) {
    // Option i is labelled with the source's name when it is a CatalogueSource, and with
    // toString() otherwise; a null option is labelled "null".
    val label = { i: Int -> (options[i] as? CatalogueSource)?.name ?: options[i].toString() }
    Column {
        // The query is held by the caller: typing only reports the new text through
        // onSearchQueryChange.
        OutlinedTextField(searchQuery, onSearchQueryChange, placeholder = { Text(stringResource(MR.strings.action_search_hint)) }, singleLine = true)
        // Filtering keeps the original indices, so selectedIndex and onSelect still refer to
        // positions in options. For example, with options [A, Bee, Cat] and the query "e", only
        // index 1 is shown, and tapping it reports 1. Matching ignores case, and an empty query
        // shows every option.
        RadioList(options.indices.filter { label(it).contains(searchQuery, ignoreCase = true) }, label, selectedIndex, onSelect)
    }
}

@Composable
private fun RadioList(indices: List<Int>, label: (Int) -> String, selectedIndex: Int?, onSelect: (Int?) -> Unit) {
    // The height is capped at 320dp, so a long list scrolls inside the dialog.
    LazyColumn(Modifier.heightIn(max = 320.dp)) {
        // n is a position in the shown list and is mapped back to the option index i.
        items(indices.size) { n ->
            val i = indices[n]
            // The row and its radio button report the same index, so tapping either one selects
            // the option.
            Row(Modifier.fillMaxWidth().clickable { onSelect(i) }, verticalAlignment = Alignment.CenterVertically) {
                // The button is on only when selectedIndex equals i, so a null selection leaves
                // every button off.
                RadioButton(selected = selectedIndex == i, onClick = { onSelect(i) })
                Text(label(i))
            }
        }
    }
}

/** Picks the source of a new global feed entry, then [onClickAdd] gets it. */
internal fun FeedAddDialog(
    changed: Int, composer: Composer, onDismiss: () -> Unit, onClickAdd: (Any?) -> Unit, sources: ImmutableList<CatalogueSource>,
) = composeIn(composer, 0) {
    // The copy is rebuilt when the sources change, while the query and the selection are
    // remembered without keys and keep their values.
    val options = remember(sources) { ArrayList<Any?>(sources) }
    // The query starts empty, which shows every option, and the selection starts at null, so
    // nothing is chosen.
    val query = remember { mutableStateOf("") }
    val selected = remember { mutableStateOf<Int?>(null) }
    // The text body and the confirm button are built from the same options and selected state, so
    // the confirm button sees the choice made in the list.
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(stringResource(MR.strings.feed_add)) },
        text = { FeedScreenComposableLambda(options, query, selected).invoke(currentComposer, 0) },
        confirmButton = { FeedScreenComposableLambda(onClickAdd, options, selected, 6).invoke(currentComposer, 0) },
        dismissButton = { TextButton(onClick = onDismiss) { Text(stringResource(MR.strings.action_cancel)) } },
    )
}

/** Picks the source's listing (null) or one of its saved searches for a new feed entry. */
@Composable
fun FeedAddSearchDialog(source: CatalogueSource, options: ImmutableList<SavedSearch?>, onDismiss: () -> Unit, onClickAdd: (CatalogueSource, SavedSearch?) -> Unit) {
    // Index 0 is preselected, so confirming at once adds the first option.
    val selected = remember { mutableStateOf<Int?>(0) }
    // The default argument 510 has its 4 bit set, so the TextButton adapter treats the button as
    // enabled despite the false passed for enabled.
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(source.name) },
        text = { FeedScreenComposableLambda(options, source, selected as MutableState<*>, 0).invoke(currentComposer, 0) },
        confirmButton = {
            TextButton(FeedScreenAction(0, selected, onClickAdd, source, options) as () -> Unit, null, false, null, null, null, `ComposableSingletons$FeedScreenKt`.`_lambda$_924798241`, currentComposer, 0, 510)
        },
        dismissButton = { TextButton(onClick = onDismiss) { Text(stringResource(MR.strings.action_cancel)) } },
    )
}

/** The global feed's entries in order, each with move up/down and delete. */
internal fun FeedOrderScreen(
    state: FeedScreenState, onClickDelete: (Any?) -> Unit, onClickMove: (Any?, Any?) -> Unit, composer: Composer, changed: Int,
) = composeIn(composer, 0) {
    // The row count is taken from state.items, and a null list gives zero rows.
    ScrollbarLazyColumn {
        items(state.items.orEmpty().size) { i ->
            val item = state.items!![i]
            Row(verticalAlignment = Alignment.CenterVertically) {
                // The title is the saved search's name, or the source's listing name when there is
                // none. The subtitle is the source name, and the header's two click callbacks do
                // nothing here.
                FeedHeader(item.savedSearch?.name ?: feedListingName(item.source), item.source?.name, {}, {}, Modifier.weight(1f))
                // A move passes the feed with true for up and false for down.
                IconButton(onClick = { onClickMove(item.feed, true) }) { Icon(Icons.Outlined.ArrowUpward, stringResource(MR.strings.action_move_up)) }
                IconButton(onClick = { onClickMove(item.feed, false) }) { Icon(Icons.Outlined.ArrowDownward, stringResource(MR.strings.action_move_down)) }
                // Delete casts the entry's feed to FeedSavedSearch before handing it on.
                IconButton(onClick = { onClickDelete(item.feed as FeedSavedSearch) }) { Icon(Icons.Outlined.Delete, stringResource(MR.strings.action_delete)) }
            }
        }
    }
}

/**
 * Returns Latest when the source supports it, and Popular otherwise, including for a null source.
 */
@Composable
fun feedListingName(source: CatalogueSource?) = stringResource(if (source?.supportsLatest == true) MR.strings.latest else MR.strings.popular)
