@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST", "EXPOSED_PARAMETER_TYPE")

package eu.kanade.presentation.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.PinnedScrollBehavior
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import eu.kanade.presentation.manga.renderSingleton

/** The app bar lambdas' test of their changed flags, in the argument order they pass. */
internal fun GapComposer.shouldExecute(flags: Int, parametersChanged: Boolean) = shouldExecute(parametersChanged, flags)

/** Ends the replace group the app bar lambdas start. */
internal fun GapComposer.end(@Suppress("UNUSED_PARAMETER") isNode: Boolean) = endReplaceGroup()

/** [AppBar] in the positional form its restart lambda replays; null arguments take their defaults. */
fun AppBar_9pH1c0g(
    title: String?, modifier: Modifier?, backgroundColor: Color?, subtitle: String?, navigateUp: Function0<*>?,
    navigationIcon: ImageVector?, actions: Function3<*, *, *, *>?, actionModeCounter: Int, onCancelActionMode: Function0<*>?,
    actionModeActions: ComposableLambdaImpl?, scrollBehavior: PinnedScrollBehavior?, composer: Composer, changed: Int,
    @Suppress("UNUSED_PARAMETER") changed1: Int, @Suppress("UNUSED_PARAMETER") defaults: Int,
) = renderSingleton(composer, changed) {
    AppBar(
        title, modifier ?: Modifier, backgroundColor, subtitle, navigateUp?.let { { it() } }, navigationIcon,
        { (actions as Function3<RowScope, Composer, Int, Any?>?)?.invoke(this, currentComposer, 0) },
        actionModeCounter, { onCancelActionMode?.invoke() },
        { actionModeActions?.invoke(this, currentComposer, 0) }, scrollBehavior,
    )
}
