/*
 * Builds a text settings row on top of BasePreferenceWidget. It turns a plain subtitle string and
 * an optional icon vector into the composable slots that widget takes, and passes the click
 * handler and trailing widget straight through. A blank subtitle or a missing icon becomes a null
 * slot, so the base row leaves it out.
 */
package eu.kanade.presentation.more.settings.widget

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import tachiyomi.presentation.core.components.SettingsItemSlotContent
import tachiyomi.presentation.core.util.secondaryItemAlpha

/**
 * A row with a title, an optional subtitle, icon and trailing widget. Setting onPreferenceClick
 * makes the row clickable.
 */
@Composable
fun TextPreferenceWidget(
    modifier: Modifier = Modifier,
    title: String? = null,
    subtitle: String? = null,
    icon: ImageVector? = null,
    iconTint: Color = MaterialTheme.colorScheme.primary,
    widget: @Composable (() -> Unit)? = null,
    onPreferenceClick: (() -> Unit)? = null,
) {
    BasePreferenceWidget(
        modifier = modifier,
        title = title,
        subcomponent = if (!subtitle.isNullOrBlank()) {
            {
                // Subtitles wrap to at most ten lines. While iconTint is the default primary, the
                // colour stays unspecified and inherits the surrounding content colour; any other
                // tint also colours the subtitle.
                Text(
                    text = subtitle,
                    modifier = Modifier
                        .padding(horizontal = PrefsHorizontalPadding)
                        .secondaryItemAlpha(),
                    style = MaterialTheme.typography.bodySmall,
                    color = if (iconTint == MaterialTheme.colorScheme.primary) Color.Unspecified else iconTint,
                    maxLines = 10,
                )
            }
        } else {
            // With no subtitle, the column holds only the title.
            null
        },
        icon = if (icon != null) {
            { SettingsItemSlotContent(icon, 0)(Unit) }
        } else {
            // No icon means no icon box and none of its padding.
            null
        },
        onClick = onPreferenceClick,
        widget = widget,
    )
}
