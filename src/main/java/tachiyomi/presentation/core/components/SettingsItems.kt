/*
 * Builds the rows of a settings list: section headings, checkbox and radio rows, and sliders over
 * whole numbers. All rows share one padding modifier so their edges line up. Checkbox and radio
 * rows take clicks on the whole row rather than on the control. SliderItem is a thin entry point
 * over BaseSliderItem, which lays out the title with the current value, an optional subtitle, and
 * a Material slider whose stops fall on the range's values.
 */
package tachiyomi.presentation.core.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Checkbox
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Slider
import androidx.compose.material3.SliderDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import dev.icerock.moko.resources.StringResource
import tachiyomi.presentation.core.i18n.stringResource

/**
 * Full width, with 24dp at the sides and 12dp above and below. Each row applies this after
 * clickable, so the touch area includes the padding.
 */
private val SettingsItemPadding = Modifier.fillMaxWidth().padding(horizontal = 24.dp, vertical = 12.dp)

/**
 * Resolves the moko string, then draws it as the plain-text heading below.
 */
@Composable
fun HeadingItem(labelRes: StringResource) {
    HeadingItem(stringResource(labelRes))
}

@Composable
fun HeadingItem(text: String) {
    // Headings use 8dp of vertical padding, tighter than the 12dp of the rows beneath them.
    Text(
        text = text,
        style = MaterialTheme.typography.titleSmall.copy(fontWeight = FontWeight.SemiBold),
        color = MaterialTheme.colorScheme.primary,
        modifier = Modifier.fillMaxWidth().padding(horizontal = 24.dp, vertical = 8.dp),
    )
}

/**
 * Clicking anywhere on the row calls onClick. The row keeps no state, so the caller must flip
 * checked itself.
 */
@Composable
fun CheckboxItem(label: String, checked: Boolean, onClick: () -> Unit) {
    Row(
        modifier = Modifier.clickable(onClick = onClick).then(SettingsItemPadding),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(24.dp),
    ) {
        // A null onCheckedChange gives the box no click handling of its own, so every tap goes to
        // the row.
        Checkbox(checked = checked, onCheckedChange = null)
        Text(text = label, style = MaterialTheme.typography.bodyMedium)
    }
}

@Composable
fun RadioItem(label: String, selected: Boolean, onClick: () -> Unit) {
    Row(
        modifier = Modifier.clickable(onClick = onClick).then(SettingsItemPadding),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(24.dp),
    ) {
        // As with CheckboxItem, the button only shows the selection and the row takes the click.
        RadioButton(selected = selected, onClick = null)
        Text(text = label, style = MaterialTheme.typography.bodyMedium)
    }
}

/** A slider over whole numbers, its value shown after the title with [suffix]. */
@Composable
fun SliderItem(
    value: Int,
    valueRange: IntRange,
    title: String,
    onValueChange: (Int) -> Unit,
    steps: Int = valueRange.last - valueRange.first - 1,
    suffix: String = "",
    titleStyle: TextStyle = MaterialTheme.typography.bodyMedium,
    color: Color = MaterialTheme.colorScheme.primary,
) {
    // The IntRange goes through as an IntProgression with step 1, so this steps default equals the
    // one BaseSliderItem would compute: for 0..10 both give 9 steps and 11 stops.
    BaseSliderItem(
        value = value,
        valueRange = valueRange,
        title = title,
        onValueChange = onValueChange,
        steps = steps,
        suffix = suffix,
        titleStyle = titleStyle,
        color = color,
    )
}

/**
 * With the default steps, 0..100 step 10 gives 100 / 10 - 1 = 9 steps, so the thumb snaps to the
 * 11 multiples of 10.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun BaseSliderItem(
    value: Int,
    valueRange: IntProgression,
    title: String,
    onValueChange: (Int) -> Unit,
    modifier: Modifier = Modifier,
    subtitle: String = "",
    steps: Int = (valueRange.last - valueRange.first) / valueRange.step - 1,
    suffix: String = "",
    titleStyle: TextStyle = MaterialTheme.typography.bodyMedium,
    valueStyle: TextStyle = MaterialTheme.typography.bodySmall,
    color: Color = MaterialTheme.colorScheme.primary,
) {
    // The thumb and the active track share color. The same colors are given to the track slot so
    // it matches them.
    val colors = SliderDefaults.colors(thumbColor = color, activeTrackColor = color)
    Column(modifier = modifier.then(SettingsItemPadding)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // The title takes all the remaining width, which pushes the value text to the row's
            // end.
            Text(text = title, style = titleStyle, modifier = Modifier.weight(1f))
            // For example, value 5 with suffix "%" reads 5%.
            Text(text = "$value$suffix", style = valueStyle)
        }
        // An empty subtitle adds no line at all.
        if (subtitle.isNotEmpty()) {
            Text(text = subtitle, style = MaterialTheme.typography.bodySmall)
        }
        // The slider works in floats: the value goes in as a float and comes back through toInt,
        // which drops any fraction. A one-value range such as 5..5 yields 0 - 1 = -1 steps, which
        // is raised to 0 because Slider rejects negative steps.
        Slider(
            value = value.toFloat(),
            onValueChange = { onValueChange(it.toInt()) },
            valueRange = valueRange.first.toFloat()..valueRange.last.toFloat(),
            steps = steps.coerceAtLeast(0),
            colors = colors,
            track = { SettingsItemSlotContent(colors, 2)(it) },
        )
    }
}
