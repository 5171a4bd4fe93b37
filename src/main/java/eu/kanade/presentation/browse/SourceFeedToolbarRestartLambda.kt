/*
 * Replays SourceFeedToolbar for its restart group. The toolbar builds an instance from its own
 * arguments, already cast to Java function types, plus its changed flags, and invoke calls the
 * toolbar again with them.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package eu.kanade.presentation.browse

import androidx.compose.material3.TopAppBarScrollBehavior as PinnedScrollBehavior
import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater

import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function2

// Recomposition entry point for SourceFeedToolbar.
class SourceFeedToolbarRestartLambda(
    private val title: String?,
    private val searchQuery: String?,
    private val onSearchQueryChange: Function1<*, *>?,
    private val scrollBehavior: PinnedScrollBehavior?,
    private val onClickSearch: Function1<*, *>?,
    private val navigateUp: Function0<*>?,
    private val onWebViewClick: Function0<*>?,
    private val onSourceSettingClick: Function0<*>?,
    private val onSortFeedClick: Function0<*>?,
    private val toggleSelectionMode: Function0<*>?,
    private val onIncognitoClick: Function0<*>?,
    private val isRunning: Boolean,
    private val changed: Int,
) : Function2<Any?, Any?, Any?> {

    /**
     * Replays SourceFeedToolbar with the captured arguments; changedArg is not read.
     */
    override fun invoke(composerArg: Any?, changedArg: Any?): Any? {
        // The composer must be a Composer, or this cast throws.
        val composer = composerArg as Composer
        // Setting the lowest bit of the stored flags makes the replayed call run instead of
        // skipping.
        val updateChangedFlags = Updater.updateChangedFlags(changed or 1)
        // Unlike the screen's replay, this keeps the stored changed value: its other bits pass
        // through and only the lowest is forced on, so a stored 6 becomes 7 before
        // updateChangedFlags.
        SourceFeedScreenKt.SourceFeedToolbar(
            title,
            searchQuery,
            onSearchQueryChange,
            scrollBehavior,
            onClickSearch,
            navigateUp,
            onWebViewClick,
            onSourceSettingClick,
            onSortFeedClick,
            toggleSelectionMode,
            onIncognitoClick,
            isRunning,
            composer,
            updateChangedFlags,
        )
        // The declared Any? return type only fits the Function2 shape; the result is always Unit.
        return Unit
    }
}
