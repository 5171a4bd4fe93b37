/*
 * Keeps one set of SliderItem arguments and replays them unchanged on every invocation, so new
 * values need a new instance.
 */
package tachiyomi.presentation.core.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import kotlin.ranges.IntRange

/**
 * Runs [SliderItem] again with the captured arguments when its scope recomposes.
 */
class SliderItemRecomposition(
    val value: Int,
    val valueRange: IntRange,
    val title: String,
    val onValueChange: (Int) -> Unit,
    val steps: Int,
    val suffix: String,
    val style: TextStyle,
    val color: Color
) {

    @Composable
    operator fun invoke() {
        // Arguments go by position, so this order must follow SliderItem's parameters.
        SliderItem(
            value,
            valueRange,
            title,
            onValueChange,
            steps,
            suffix,
            style,
            color,
        )
    }
}
