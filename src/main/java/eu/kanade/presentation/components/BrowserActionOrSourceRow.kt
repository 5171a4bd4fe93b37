/*
 * Serves as one three-argument function object whose captured values decide what it draws: either
 * an open-in-browser app-bar action or a recommendation source's row. The scope argument is not
 * read. The composer is passed on to a zero-argument composable body that is picked per call, and
 * the result is always Unit. The captured values are read by position and cast when used, so the
 * order in which callers pass them must match the indexes below.
 */
@file:Suppress("UNCHECKED_CAST")

package eu.kanade.presentation.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import eu.kanade.presentation.browse.components.MangaCard
import exh.recs.RecommendationItemResult
import exh.recs.sources.RecommendationPagingSource
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Public
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.platform.UriHandler
import kotlinx.collections.immutable.persistentListOf
import tachiyomi.i18n.MR
import tachiyomi.presentation.core.i18n.stringResource

/**
 * Two composable lambdas told apart by their captures. Six: the extension details' app-bar actions
 * (`onX`, the extension's page url, the uri handler, then three callbacks): the page opens in the browser.
 * Seven (id 10): a recommendation source's item: its name and category (a tap hands on the source), then its
 * manga (tap, long press), a failure's message, or nothing while loading.
 */
class BrowserActionOrSourceRow(private vararg val captured: Any?) : Function3<Any?, Any?, Any?, Any?> {
    override fun invoke(scope: Any?, composer: Any?, changed: Any?): Any? {
        // The capture count alone picks the branch. Exactly seven draws the recommendation row;
        // any other count, such as six, runs the browser action. The chosen body is then called as
        // a compiled composable with the given composer and changed flags 1.
        val body: @Composable () -> Unit = if (captured.size == 7) { { recommendations() } } else { {
            val url = captured[1] as String
            val handler = captured[2] as UriHandler
            AppBarActions(persistentListOf(AppBar.Action(stringResource(MR.strings.action_open_in_browser), Icons.Outlined.Public, onClick = { handler.openUri(url) })))
        } }
        (body as (Composer, Int) -> Unit)(composer as Composer, 1)
        return Unit
    }

    @Composable
    private fun recommendations() {
        // Index 0 is the source, index 1 the tap callback and index 2 the item's current result.
        val source = captured[0] as RecommendationPagingSource
        val result = captured[2] as RecommendationItemResult
        Column {
            Text(
                "${source.name} (${stringResource(source.category)})",
                Modifier.fillMaxWidth().clickable { (captured[1] as (Any?) -> Unit)(source) }.padding(16.dp),
                style = MaterialTheme.typography.titleMedium,
            )
            when (result) {
                is RecommendationItemResult.Success -> LazyRow {
                    // Each manga gets a card built with indexes 3, 4 and 5 as its callbacks and an
                    // empty list as its third argument.
                    items(result.result) { MangaCard(it, captured[3] as Function3<*, *, *, *>, emptyList<Any>(), captured[4] as Function1<*, *>, captured[5] as Function1<*, *>) }
                }
                is RecommendationItemResult.Error -> Text(result.throwable.message.orEmpty(), Modifier.padding(16.dp))
                // While loading, only the header is shown, with no placeholder beneath it.
                RecommendationItemResult.Loading -> Unit
            }
        }
    }
}
