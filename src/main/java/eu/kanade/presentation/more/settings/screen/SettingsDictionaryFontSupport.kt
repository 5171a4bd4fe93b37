/*
 * Maps the flat call shapes used by the dictionary settings' font picker and pitch accent toggles
 * onto plain Compose calls. Each adapter object takes a composer, changed flags and a defaults
 * mask, keeps only what the target API needs and runs the call in that composer. SettingsUpdater
 * takes the node-update calls by wrapping the composer in a ComposeUiNode Updater for each set,
 * init and reconcile step. The classes at the end are the picker's callbacks: a picked document is
 * copied in through FontManager while isImporting drives the import button's label, the dropdown
 * writes the chosen font to its preference, and the chips flip Boolean preferences.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package eu.kanade.presentation.more.settings.screen

import eu.kanade.presentation.components.CompiledForms
import android.content.Context
import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContract
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.columnMeasurePolicy
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.rowMeasurePolicy
import androidx.compose.material3.ButtonColors
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.ExposedDropdownMenuBoxScope
import androidx.compose.material3.FilterChip
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.ui.AbsoluteAlignment
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.materialize
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.unit.Dp
import com.dorrotix.chimareader.data.FontManager
import dev.icerock.moko.resources.StringResource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import tachiyomi.core.common.preference.Preference
import tachiyomi.presentation.core.util.collectAsState as collect

// Source-level forms of the compiled calls in SettingsDictionaryScreenLambda18 (font picker, pitch toggles).

internal object ColumnKt {
    /**
     * Runs the two-argument policy builder in the passed composer; changed is not used.
     */
    fun columnMeasurePolicy(v: Arrangement.Vertical, h: Alignment.Horizontal, composer: Composer, changed: Int): MeasurePolicy =
        composer.compose { columnMeasurePolicy(v, h) }
}

internal object RowKt {
    /**
     * Same as the column adapter, for a row's horizontal arrangement and vertical alignment.
     */
    fun rowMeasurePolicy(h: Arrangement.Horizontal, v: Alignment.Vertical, composer: Composer, changed: Int): MeasurePolicy =
        composer.compose { rowMeasurePolicy(h, v) }
}

internal object InlineClassHelperKt {
    /**
     * Always throws, which gives the Nothing type that the callers' checks expect.
     */
    fun throwIllegalArgumentException(message: String): Nothing = throw IllegalArgumentException(message)
}

internal object CardKt {
    fun OutlinedButton(
        onClick: () -> Unit, modifier: Modifier, enabled: Boolean, shape: Any?, colors: ButtonColors?, a: Any?, b: Any?,
        content: ComposableLambda, composer: Composer, changed: Int, defaults: Int,
    ) = composer.compose {
        // enabled holds when the caller passed true or when bit 4 of defaults shows that enabled
        // was left at its default, so enabled false with defaults 4 still gives an enabled button.
        // A null colors falls back to the outlined defaults, and shape and the other extras are
        // not passed on.
        OutlinedButton(onClick, modifier, enabled || defaults and 4 != 0, colors = colors ?: ButtonDefaults.outlinedButtonColors()) { content.Show() }
    }
}

/**
 * Builds outlined-button colours from one content colour: transparent containers in both states,
 * and the content colour at 38% alpha when disabled, so red content shows as red at 38% opacity on
 * a disabled button. The composer is not read.
 */
internal fun ButtonDefaults.outlinedButtonColors_ro_MJ88(content: Color, composer: Composer) =
    ButtonColors(Color.Transparent, content, Color.Transparent, content.copy(alpha = 0.38f))

internal object ChipKt {
    // A null modifier becomes the empty Modifier. Only selected, onClick, label and modifier reach
    // FilterChip, so every other chip setting keeps its default.
    fun FilterChip(
        selected: Boolean, onClick: () -> Unit, label: ComposableLambda, modifier: Modifier?, enabled: Boolean,
        a: Any?, b: Any?, c: Any?, d: Any?, e: Any?, composer: Composer, changed: Int, defaults: Int,
    ) = composer.compose { FilterChip(selected, onClick, { label.Show() }, modifier ?: Modifier) }
}

/**
 * These getters hand out Compose's own composition locals, so reads through these objects resolve
 * against the same providers.
 */
internal object ColorSchemeKt { val LocalColorScheme get() = androidx.compose.material3.LocalColorScheme }
internal object TypographyKt { val LocalTypography get() = androidx.compose.material3.LocalTypography }
internal object AndroidCompositionLocals_androidKt { val LocalContext get() = androidx.compose.ui.platform.LocalContext }

internal object ExposedDropdownMenuKt {
    fun ExposedDropdownMenuBox(
        expanded: Boolean, onExpandedChange: (Boolean) -> Unit, modifier: Modifier?, content: ComposableLambda,
        composer: Composer, changed: Int,
    ) = composer.compose {
        // content is invoked as a composable with the box's scope, so menuAnchor and
        // ExposedDropdownMenu are available inside it.
        ExposedDropdownMenuBox(expanded, onExpandedChange) { content(this, androidx.compose.runtime.currentComposer, 0) }
    }
}

internal object TextKt : CompiledForms()

internal object EffectsKt {
    fun createCompositionCoroutineScope(context: kotlin.coroutines.CoroutineContext, composer: Composer): CoroutineScope =
        androidx.compose.runtime.createCompositionCoroutineScope(context, composer)
}

/**
 * The compiled form's `Updater` calls. The lowered lambdas of this package import compose's Updater class, which has no companion, so a
 * property under that name in this package takes those calls.
 */
internal val Updater get() = SettingsUpdater

internal object SettingsUpdater {
    /**
     * Uses the default mutation policy, so writing an equal value does not invalidate readers.
     */
    fun <T> `mutableStateOf$default`(value: T): MutableState<T> = androidx.compose.runtime.mutableStateOf(value)
    /**
     * set runs block when the node is first inserted or when value differs from the last one
     * stored. init runs it only on insertion, and reconcile runs it on every composition.
     */
    fun <V> set_impl(composer: Composer, value: V, block: ComposeUiNode.(V) -> Unit) =
        androidx.compose.runtime.Updater<ComposeUiNode>(composer).set(value, block)
    fun init_impl(composer: Composer, value: Int, block: ComposeUiNode.(Int) -> Unit) =
        androidx.compose.runtime.Updater<ComposeUiNode>(composer).init(value, block)
    fun reconcile_impl(composer: Composer, block: ComposeUiNode.() -> Unit) =
        androidx.compose.runtime.Updater<ComposeUiNode>(composer).reconcile(block)
    fun updateChangedFlags(flags: Int) = androidx.compose.runtime.updateChangedFlags(flags)
}

/**
 * Turns a raw float into Dp, so 8f places the items 8 dp apart.
 */
internal fun Arrangement.spacedBy_0680j_4(space: Float) = Arrangement.spacedBy(Dp(space))
/**
 * The AbsoluteAlignment receiver is not read; the modifier's composed parts are resolved in
 * composer.
 */
internal fun AbsoluteAlignment.materializeModifier(composer: Composer, modifier: Modifier) = composer.materialize(modifier)

internal object ActivityResultRegistryKt {
    // The result callback takes Any?, so callers can pass their untyped lambdas, and the launcher
    // is cast so that they can launch it with an untyped input.
    fun <I, O> rememberLauncherForActivityResult(
        contract: ActivityResultContract<I, O>, onResult: (Any?) -> Unit, composer: Composer, changed: Int,
    ): ManagedActivityResultLauncher<Any?, *> =
        composer.compose { rememberLauncherForActivityResult(contract) { onResult(it) } } as ManagedActivityResultLauncher<Any?, *>
}

internal object LocalizeKt : CompiledForms() {
    /**
     * requireNoNulls throws IllegalArgumentException if any format argument is null; otherwise the
     * arguments are spread into the formatted lookup.
     */
    fun stringResource(resource: StringResource, args: Array<Any?>, composer: Composer): String =
        composer.compose { tachiyomi.presentation.core.i18n.stringResource(resource, *args.requireNoNulls()) }
}

internal object PreferenceKt {
    /**
     * The preference is collected into State, so composables that read it recompose when it
     * changes.
     */
    fun <T> collectAsState(preference: Preference<T>, composer: Composer): State<T> = composer.compose { preference.collect() }
}

/** Font picker result: copies the picked font in and refreshes the imported list. */
class SettingsDataScreenLambda9(
    private val scope: CoroutineScope,
    private val isImporting: MutableState<Boolean>,
    private val context: Context,
    private val importedFonts: MutableState<List<String>>,
) : (Any?) -> Unit {
    /**
     * Anything but a Uri, including the null of a cancelled picker, returns before any state
     * changes.
     */
    override fun invoke(result: Any?) {
        val uri = result as? Uri ?: return
        // Set before the coroutine starts, so the button label switches at once.
        isImporting.value = true
        scope.launch {
            FontManager.importFont(context, uri)
            // Read after the import finishes, so the new font is in the list; isImporting is
            // cleared only after that.
            importedFonts.value = FontManager.getImportedFonts(context)
            isImporting.value = false
        }
    }
}

/** Label of the font import button (id 3). */
class SettingsTrackingScreenLambda33(private val isImporting: MutableState<Boolean>, private val id: Int) : (Any?, Any?) -> Any? {
    /**
     * id is not used. The label reads isImporting, so it recomposes when an import starts or ends.
     */
    override fun invoke(composer: Any?, changed: Any?) = (composer as Composer).compose { Text(if (isImporting.value) "Importing…" else "Import Font") }
}

/** Font dropdown (id 2): the selected font and a menu of default and imported fonts. */
class SettingsSearchScreenLambda1(
    private val id: Int,
    private val selected: State<String>,
    private val expanded: MutableState<Boolean>,
    private val preference: Preference<String>,
    private val fonts: List<String>,
) : (Any?, Any?, Any?) -> Any? {
    /**
     * scope must be the dropdown box's scope, because menuAnchor and ExposedDropdownMenu are
     * members of it.
     */
    override fun invoke(scope: Any?, composer: Any?, changed: Any?) = (composer as Composer).compose {
        with(scope as ExposedDropdownMenuBoxScope) {
            // An empty preference shows the first font as selected, so fonts must not be empty
            // then, since first() would throw NoSuchElementException. The field is read-only, and
            // its change callback does nothing.
            OutlinedTextField(
                selected.value.ifEmpty { fonts.first() }, {}, Modifier.menuAnchor().fillMaxWidth(), readOnly = true,
            )
            ExposedDropdownMenu(expanded.value, { expanded.value = false }) {
                // Choosing a font writes it to the preference and closes the menu; the field then
                // shows the new value through selected.
                fonts.forEach { font ->
                    DropdownMenuItem({ Text(font) }, { preference.set(font); expanded.value = false })
                }
            }
        }
    }
}

/** Sets a captured state to the new value (id 6 marker filter, id 7 dropdown expanded). */
class SettingsEhScreenLambda55(private val state: MutableState<*>, private val id: Int) : (Any?) -> Unit {
    /**
     * The unchecked cast lets one class write to states of any value type.
     */
    override fun invoke(value: Any?) { (state as MutableState<Any?>).value = value }
}

/** Pitch accent chip: flips its preference (ids 2 diagram, 3 number, 4 text). */
class SettingsDiscordScreenLambda15(private val preference: Preference<Boolean>, private val state: State<*>, private val id: Int) : () -> Unit {
    /**
     * Anything but true counts as off: a true state writes false, while false or null writes true.
     */
    override fun invoke() = preference.set(state.value != true)
}
