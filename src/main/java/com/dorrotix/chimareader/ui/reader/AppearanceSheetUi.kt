/*
 * Lays out the reader's appearance sheet as one scrolling column: reader and interface themes,
 * font size and family, imported fonts, writing direction, layout, swipe distance, furigana,
 * look-up length and the reading HUD switches. Current values come from the settings flows through
 * collectAsState. Each control writes its change through vm, either with update or with the
 * function that setting returns for a kind. Choices, SwitchRow and SliderRow are shared rows that
 * show no selection, or no control at all, until their flow gives a first value. Imported fonts
 * live in local state, read from FontManager when the sheet is first composed and replaced after
 * each import or delete.
 */
@file:Suppress("UNCHECKED_CAST")
@file:OptIn(ExperimentalMaterial3Api::class)

package com.dorrotix.chimareader.ui.reader

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.ExposedDropdownMenuBoxScope
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Slider
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.dorrotix.chimareader.data.FontManager
import com.dorrotix.chimareader.data.Theme
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

private val labels = AppearanceSheetLabels

/** Each reader setting, stored under its key as it changes. */
@Composable
internal fun AppearanceSheet(vm: ReaderViewModel) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val settings = vm.settings
    // A null start leaves every theme chip unselected until the flow gives its value, instead of
    // showing a guess.
    val theme by settings.theme.collectAsState(null)
    val uiTheme by settings.uiTheme.collectAsState(null)
    val verticalWriting by settings.verticalWriting.collectAsState(null)
    val continuous by settings.continuousMode.collectAsState(null)
    // Read from FontManager once, when the sheet is first composed; after that only the import and
    // delete paths replace it.
    val importedFonts = remember { mutableStateOf(FontManager.getImportedFonts(context)) }
    val isImporting = remember { mutableStateOf(false) }
    val menuExpanded = remember { mutableStateOf(false) }
    val fontPicker = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        if (uri != null) {
            // Set before the import coroutine starts, so the import button is disabled at once.
            isImporting.value = true
            scope.launch { importFontAndRefresh(context, uri, importedFonts, isImporting) }
        }
    }
    // zip pairs by position, so these labels must follow the order of Theme.entries. If the two
    // lists differ in length, the extra items are dropped.
    val themeLabels = listOf(labels.systemLabel, labels.lightLabel, labels.darkLabel, labels.sepiaLabel)

    Column(Modifier.verticalScroll(rememberScrollState()), verticalArrangement = Arrangement.spacedBy(4.dp)) {
        Heading("Reader theme")
        Choices(Theme.entries.zip(themeLabels), theme) { vm.update { setTheme(it) } }
        SwitchRow("Sepia in light mode", settings.systemLightSepia, setting(vm, 7))
        Heading("Interface theme")
        Choices(Theme.entries.zip(themeLabels), uiTheme) { vm.update { setUiTheme(it) } }

        // With the 10 to 48 range, SliderRow asks for 37 steps, so the slider stops on each whole
        // size from 10 to 48.
        SliderRow("Font size", settings.fontSize, 10f..48f, setting(vm, 3))
        // The menu offers the default fonts first, followed by the imported ones.
        ExposedDropdownMenuBox(
            expanded = menuExpanded.value,
            onExpandedChange = AppearanceSheetValueCallback(menuExpanded, 0) as (Boolean) -> Unit,
            content = AppearanceSheetModelContent(vm, menuExpanded, FontManager.getDefaultFonts() + importedFonts.value) as @Composable ExposedDropdownMenuBoxScope.() -> Unit,
        )
        Column(content = AppearanceSheetModelContent(importedFonts.value, vm, importedFonts) as @Composable ColumnScope.() -> Unit)
        OutlinedButton(
            onClick = { fontPicker.launch("*/*") },
            enabled = !isImporting.value,
            content = AppearanceSheetScopedContent(isImporting, 0) as @Composable RowScope.() -> Unit,
        )

        // true stands for vertical writing and false for horizontal. The picked value goes to
        // ReaderScreenKtExternalSyntheticLambda32(vm, 1).
        Choices(listOf(true to labels.verticalLabel, false to labels.horizontalLabel), verticalWriting) {
            ReaderScreenKtExternalSyntheticLambda32(vm, 1)(it)
        }
        SliderRow("Vertical padding", settings.verticalPadding, 0f..64f, setting(vm, 4))
        // Here false is the paginated layout and true is the continuous one.
        Choices(listOf(false to labels.paginatedLabel, true to labels.continuousLabel), continuous) {
            ReaderScreenKtExternalSyntheticLambda32(vm, 6)(it)
        }
        SliderRow("Chapter swipe distance", settings.chapterSwipeDistance, 32f..256f, setting(vm, 5))
        SwitchRow("Hide furigana", settings.hideFurigana, setting(vm, 2))
        SliderRow("Look-up scan length", settings.scanLength, 4f..32f, setting(vm, 8))

        Heading("Reading HUD")
        SwitchRow("Title", settings.showTitle, setting(vm, 9))
        // These switches call vm.update directly. The Boolean cast holds because Switch reports a
        // Boolean.
        SwitchRow("Percentage", settings.showPercentage) { vm.update { setReaderShowPercentage(it as Boolean) } }
        SwitchRow("Characters read", settings.showCharacters) { vm.update { setReaderShowCharacters(it as Boolean) } }
        SwitchRow("Progress bar at the top", settings.showProgressTop) { vm.update { setReaderShowProgressTop(it as Boolean) } }
        SwitchRow("Reading speed", settings.showReadingSpeed) { vm.update { setReaderShowReadingSpeed(it as Boolean) } }
        SwitchRow("Reading time", settings.showReadingTime) { vm.update { setReaderShowReadingTime(it as Boolean) } }
    }
}

/** The sheets' control for one of ReaderScreenKtExternalSyntheticLambda32's settings. */
internal fun setting(vm: ReaderViewModel, kind: Int) = ReaderScreenKtExternalSyntheticLambda32(vm, kind) as (Any?) -> Any?

@Composable
internal fun Heading(text: String) = Text(text, style = MaterialTheme.typography.titleSmall)

@Composable
internal fun <T> Choices(options: List<Pair<T, @Composable () -> Unit>>, selected: T?, onSelect: (T) -> Unit) {
    FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        options.forEach { (value, label) -> FilterChip(selected = value == selected, onClick = { onSelect(value) }, label = label) }
    }
}

@Composable
internal fun SwitchRow(label: String, flow: Flow<Boolean>, onChange: (Any?) -> Any?) {
    // The row keeps its label but leaves out the switch until the flow gives a value, so it never
    // shows a default that disagrees with the stored setting.
    val checked by flow.collectAsState(null)
    Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        Text(label, Modifier.weight(1f))
        checked?.let { Switch(checked = it, onCheckedChange = { value -> onChange(value) }) }
    }
}

@Composable
internal fun SliderRow(label: String, flow: Flow<Int>, range: ClosedFloatingPointRange<Float>, onChange: (Any?) -> Any?) {
    val value by flow.collectAsState(null)
    // The label shows an empty value until the flow emits.
    Text("$label: ${value ?: ""}")
    value?.let { current ->
        val steps = (range.endInclusive - range.start).toInt() - 1
        // steps counts the stops between the two ends. For 0 to 64 it is 63, which gives 65
        // positions one apart, so every stop is a whole number. The slider reports a Float, and
        // onChange receives it unchanged.
        Slider(value = current.toFloat(), onValueChange = { onChange(it) }, valueRange = range, steps = steps)
    }
}
