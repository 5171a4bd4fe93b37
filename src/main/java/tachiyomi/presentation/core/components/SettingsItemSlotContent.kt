/*
 * Draws one of several slot contents from a single untyped captured value; classId decides both
 * what is drawn and what type captured is cast to. Only case 2 reads the invoke receiver, as a
 * SliderState; the other cases ignore it. A captured value of the wrong type for the chosen case
 * fails at its cast.
 */
package tachiyomi.presentation.core.components

import android.graphics.Bitmap
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SliderColors
import androidx.compose.material3.SliderDefaults
import androidx.compose.material3.SliderState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp
import androidx.glance.GlanceModifier
import androidx.glance.layout.Alignment
import androidx.glance.layout.Box
import androidx.glance.layout.padding
import java.util.ArrayList

/**
 * Slot content picked by [classId]: 0 an icon or a spacer of the same size, 1 a badge count,
 * 2 a slider track, otherwise a row of manga thumbnails.
 */
class SettingsItemSlotContent(val captured: Any?, val classId: Int) {

    @Composable
    operator fun invoke(receiver: Any) {
        when (classId) {
            0 -> {
                // Only this case tolerates a null capture: the cast to a nullable ImageVector lets
                // null reach the spacer branch.
                val icon = captured as ImageVector?
                if (icon != null) {
                    Icon(imageVector = icon, contentDescription = null, tint = MaterialTheme.colorScheme.primary)
                } else {
                    // Matches the default 24 dp icon size, so the slot keeps its width with or
                    // without an icon.
                    Spacer(Modifier.size(24.dp))
                }
            }
            1 -> { Text(text = (captured as Int).toString()) }
            2 -> {
                val sliderState = receiver as SliderState
                val colors = captured as SliderColors
                SliderDefaults.Track(
                    sliderState = sliderState,
                    enabled = true,
                    colors = colors
                )
            }
            else -> {
                @Suppress("UNCHECKED_CAST")
                val mangaThumbnails = captured as ArrayList<Pair<Long, Bitmap>>
                // Thumbnails appear in list order, each padded 3 dp left and right, so neighbours
                // sit 6 dp apart; an empty list draws nothing.
                mangaThumbnails.forEach { (mangaId, thumb) ->
                    Box(
                        modifier = GlanceModifier
                            .padding(horizontal = 3.dp, vertical = 0.dp),
                        contentAlignment = Alignment.Center,
                    ) {
                        Thumbnail(thumb, mangaId)
                    }
                }
            }
        }
    }
}
