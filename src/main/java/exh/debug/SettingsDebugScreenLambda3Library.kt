@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package exh.debug

import androidx.activity.compose.ActivityResultLauncherHolder
import androidx.activity.result.ActivityResultCallback
import androidx.compose.foundation.lazy.LazyListIntervalContent
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.text.input.internal.LegacyPlatformTextInputServiceAdapter
import androidx.compose.runtime.CompositionLocal
import androidx.compose.ui.node.CompositionLocalConsumerModifierNode
import androidx.compose.ui.node.currentValueOf
import androidx.compose.material3.internal.CalendarMonth
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import kotlinx.coroutines.CoroutineScope

// Source-level forms of the library bodies merged into SettingsDebugScreenLambda3 (ids 1, 3, 5) and of its
// lazy-list calls written with compiled lambdas.

/** Id 1: an activity result is written into [state]. */
class ResultIntoState(private val state: MutableState<*>, private val id: Int) : ActivityResultCallback<Any?> {
    override fun onActivityResult(result: Any?) {
        (state as MutableState<Any?>).value = result
    }
}

/** Id 1: leaving the composition unregisters the launcher. */
internal class UnregisterOnDispose(private val holder: ActivityResultLauncherHolder<*>, private val id: Int) : DisposableEffectResult {
    override fun dispose() = holder.unregister()
}

/** Id 5: a year picked in the date picker scrolls the month list to that year's displayed month. */
internal class ScrollToYear(
    private val listState: LazyListState,
    private val year: Int,
    private val range: IntRange,
    private val month: CalendarMonth,
    private val ignored: Any?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = listState.scrollToItem((year - range.first) * 12 + month.month - 1)
}

/** Id 3: a Dp in pixels of this density. */
fun Density.toPx(dp: Dp): Float = dp.toPx()

// A ComposableLambdaImpl is called through its own invoke: a cast to a composable function type checks the arity
// against the first Function interface it implements (2) and fails.
internal fun LazyListIntervalContent.items(count: Int, key: ((Int) -> Any)?, contentType: (Int) -> Any?, content: ComposableLambdaImpl) =
    items(count, key, contentType) { content.invoke(this, it, currentComposer, 0) }

internal fun LazyListIntervalContent.item(key: Any?, contentType: Any?, content: ComposableLambdaImpl) =
    item(key, contentType) { content.invoke(this, currentComposer, 0) }

internal fun LazyListIntervalContent.stickyHeader(key: Any?, contentType: Any?, content: ComposableLambdaImpl) =
    stickyHeader(key, contentType) { content.invoke(this, it, currentComposer, 0) }

internal fun LazyListScope.item(key: Any?, content: ComposableLambdaImpl) = item(key, null) { content.invoke(this, currentComposer, 0) }

internal fun <T> LegacyPlatformTextInputServiceAdapter.LegacyPlatformTextInputNode.currentValueOf(local: CompositionLocal<T>): T =
    (this as CompositionLocalConsumerModifierNode).currentValueOf(local)
