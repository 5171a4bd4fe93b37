/*
 * Stores one fixed set of slider arguments and replays them. Each invocation draws BaseSliderItem
 * with exactly these fields, so showing a different value needs a new instance.
 */
package tachiyomi.presentation.core.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import kotlin.ranges.IntProgression

/**
 * Runs [BaseSliderItem] again with the captured arguments when its scope recomposes.
 */
class BaseSliderItemRecomposition(
    val value: Int,
    val valueRange: IntProgression,
    val title: String,
    val onValueChange: (Int) -> Unit,
    val modifier: Modifier,
    val subtitle: String,
    val steps: Int,
    val suffix: String,
    val titleStyle: TextStyle,
    val valueStyle: TextStyle,
    val color: Color
) {

    @Composable
    operator fun invoke() {
        // Arguments go by position, so this order must follow BaseSliderItem's parameters; title,
        // subtitle and suffix share a type and would swap silently.
        BaseSliderItem(
            value,
            valueRange,
            title,
            onValueChange,
            modifier,
            subtitle,
            steps,
            suffix,
            titleStyle,
            valueStyle,
            color,
        )
    }
}
