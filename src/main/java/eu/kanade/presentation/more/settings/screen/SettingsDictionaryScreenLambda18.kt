/*
 * Supplies two composable bodies for a dictionary settings screen, chosen by classId. Value 0
 * builds a font-family section, and every other value builds a pitch-accent display section. Each
 * call gets the composer as p1 and change flags as p2, then either emits its UI or skips to the
 * end of its group. Both bodies read remembered slots in a fixed order, open a column node, emit a
 * title, and open a row nested inside it; two end(true) calls close the row and then the column.
 * The font section ties FontManager's lists, the fontFamily preference and an OpenDocument
 * launcher together, while the pitch section binds three boolean preferences to filter chips.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)

package eu.kanade.presentation.more.settings.screen

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import eu.kanade.presentation.more.settings.screen.ColumnKt
import androidx.compose.foundation.layout.LayoutWeightElement
import eu.kanade.presentation.more.settings.screen.OffsetKt
import eu.kanade.presentation.more.settings.screen.RowKt
import eu.kanade.presentation.more.settings.screen.SizeKt
import eu.kanade.presentation.more.settings.screen.InlineClassHelperKt
import androidx.compose.material3.ButtonDefaults
import eu.kanade.presentation.more.settings.screen.CardKt
import eu.kanade.presentation.more.settings.screen.ChipKt
import androidx.compose.material3.ColorScheme
import eu.kanade.presentation.more.settings.screen.ColorSchemeKt
import eu.kanade.presentation.more.settings.screen.ExposedDropdownMenuKt
import eu.kanade.presentation.more.settings.screen.TextKt
import androidx.compose.material3.Typography
import eu.kanade.presentation.more.settings.screen.TypographyKt
import androidx.compose.runtime.Composer
import eu.kanade.presentation.more.settings.screen.EffectsKt
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Updater
import eu.kanade.presentation.more.settings.screen.Thread_jvmKt
import androidx.compose.ui.AbsoluteAlignment
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.node.ComposeUiNode
import eu.kanade.presentation.more.settings.screen.AndroidCompositionLocals_androidKt
import androidx.activity.result.contract.ActivityResultContracts
import com.dorrotix.chimareader.data.FontManager
import eu.kanade.presentation.more.settings.screen.ActivityResultRegistryKt
import eu.kanade.tachiyomi.ui.dictionary.DictionaryPreferences
import eu.kanade.tachiyomi.ui.dictionary.fontFamily
import eu.kanade.tachiyomi.ui.reader.viewer.showPitchDiagram
import eu.kanade.tachiyomi.ui.reader.viewer.showPitchNumber
import eu.kanade.tachiyomi.ui.reader.viewer.showPitchText
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineScope
import tachiyomi.core.common.preference.Preference
import tachiyomi.i18n.MR
import eu.kanade.presentation.more.settings.screen.LocalizeKt
import eu.kanade.presentation.more.settings.screen.PreferenceKt

/**
 * Holds the preferences that both bodies read. classId is fixed at construction, so one instance
 * always renders the same section.
 */
class SettingsDictionaryScreenLambda18(
    private val preferences: DictionaryPreferences,
    private val classId: Int,
) : Function2<Any?, Any?, Any?> {

    /**
     * p1 must be a GapComposer and p2 an Int, otherwise the casts throw ClassCastException.
     */
    override fun invoke(p1: Any?, p2: Any?): Any {
        // Composer.Empty is what rememberedValue returns for a slot that has never been written,
        // so each "=== empty" check below means this is the first composition of that slot.
        val empty = Composer.Empty
        val vertical = Alignment.Top
        val horizontal = Alignment.Start
        // Any classId other than 0 falls to the pitch-accent branch, not only 1.
        when (classId) {
            0 -> {
                val composer = p1 as GapComposer
                val intValue = p2 as Int
                // The body runs only when shouldExecute allows it, given bit 0 of p2 and whether
                // p2's low two bits differ from 2. Otherwise skipToGroupEnd keeps the previous
                // output. With p2 = 3 the second argument is true; with p2 = 2 it is false.
                if (composer.shouldExecute(intValue and 1, intValue and 3 != 2)) {
                    val context = composer.consume(AndroidCompositionLocals_androidKt.LocalContext) as Context
                    // Remembered slots are read by position, so the rememberedValue calls in this
                    // branch must come in the same order on every pass. Inserting or reordering an
                    // unconditional remember shifts every later slot and makes the casts fail. The
                    // coroutine scope is created once and tied to the composition.
                    var scopeValue = composer.rememberedValue()
                    if (scopeValue === empty) {
                        scopeValue = EffectsKt.createCompositionCoroutineScope(EmptyCoroutineContext, composer)
                        composer.updateRememberedValue(scopeValue)
                    }
                    val scope = scopeValue as CoroutineScope
                    var importedFontsValue = composer.rememberedValue()
                    if (importedFontsValue === empty) {
                        // Imported font names are loaded from FontManager only on the first
                        // composition. Later passes read this state, so the list changes only when
                        // something writes to it.
                        importedFontsValue = Updater.`mutableStateOf$default`(FontManager.getImportedFonts(context))
                        composer.updateRememberedValue(importedFontsValue)
                    }
                    val importedFonts = importedFontsValue as MutableState<List<String>>
                    val fontsChanged = composer.changed(importedFonts.value)
                    var fontsValue = composer.rememberedValue()
                    // The combined list is rebuilt whenever composer.changed sees a different
                    // imported list value. Defaults come first and imported names last, so with
                    // two defaults and one import, the imported name sits at index 2.
                    if (fontsChanged || fontsValue === empty) {
                        fontsValue = FontManager.getDefaultFonts() + importedFonts.value
                        composer.updateRememberedValue(fontsValue)
                    }
                    val fonts = fontsValue as List<String>
                    val fontFamilyPref = preferences.fontFamily()
                    // collectAsState turns the preference into a State, so this body recomposes
                    // when the stored font family changes.
                    val fontFamily = PreferenceKt.collectAsState(fontFamilyPref, composer)
                    var isImportingValue = composer.rememberedValue()
                    if (isImportingValue === empty) {
                        // isImporting starts false and is passed both to the result callback and
                        // to the import button, which is enabled only while it is false.
                        isImportingValue = Updater.`mutableStateOf$default`(false)
                        composer.updateRememberedValue(isImportingValue)
                    }
                    val isImporting = isImportingValue as MutableState<Boolean>
                    val contract = ActivityResultContracts.OpenDocument()
                    // Both changedInstance calls always run, because "or" does not short-circuit,
                    // so each records its slot even when the first already reports a change. The
                    // callback is rebuilt only when the scope or context instance differs, since
                    // the two MutableStates it captures are the same remembered objects on every
                    // pass.
                    val resultChanged = composer.changedInstance(scope) or composer.changedInstance(context)
                    var onResult = composer.rememberedValue()
                    if (resultChanged || onResult === empty) {
                        onResult = SettingsDataScreenLambda9(scope, isImporting, context, importedFonts)
                        composer.updateRememberedValue(onResult)
                    }
                    // The OpenDocument contract lets the user pick an existing document. The
                    // launcher returned here is captured by the import click lambda, and the
                    // picker's result is delivered to onResult.
                    val launchFontPicker = ActivityResultRegistryKt.rememberLauncherForActivityResult(
                        contract,
                        onResult as Function1<Any?, Unit>,
                        composer,
                        0,
                    )
                    val spacing = 8f
                    // The column fills the width, is padded 16 dp horizontally and 8 dp
                    // vertically, and spaces its children 8 dp apart.
                    val columnModifier = OffsetKt.padding_VpY3zN4(SizeKt.fillMaxWidth(Modifier, 1.0f), 16f, spacing)
                    val columnPolicy = ColumnKt.columnMeasurePolicy(
                        Arrangement.spacedBy_0680j_4(spacing),
                        horizontal,
                        composer,
                        6,
                    )
                    // Column node
                    val columnHash = composer.compositeKeyHashCode.hashCode()
                    val columnLocals = composer.currentCompositionLocalScope()
                    val columnMaterialized = AbsoluteAlignment.materializeModifier(composer, columnModifier)
                    val constructor = ComposeUiNode.Companion.Constructor
                    // startReusableNode opens a node group that stays open until the matching
                    // end(true) after the row. A new layout node is created only while inserting;
                    // otherwise the existing one is reused.
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(constructor)
                    } else {
                        composer.useNode()
                    }
                    val setMeasurePolicy = ComposeUiNode.Companion.SetMeasurePolicy
                    Updater.set_impl(composer, columnPolicy, setMeasurePolicy)
                    val setLocals = ComposeUiNode.Companion.SetResolvedCompositionLocals
                    Updater.set_impl(composer, columnLocals, setLocals)
                    val setCompositeKeyHash = ComposeUiNode.Companion.SetCompositeKeyHash
                    // init applies the key hash only while the node is being inserted. set
                    // reapplies the measure policy, locals and modifier whenever they differ from
                    // the stored values.
                    Updater.init_impl(composer, columnHash, setCompositeKeyHash)
                    val applyOnDeactivated = ComposeUiNode.Companion.ApplyOnDeactivatedNodeAssertion
                    Updater.reconcile_impl(composer, applyOnDeactivated)
                    val setModifier = ComposeUiNode.Companion.SetModifier
                    Updater.set_impl(composer, columnMaterialized, setModifier)
                    TextKt.Text_Nvy7gAk(
                        "Font Family", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                        (composer.consume(TypographyKt.LocalTypography) as Typography).titleMedium,
                        composer, 6, 0, 131070,
                    )
                    // expanded drives the dropdown. Its change handler is created once, because
                    // the only value it captures is this remembered state.
                    var expandedValue = composer.rememberedValue()
                    if (expandedValue === empty) {
                        expandedValue = Updater.`mutableStateOf$default`(false)
                        composer.updateRememberedValue(expandedValue)
                    }
                    val expanded = expandedValue as MutableState<Boolean>
                    val isExpanded = expanded.value
                    var onExpandedChange = composer.rememberedValue()
                    if (onExpandedChange === empty) {
                        onExpandedChange = SettingsEhScreenLambda55(expanded, 7)
                        composer.updateRememberedValue(onExpandedChange)
                    }
                    // rememberComposableLambda keeps one wrapper per constant key and refreshes
                    // the captured font-family state, expanded flag, preference and font list on
                    // each pass. The menu content therefore sees the current fonts without its
                    // identity changing.
                    ExposedDropdownMenuKt.ExposedDropdownMenuBox(
                        isExpanded,
                        onExpandedChange as Function1<Boolean, Unit>,
                        null,
                        Thread_jvmKt.rememberComposableLambda(
                            -1433025728,
                            SettingsSearchScreenLambda1(2, fontFamily, expanded, fontFamilyPref, fonts),
                            composer,
                        ),
                        composer,
                        3120,
                    )
                    // Row node
                    val rowModifier = SizeKt.fillMaxWidth(Modifier, 1.0f)
                    // The row fills the column's width, spaces its buttons 8 dp apart and aligns
                    // them to the top.
                    val rowPolicy = RowKt.rowMeasurePolicy(Arrangement.spacedBy_0680j_4(spacing), vertical, composer, 6)
                    val rowHash = composer.compositeKeyHashCode.hashCode()
                    val rowLocals = composer.currentCompositionLocalScope()
                    val rowMaterialized = AbsoluteAlignment.materializeModifier(composer, rowModifier)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(constructor)
                    } else {
                        composer.useNode()
                    }
                    Updater.set_impl(composer, rowPolicy, setMeasurePolicy)
                    Updater.set_impl(composer, rowLocals, setLocals)
                    Updater.init_impl(composer, rowHash, setCompositeKeyHash)
                    Updater.reconcile_impl(composer, applyOnDeactivated)
                    Updater.set_impl(composer, rowMaterialized, setModifier)
                    // The import click lambda is rebuilt only if the launcher instance changes.
                    val launcherChanged = composer.changedInstance(launchFontPicker)
                    var onImportClick = composer.rememberedValue()
                    if (launcherChanged || onImportClick === empty) {
                        onImportClick = SettingsDataScreenLambda13(launchFontPicker, 2)
                        composer.updateRememberedValue(onImportClick)
                    }
                    val importOnClick = onImportClick as Function0<Unit>
                    if (!(1.0f > 0.0)) {
                        InlineClassHelperKt.throwIllegalArgumentException("invalid weight; must be greater than zero")
                    }
                    // A weight of 1 with fill makes the import button take the whole row when
                    // alone, and half of it when the second button appears beside it. Because
                    // enabled follows !isImporting, the button cannot be pressed while the flag is
                    // true.
                    CardKt.OutlinedButton(
                        importOnClick,
                        LayoutWeightElement(if (1.0f > Float.MAX_VALUE) Float.MAX_VALUE else 1.0f, true),
                        !isImporting.value,
                        null,
                        null,
                        null,
                        null,
                        Thread_jvmKt.rememberComposableLambda(
                            -1721084416,
                            SettingsTrackingScreenLambda33(isImporting, 3),
                            composer,
                        ),
                        composer,
                        805306368,
                        504,
                    )
                    // Only imported fonts can be removed
                    if (importedFonts.value.contains(fontFamily.value)) {
                        // Distinct group keys for the two branches mean that when the selected
                        // font switches between imported and default, the composer replaces this
                        // group and its remembered click lambda rather than misreading slots.
                        // Selecting an imported font enters this group; switching to a default
                        // font drops it.
                        composer.startReplaceGroup(-928522509)
                        // The click lambda is rebuilt when the context, the font-family state or
                        // the preference instance changes.
                        val resetChanged = composer.changedInstance(context) or composer.changed(fontFamily) or
                            composer.changedInstance(fontFamilyPref)
                        var onResetClick = composer.rememberedValue()
                        if (resetChanged || onResetClick === empty) {
                            onResetClick = SettingsEhScreenLambda5(context, fontFamilyPref, fontFamily, importedFonts)
                            composer.updateRememberedValue(onResetClick)
                        }
                        val resetOnClick = onResetClick as Function0<Unit>
                        if (!(1.0f > 0.0)) {
                            InlineClassHelperKt.throwIllegalArgumentException("invalid weight; must be greater than zero")
                        }
                        val resetModifier = LayoutWeightElement(
                            if (1.0f > Float.MAX_VALUE) Float.MAX_VALUE else 1.0f,
                            true,
                        )
                        // The button's colors are built from the theme's error color.
                        CardKt.OutlinedButton(
                            resetOnClick,
                            resetModifier,
                            false,
                            null,
                            ButtonDefaults.outlinedButtonColors_ro_MJ88(
                                (composer.consume(ColorSchemeKt.LocalColorScheme) as ColorScheme).error,
                                composer,
                            ),
                            null,
                            null,
                            `ComposableSingletons$SettingsDictionaryScreenKt`.`lambda$1220066885`,
                            composer,
                            805306368,
                            492,
                        )
                        composer.end(false)
                    } else {
                        // This empty group keeps the slot layout balanced when the selected font
                        // is not in the imported list, for example a default font.
                        composer.startReplaceGroup(-927664336)
                        composer.end(false)
                    }
                    // The first end(true) closes the row node and the second closes the column
                    // node, the reverse of the order in which they were opened.
                    composer.end(true)
                    composer.end(true)
                } else {
                    composer.skipToGroupEnd()
                }
                // Unit is returned whether the body ran or was skipped.
                return Unit
            }

            else -> {
                val composer = p1 as GapComposer
                val intValue = p2 as Int
                // Uses the same skip rule as the font section. All three boolean preferences are
                // collected as state, so a change to any of them recomposes this body.
                if (composer.shouldExecute(intValue and 1, intValue and 3 != 2)) {
                    val diagramPref: Preference<Boolean> =
                        preferences.showPitchDiagram()
                    val diagramState = PreferenceKt.collectAsState(diagramPref, composer)
                    val numberPref: Preference<Boolean> =
                        preferences.showPitchNumber()
                    val numberState = PreferenceKt.collectAsState(numberPref, composer)
                    val textPref: Preference<Boolean> =
                        preferences.showPitchText()
                    val textState = PreferenceKt.collectAsState(textPref, composer)
                    val spacing = 8f
                    val columnModifier = OffsetKt.padding_VpY3zN4(SizeKt.fillMaxWidth(Modifier, 1.0f), 16f, spacing)
                    // Unlike the font section, the column uses Arrangement.Top with no spacing
                    // between the title and the chip row. The row's padding call passes spacing as
                    // its only non-zero amount.
                    val columnPolicy = ColumnKt.columnMeasurePolicy(Arrangement.Top, horizontal, composer, 0)
                    // Column node
                    val columnHash = composer.compositeKeyHashCode.hashCode()
                    val columnLocals = composer.currentCompositionLocalScope()
                    val columnMaterialized = AbsoluteAlignment.materializeModifier(composer, columnModifier)
                    val constructor = ComposeUiNode.Companion.Constructor
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(constructor)
                    } else {
                        composer.useNode()
                    }
                    val setMeasurePolicy = ComposeUiNode.Companion.SetMeasurePolicy
                    Updater.set_impl(composer, columnPolicy, setMeasurePolicy)
                    val setLocals = ComposeUiNode.Companion.SetResolvedCompositionLocals
                    Updater.set_impl(composer, columnLocals, setLocals)
                    val setCompositeKeyHash = ComposeUiNode.Companion.SetCompositeKeyHash
                    Updater.init_impl(composer, columnHash, setCompositeKeyHash)
                    val applyOnDeactivated = ComposeUiNode.Companion.ApplyOnDeactivatedNodeAssertion
                    Updater.reconcile_impl(composer, applyOnDeactivated)
                    val setModifier = ComposeUiNode.Companion.SetModifier
                    Updater.set_impl(composer, columnMaterialized, setModifier)
                    // The title comes from a localized string resource rather than a literal.
                    TextKt.Text_Nvy7gAk(
                        LocalizeKt.stringResource(MR.strings.pref_dict_pitch_accent_display, composer),
                        null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                        (composer.consume(TypographyKt.LocalTypography) as Typography).titleMedium,
                        composer, 0, 0, 131070,
                    )
                    // Row node
                    val rowModifier = OffsetKt.`padding_qDBjuR0$default`(
                        SizeKt.fillMaxWidth(Modifier, 1.0f),
                        0.0f,
                        spacing,
                        0.0f,
                        0.0f,
                        13,
                    )
                    val rowPolicy = RowKt.rowMeasurePolicy(Arrangement.spacedBy_0680j_4(spacing), vertical, composer, 6)
                    val rowHash = composer.compositeKeyHashCode.hashCode()
                    val rowLocals = composer.currentCompositionLocalScope()
                    val rowMaterialized = AbsoluteAlignment.materializeModifier(composer, rowModifier)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(constructor)
                    } else {
                        composer.useNode()
                    }
                    Updater.set_impl(composer, rowPolicy, setMeasurePolicy)
                    Updater.set_impl(composer, rowLocals, setLocals)
                    Updater.init_impl(composer, rowHash, setCompositeKeyHash)
                    Updater.reconcile_impl(composer, applyOnDeactivated)
                    Updater.set_impl(composer, rowMaterialized, setModifier)
                    // Every chip follows the same pattern. Its selected flag reflects the
                    // collected value, and its click lambda captures the preference, its state and
                    // a per-chip index (2, 3 or 4). The lambda is rebuilt only when the preference
                    // instance or the state changes.
                    val showDiagram = diagramState.value as Boolean
                    val diagramChanged = composer.changedInstance(diagramPref) or composer.changed(diagramState)
                    var onDiagramClick = composer.rememberedValue()
                    if (diagramChanged || onDiagramClick === empty) {
                        onDiagramClick = SettingsDiscordScreenLambda15(diagramPref, diagramState, 2)
                        composer.updateRememberedValue(onDiagramClick)
                    }
                    // The label is a shared constant composable, so it is not recreated on
                    // recomposition.
                    ChipKt.FilterChip(
                        showDiagram,
                        onDiagramClick as Function0<Unit>,
                        `ComposableSingletons$SettingsDictionaryScreenKt`.`lambda$497517894`,
                        null, false, null, null, null, null, null,
                        composer, 384, 4088,
                    )
                    val showNumber = numberState.value as Boolean
                    val numberChanged = composer.changedInstance(numberPref) or composer.changed(numberState)
                    var onNumberClick = composer.rememberedValue()
                    if (numberChanged || onNumberClick === empty) {
                        onNumberClick = SettingsDiscordScreenLambda15(numberPref, numberState, 3)
                        composer.updateRememberedValue(onNumberClick)
                    }
                    ChipKt.FilterChip(
                        showNumber,
                        onNumberClick as Function0<Unit>,
                        `ComposableSingletons$SettingsDictionaryScreenKt`.`_lambda$_482847427`,
                        null, false, null, null, null, null, null,
                        composer, 384, 4088,
                    )
                    val showText = textState.value as Boolean
                    val textChanged = composer.changedInstance(textPref) or composer.changed(textState)
                    var onTextClick = composer.rememberedValue()
                    if (textChanged || onTextClick === empty) {
                        onTextClick = SettingsDiscordScreenLambda15(textPref, textState, 4)
                        composer.updateRememberedValue(onTextClick)
                    }
                    ChipKt.FilterChip(
                        showText,
                        onTextClick as Function0<Unit>,
                        `ComposableSingletons$SettingsDictionaryScreenKt`.`_lambda$_1891058178`,
                        null, false, null, null, null, null, null,
                        composer, 384, 4088,
                    )
                    // These calls close the row and then the column, matching the two
                    // startReusableNode calls above.
                    composer.end(true)
                    composer.end(true)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
        }
    }
}
