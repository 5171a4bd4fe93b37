/*
 * Adds two PaddingValues side by side. One form is composable and reads the layout direction from
 * the composition; the other reads it from an explicit composer. Start and end are resolved in
 * that direction before summing, so left and right stay correct in right-to-left layouts.
 */
package tachiyomi.presentation.core.util

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.calculateEndPadding
import androidx.compose.foundation.layout.calculateStartPadding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.ui.platform.LocalLayoutDirection

/**
 * Read-only, because it only reads a composition local and adds no nodes or state.
 */
@Composable
@ReadOnlyComposable
operator fun PaddingValues.plus(other: PaddingValues): PaddingValues {
    val layoutDirection = LocalLayoutDirection.current
    // Each side is the sum of both: start 8dp + 16dp and top 4dp + 0dp give start 24dp and top
    // 4dp.
    return PaddingValues(
        start = calculateStartPadding(layoutDirection) + other.calculateStartPadding(layoutDirection),
        top = calculateTopPadding() + other.calculateTopPadding(),
        end = calculateEndPadding(layoutDirection) + other.calculateEndPadding(layoutDirection),
        bottom = calculateBottomPadding() + other.calculateBottomPadding(),
    )
}

/** [plus] in the compiled call form: the layout direction is read from [composer]. */
@OptIn(androidx.compose.runtime.InternalComposeApi::class)
fun PaddingValues.plus(other: PaddingValues, composer: androidx.compose.runtime.Composer): PaddingValues {
    // Same sums as above; only the source of the direction differs.
    val layoutDirection = composer.consume(LocalLayoutDirection)
    return PaddingValues(
        start = calculateStartPadding(layoutDirection) + other.calculateStartPadding(layoutDirection),
        top = calculateTopPadding() + other.calculateTopPadding(),
        end = calculateEndPadding(layoutDirection) + other.calculateEndPadding(layoutDirection),
        bottom = calculateBottomPadding() + other.calculateBottomPadding(),
    )
}
