/*
 * Gives the app two LazyColumn entry points, plus a form for callers that pass a composer and
 * argument bitmasks themselves. ScrollbarLazyColumn forwards every argument unchanged to
 * LazyColumn. FastScrollLazyColumn forwards to ScrollbarLazyColumn. The composer-taking overload
 * rebuilds the defaults for null or masked arguments and then calls the composable one. Scroll
 * position lives in the LazyListState the caller passes, or in the one remembered by default.
 */
package tachiyomi.presentation.core.components

import androidx.compose.foundation.gestures.FlingBehavior
import androidx.compose.foundation.gestures.ScrollableDefaults
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

/** A lazy column for long lists. */
@Composable
fun ScrollbarLazyColumn(
    modifier: Modifier = Modifier,
    state: LazyListState = rememberLazyListState(),
    contentPadding: PaddingValues = PaddingValues(),
    verticalArrangement: Arrangement.Vertical = Arrangement.Top,
    horizontalAlignment: Alignment.Horizontal = Alignment.Start,
    flingBehavior: FlingBehavior = ScrollableDefaults.flingBehavior(),
    userScrollEnabled: Boolean = true,
    content: LazyListScope.() -> Unit,
) {
    // Nothing is added or changed, so the column behaves exactly as LazyColumn does with these
    // arguments.
    LazyColumn(
        modifier = modifier,
        state = state,
        contentPadding = contentPadding,
        verticalArrangement = verticalArrangement,
        horizontalAlignment = horizontalAlignment,
        flingBehavior = flingBehavior,
        userScrollEnabled = userScrollEnabled,
        content = content,
    )
}

/** A lazy column for long lists that are scrolled through quickly. */
@Composable
fun FastScrollLazyColumn(
    modifier: Modifier = Modifier,
    state: LazyListState = rememberLazyListState(),
    contentPadding: PaddingValues = PaddingValues(),
    verticalArrangement: Arrangement.Vertical = Arrangement.Top,
    horizontalAlignment: Alignment.Horizontal = Alignment.Start,
    userScrollEnabled: Boolean = true,
    content: LazyListScope.() -> Unit,
) {
    // flingBehavior is not passed on, so ScrollbarLazyColumn's default fling from
    // ScrollableDefaults applies.
    ScrollbarLazyColumn(
        modifier = modifier,
        state = state,
        contentPadding = contentPadding,
        verticalArrangement = verticalArrangement,
        horizontalAlignment = horizontalAlignment,
        userScrollEnabled = userScrollEnabled,
        content = content,
    )
}

/** [ScrollbarLazyColumn] in the compiled call form: a null or defaulted argument (bit n of [default]) takes its default. */
@Suppress("UNCHECKED_CAST")
fun ScrollbarLazyColumn(
    modifier: Modifier, state: LazyListState?, contentPadding: PaddingValues, verticalArrangement: Arrangement.Vertical?,
    horizontalAlignment: Alignment.Horizontal?, userScrollEnabled: Boolean, content: Function1<*, *>,
    composer: androidx.compose.runtime.Composer, changed: Int, default: Int,
) {
    // A null state, arrangement or alignment falls back to the same defaults the composable
    // overload declares. Bit 32 of default forces scrolling on: with default = 32 and
    // userScrollEnabled = false, the column still scrolls. The content is cast back to a
    // LazyListScope receiver lambda, so it must have been built as one.
    val body: @Composable () -> Unit = {
        ScrollbarLazyColumn(
            modifier, state ?: rememberLazyListState(), contentPadding, verticalArrangement ?: Arrangement.Top,
            horizontalAlignment ?: Alignment.Start, userScrollEnabled = userScrollEnabled || default and 32 != 0,
            content = content as LazyListScope.() -> Unit,
        )
    }
    (body as (androidx.compose.runtime.Composer, Int) -> Unit)(composer, 0)
}
