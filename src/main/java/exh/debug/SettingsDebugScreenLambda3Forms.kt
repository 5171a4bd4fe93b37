@file:Suppress(
    "INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST", "UNUSED_PARAMETER", "EXPOSED_PROPERTY_TYPE",
    "EXPOSED_FUNCTION_RETURN_TYPE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_RECEIVER_TYPE",
)

package exh.debug

import androidx.compose.foundation.gestures.MouseWheelScrollingLogic
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.layout.padding
import eu.kanade.presentation.more.settings.widget.TextPreferenceWidget
import eu.kanade.tachiyomi.ui.browse.BulkFavoriteScreenModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import tachiyomi.domain.manga.model.Manga
import eu.kanade.presentation.browse.composeIn as render

/** The mouse-wheel members branch 2 calls in their compiled form, under that name through its import. */
internal object MouseWheelForms {
    /** A delta too small to scroll by: under half a pixel, or not a number. */
    fun `_access$isLowScrollingDelta`(delta: Float) = delta.isNaN() || Math.abs(delta) < 0.5f
}

private fun MouseWheelScrollingLogic.call(name: String, vararg args: Any?) =
    MouseWheelScrollingLogic::class.java.declaredMethods.first { it.name == name && it.parameterCount == args.size }
        .apply { isAccessible = true }.invoke(this, *args)

/** The library's private sum of the pending wheel deltas and its velocity tracking, reached the one way open to a caller outside it. */
internal fun MouseWheelScrollingLogic.sumOfPendingDeltas() =
    call("sumOrNull", MouseWheelScrollingLogic::class.java.getDeclaredField("channel").apply { isAccessible = true }.get(this))
        as MouseWheelScrollingLogic.MouseWheelScrollDelta?

internal fun MouseWheelScrollingLogic.trackVelocityOf(delta: MouseWheelScrollingLogic.MouseWheelScrollDelta) {
    call("trackVelocity", delta)
}

/** Toggles [manga] in the selection; the second argument is the compiled default mask. */
fun BulkFavoriteScreenModel.toggleSelection(manga: Manga, defaults: Any?) = toggleSelection(manga)

/** A debug function: its [name], and what running it does, answering a line to show (null: nothing to show). */
class DebugFunction(val name: String, val run: suspend () -> String?)

/** The debug screen's constant rows: the functions' header, the divider and the toggles' header, the footer. */
object `ComposableSingletons$SettingsDebugScreenKt` {
    val `_lambda$_1712769268`: @Composable LazyItemScope.() -> Unit = { Text("Functions", Modifier.padding(16.dp)) }
    val `lambda$820412099`: @Composable LazyItemScope.() -> Unit = { HorizontalDivider() }
    val `_lambda$_410880444`: @Composable LazyItemScope.() -> Unit = { Text("Toggles", Modifier.padding(16.dp)) }
    val `_lambda$_1642172987`: @Composable LazyItemScope.() -> Unit = { HorizontalDivider() }
}

/** Rows of the debug lists carry no content type. */
class `SettingsDebugScreen$FunctionList$lambda$0$6$0$$inlined$items$default$3`(private val list: List<*>, private val id: Int) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = null
}

/** A debug function's row: a tap runs it on [scope], puts its answer in [result] and opens [showResult]. */
class `SettingsDebugScreen$FunctionList$lambda$0$6$0$$inlined$items$default$4`(
    private val list: List<*>,
    private val scope: CoroutineScope,
    private val result: MutableState<*>,
    private val showResult: MutableState<*>,
) : Function4<LazyItemScope, Int, Composer, Int, Unit> {
    override fun invoke(item: LazyItemScope, index: Int, composer: Composer, changed: Int) = render(composer) {
        val function = list[index] as DebugFunction
        TextPreferenceWidget(title = function.name, onPreferenceClick = {
            scope.launch {
                val answer = runCatching { function.run() }.getOrElse { it.toString() } ?: return@launch
                (result as MutableState<String?>).value = answer
                (showResult as MutableState<Boolean>).value = true
            }
        })
    }
}

/** A toggle's row: its name and value; a tap flips it. */
class `SettingsDebugScreen$FunctionList$lambda$0$6$0$$inlined$items$default$8`(private val list: List<*>, private val id: Int) :
    Function4<LazyItemScope, Int, Composer, Int, Unit> {
    override fun invoke(item: LazyItemScope, index: Int, composer: Composer, changed: Int) = render(composer) {
        val toggle = list[index] as tachiyomi.core.common.preference.Preference<Boolean>
        val value = toggle.get()
        TextPreferenceWidget(title = toggle.key(), subtitle = value.toString(), onPreferenceClick = { toggle.set(!value) })
    }
}

/** The related-manga row's loading item, under the singleton name branch 11 imports. */
internal object `ComposableSingletons$RelatedMangasRowKt` {
    val `_lambda$_226569995`: @Composable LazyItemScope.() -> Unit = { eu.kanade.presentation.manga.components.`_lambda$_226569995`.invoke(this, currentComposer, 0) }
}

internal fun ComposableLambdaImpl(block: Any, tracked: Boolean, key: Int) = androidx.compose.runtime.internal.ComposableLambdaImpl(key, tracked, block)

/** The scrolling logic's member extensions in the receiver-first form branch 2 calls them in. */
internal fun androidx.compose.foundation.gestures.ScrollingLogic.toSingleAxisDeltaFromAngle(offset: androidx.compose.ui.geometry.Offset) =
    with(this) { offset.toSingleAxisDeltaFromAngle() }

internal fun androidx.compose.foundation.gestures.ScrollingLogic.reverseIfNeeded(offset: androidx.compose.ui.geometry.Offset) =
    with(this) { offset.reverseIfNeeded() }

private fun Any.field(name: String): java.lang.reflect.Field {
    var type: Class<*>? = javaClass
    while (type != null) {
        type.declaredFields.firstOrNull { it.name == name }?.let { return it.apply { isAccessible = true } }
        type = type.superclass
    }
    throw NoSuchFieldException(name)
}

/** A library object's private field, which the library's own code reads and writes directly. */
internal fun Any.getPrivate(name: String): Any? = field(name).get(this)

internal fun Any.setPrivate(name: String, value: Any?) = field(name).set(this, value)

/** The adapter's text input node (protected in the library). */
internal fun androidx.compose.foundation.text.input.internal.LegacyPlatformTextInputServiceAdapter.modifierNode() =
    getPrivate("textInputModifierNode") as androidx.compose.foundation.text.input.internal.LegacyPlatformTextInputServiceAdapter.LegacyPlatformTextInputNode?
