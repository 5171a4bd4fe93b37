/*
 * Shows the manga screen's top bar. The caller passes the composer and change masks itself, and
 * the body runs through renderSingleton. AppBar gets no title of its own: the title text is the
 * first action, taking the spare width through weight(1f). Both alpha providers are called at each
 * composition and their results cast to Float, so they must return Float. When actionModeCounter
 * and the action-mode actions are passed, AppBar switches to selection.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package eu.kanade.presentation.manga.components

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.FilterList
import androidx.compose.material.icons.outlined.FlipToBack
import androidx.compose.material.icons.outlined.Recommend
import androidx.compose.material.icons.outlined.Refresh
import androidx.compose.material.icons.outlined.SelectAll
import androidx.compose.material.icons.outlined.SwapCalls
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.IconToggleButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import eu.kanade.presentation.components.AppBar
import eu.kanade.presentation.manga.renderSingleton
import tachiyomi.i18n.MR
import tachiyomi.i18n.kmk.KMR
import tachiyomi.i18n.sy.SYMR
import tachiyomi.presentation.core.i18n.stringResource

/**
 * The manga screen's top bar: the title (faded by [titleAlphaProvider]) over a background faded by
 * [backgroundAlphaProvider], with the chapter filter, refresh and recommendations; while chapters are selected, their count with select
 * all and invert.
 */
@Suppress("UNUSED_PARAMETER")
fun MangaToolbar(
    title: String,
    hasFilters: Boolean,
    navigateUp: () -> Unit,
    onClickFilter: () -> Unit,
    onClickShare: () -> Unit,
    onClickDownload: Function1<*, *>,
    onClickMigrate: () -> Unit,
    onClickRefresh: () -> Unit,
    onClickEditNotes: () -> Unit,
    onClickMetadata: () -> Unit,
    onClickEditCategory: (() -> Unit)?,
    onClickEditInfo: (() -> Unit)?,
    onClickSourceSettings: () -> Unit,
    onClickCleanTitles: () -> Unit,
    onPaletteScreenClick: () -> Unit,
    onClickRecommend: (() -> Unit)?,
    onClickMerge: (() -> Unit)?,
    onClickMergedSettings: (() -> Unit)?,
    actionModeCounter: Int,
    onSelectAll: () -> Unit,
    onCancelActionMode: () -> Unit,
    onInvertSelection: () -> Unit,
    titleAlphaProvider: Function0<*>,
    backgroundAlphaProvider: Function0<*>,
    onClickWebViewNotes: () -> Unit,
    modifier: Modifier?,
    composer: Composer,
    changed: Int,
    changed1: Int,
    default: Int,
) = renderSingleton(composer, 1) {
    // The bar's colour is the surface colour with its alpha replaced by backgroundAlphaProvider's
    // value, so 0f is fully clear.
    AppBar(
        title = null,
        modifier = modifier ?: Modifier,
        backgroundColor = MaterialTheme.colorScheme.surface.copy(alpha = backgroundAlphaProvider() as Float),
        navigateUp = navigateUp,
        actions = {
            Text(title, Modifier.weight(1f).alpha(titleAlphaProvider() as Float), style = MaterialTheme.typography.titleLarge, maxLines = 1)
            // The filter action shows as on while the chapter flags hide some chapters.
            IconToggleButton(checked = hasFilters, onCheckedChange = { onClickFilter() }) {
                // checked only mirrors hasFilters. The toggle ignores the new value and calls
                // onClickFilter, so the real state comes from the next hasFilters.
                Icon(Icons.Outlined.FilterList, stringResource(MR.strings.action_filter))
            }
            IconButton(onClick = onClickRefresh) { Icon(Icons.Outlined.Refresh, stringResource(KMR.strings.action_update)) }
            IconButton(onClick = onClickMigrate) { Icon(Icons.Outlined.SwapCalls, stringResource(MR.strings.migrate)) }
            if (onClickRecommend != null) {
                // The recommendations button appears only when onClickRecommend is given.
                IconButton(onClick = onClickRecommend) { Icon(Icons.Outlined.Recommend, stringResource(SYMR.strings.rec_search_short)) }
            }
        },
        actionModeCounter = actionModeCounter,
        onCancelActionMode = onCancelActionMode,
        actionModeActions = {
            IconButton(onClick = onSelectAll) { Icon(Icons.Outlined.SelectAll, stringResource(MR.strings.action_select_all)) }
            IconButton(onClick = onInvertSelection) { Icon(Icons.Outlined.FlipToBack, stringResource(MR.strings.action_select_inverse)) }
        },
    )
}
