/*
 * Maps the flat call shapes used by the dictionary marker picker onto plain Compose calls,
 * dropping the changed flags and most defaulted arguments. The picker's lazy list goes through
 * LazyDslKt and the item and items extensions, which call stored composable lambdas with the item
 * scope and the current composer. MarkerPickerItemContent supplies each row by passing its index
 * and the captured picker state to markerPickerItem. The chip and header classes show a
 * MarkerSection's title, and the last function gives empty bodies for constant entries.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package eu.kanade.presentation.more.settings.screen

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp

// Source-level forms of the compiled calls in the marker picker (SettingsDictionaryScreenLambda135, 147).

internal fun Composer.currentCompositionLocalScope() = currentCompositionLocalMap

/** Closes a node ([isNode]) or a replace group, as the lowered bodies' end(Boolean) does. */
internal fun GapComposer.end(isNode: Boolean) = if (isNode) endNode() else endReplaceGroup()

/**
 * Turns a raw float into Dp, so 48f gives a height of 48 dp.
 */
internal fun SizeKt.height_3ABfNKs(modifier: Modifier, height: Float) = modifier.height(Dp(height))

internal object ImageKt {
    // The state is remembered in the passed composer, so the scroll position survives
    // recomposition.
    fun rememberScrollState(composer: Composer): ScrollState = composer.compose { rememberScrollState() }
    fun `scroll$default`(modifier: Modifier, state: ScrollState, @Suppress("UNUSED_PARAMETER") reverse: Boolean) = modifier.horizontalScroll(state)
}

internal object OutlinedTextFieldKt {
    /**
     * Only value, onValueChange, modifier, label and singleLine reach the field; enabled,
     * readOnly, maxLines and the rest keep the field's defaults.
     */
    fun OutlinedTextField(
        value: String, onValueChange: (String) -> Unit, modifier: Modifier, enabled: Boolean, readOnly: Boolean, textStyle: Any?,
        label: ComposableLambda, placeholder: Any?, leading: Any?, trailing: Any?, prefix: Any?, isError: Boolean, a: Any?, b: Any?,
        c: Any?, singleLine: Boolean, maxLines: Int, minLines: Int, d: Any?, e: Any?, composer: Composer, changed: Int, changed1: Int,
        defaults: Int,
    ) = composer.compose { OutlinedTextField(value, onValueChange, modifier, label = { label.Show() }, singleLine = singleLine) }
}

internal object LazyDslKt {
    /**
     * content is handed to LazyColumn as its list builder, so it declares the items each time the
     * list is built.
     */
    fun LazyColumn(
        modifier: Modifier, state: Any?, padding: Any?, arrangement: Arrangement.Vertical, a: Any?, b: Any?, c: Boolean, d: Any?,
        content: (LazyListScope) -> Unit, composer: Composer, changed: Int, defaults: Int,
    ) = composer.compose {
        // Any padding that is not PaddingValues, null included, becomes zero padding.
        LazyColumn(modifier, contentPadding = padding as? PaddingValues ?: PaddingValues(), verticalArrangement = arrangement, content = content)
    }
}

/** A constant composable item of a lazy list. */
internal fun LazyListScope.item(key: Any?, content: ComposableLambda) = item(key) { content(this, currentComposer, 0) }

/** [count] composable items of a lazy list. */
internal fun LazyListScope.items(count: Int, key: (Int) -> Any, contentType: (Int) -> Any?, content: ComposableLambda) =
    items(count, key, contentType) { content(this, it, currentComposer, 0) }

/** The "All" chip's click (id 19): clears the chosen section. */
internal fun SettingsDataScreenLambda11(state: MutableState<String?>, classId: Int) =
    SettingsDataScreenLambda11(state as MutableState<Any?>, classId)

/** A section's chip label (id 1). */
class SettingsEhScreenLambda28(private val section: MarkerSection, @Suppress("UNUSED_PARAMETER") id: Int) : (Composer, Int) -> Unit {
    // id is not used; the chip's text is the section's title.
    override fun invoke(composer: Composer, changed: Int) = composer.compose { Text(section.title) }
}

/** A section's header in the marker list (id 1). */
class SearchableSettingsLambda0(private val section: MarkerSection, @Suppress("UNUSED_PARAMETER") id: Int) : (LazyItemScope, Composer, Int) -> Unit {
    /**
     * Styled as titleSmall from the current MaterialTheme typography.
     */
    override fun invoke(scope: LazyItemScope, composer: Composer, changed: Int) =
        composer.compose { Text(section.title, style = MaterialTheme.typography.titleSmall) }
}

/** One row of the marker list: [markerPickerItem] at the row's index. */
class MarkerPickerItemContent(
    private val items: List<String>,
    private val fieldValue: String,
    private val normalizedQuery: String,
    private val onToggleMarker: (String) -> Unit,
    private val visibleDictionaryNames: List<String>,
    private val currentMarkers: Set<String>,
    private val singleGlossaryExpanded: MutableState<Boolean>,
) : (LazyItemScope, Int, Composer, Int) -> Unit {
    /**
     * The lazy item scope is not used. Every row goes through markerPickerItem with the same
     * captured values, so only index differs from row to row.
     */
    override fun invoke(scope: LazyItemScope, index: Int, composer: Composer, changed: Int) = composer.compose {
        markerPickerItem(index, items, fieldValue, normalizedQuery, onToggleMarker, visibleDictionaryNames, currentMarkers, singleGlossaryExpanded)
    }
}

/**
 * Constant contents 20–29 of the dictionary singletons file. Nothing in the app shows those entries,
 * so they draw nothing.
 */
fun `SettingsMainScreen$$ExternalSyntheticLambda8`(@Suppress("UNUSED_PARAMETER") id: Int): @Composable () -> Unit = {}
