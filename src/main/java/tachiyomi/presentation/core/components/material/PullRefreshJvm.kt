/*
 * Wraps content in Material 3 pull-to-refresh for callers that pass a composer, and only while it
 * is enabled. renderSingleton receives the composer and a block. Inside the block, a disabled call
 * just boxes the content. An enabled call remembers one pull state and gives it to both
 * PullToRefreshBox and its indicator, so the gesture and the spinner follow the same state.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package tachiyomi.presentation.core.components.material

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.material3.pulltorefresh.PullToRefreshDefaults
import androidx.compose.material3.pulltorefresh.rememberPullToRefreshState
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import eu.kanade.presentation.manga.renderSingleton

/** [content] that a pull down refreshes while [enabled]; the indicator sits [indicatorPadding] in. */
@OptIn(ExperimentalMaterial3Api::class)
@Suppress("UNUSED_PARAMETER")
fun PullRefresh(
    refreshing: Boolean,
    enabled: Boolean,
    onRefresh: () -> Unit,
    modifier: Modifier?,
    indicatorPadding: PaddingValues,
    content: ComposableLambda,
    composer: Composer,
    changed: Int,
    default: Int,
) = renderSingleton(composer, 1) {
    // While disabled, no pull state is created and pulling does nothing; the content still gets
    // the modifier.
    if (!enabled) return@renderSingleton Box(modifier ?: Modifier) { content(currentComposer, 0) }
    // refreshing drives the spinner, which stays until the caller passes refreshing = false.
    // onRefresh fires when a pull passes the threshold.
    val state = rememberPullToRefreshState()
    // The indicator is pinned top centre and moved inward by indicatorPadding, for example to
    // clear a top bar.
    PullToRefreshBox(
        isRefreshing = refreshing,
        onRefresh = onRefresh,
        modifier = modifier ?: Modifier,
        state = state,
        indicator = {
            PullToRefreshDefaults.Indicator(state, refreshing, Modifier.align(Alignment.TopCenter).padding(indicatorPadding))
        },
    ) { content(currentComposer, 0) }
}
