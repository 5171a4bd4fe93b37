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
    private val subtitle: String?,
    private val onSearchChange: Function1<*, *>?,
    private val scrollBehavior: PinnedScrollBehavior?,
    private val onFilterChange: Function1<*, *>?,
    private val onAction1: Function0<*>?,
    private val onAction2: Function0<*>?,
    private val onAction3: Function0<*>?,
    private val onAction4: Function0<*>?,
    private val onAction5: Function0<*>?,
    private val onAction6: Function0<*>?,
    private val flag: Boolean,
    private val changed: Int,
) : Function2<Any?, Any?, Any?> {

    /**
     * Replays SourceFeedToolbar with the captured arguments; changedArg is not read.
     */
    override fun invoke(composerArg: Any?, changedArg: Any?): Any? {
        val composer = composerArg as Composer
        // Setting the lowest bit of the stored flags makes the replayed call run instead of
        // skipping.
        val updateChangedFlags = Updater.updateChangedFlags(changed or 1)
        SourceFeedScreenKt.SourceFeedToolbar(
            title,
            subtitle,
            onSearchChange,
            scrollBehavior,
            onFilterChange,
            onAction1,
            onAction2,
            onAction3,
            onAction4,
            onAction5,
            onAction6,
            flag,
            composer,
            updateChangedFlags,
        )
        return Unit
    }
}
