/*
 * Lays out the common settings row that the other row widgets build on: an optional leading icon,
 * a text column that takes the remaining width with a title over caller-supplied content, and an
 * optional trailing widget. The padding constants are shared so titles, subtitles and trailing
 * widgets line up from row to row. A row takes clicks only when a handler is given.
 */
package eu.kanade.presentation.more.settings.widget

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

/**
 * Side inset of the title, subtitle and trailing widget, and the icon's start inset.
 */
val PrefsHorizontalPadding = 16.dp
/**
 * Top and bottom padding of the text column inside the row.
 */
val PrefsVerticalPadding = 16.dp
val TrailingWidgetBuffer = 16.dp

/** A settings row: icon, title over [subcomponent], and a trailing [widget]. */
@Composable
fun BasePreferenceWidget(
    modifier: Modifier = Modifier,
    title: String? = null,
    subcomponent: @Composable (ColumnScope.() -> Unit)? = null,
    icon: @Composable (() -> Unit)? = null,
    onClick: (() -> Unit)? = null,
    widget: @Composable (() -> Unit)? = null,
) {
    // The caller's modifier comes first, so outer modifiers such as padding wrap the clickable
    // area. Without a handler, no ripple or click semantics are added. heightIn keeps the row at
    // least 56 dp tall even with no text.
    Row(
        modifier = modifier
            .then(if (onClick != null) Modifier.clickable(onClick = onClick) else Modifier)
            .fillMaxWidth()
            .heightIn(min = 56.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        if (icon != null) {
            // The 8 dp end padding here plus the title's own 16 dp start padding put 24 dp between
            // icon and text.
            Box(modifier = Modifier.padding(start = PrefsHorizontalPadding, end = 8.dp)) { icon() }
        }
        // weight(1f) gives the column all the width left over by the icon and widget, which pushes
        // the widget to the end edge.
        Column(
            modifier = Modifier
                .weight(1f)
                .padding(vertical = PrefsVerticalPadding),
        ) {
            // Blank titles are skipped, so a row holding only a subcomponent has no empty line
            // above it.
            if (!title.isNullOrBlank()) {
                // Long titles wrap to two lines and then end in an ellipsis. The style is
                // titleLarge resized to titleMedium's font size.
                Text(
                    text = title,
                    modifier = Modifier.padding(horizontal = PrefsHorizontalPadding),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2,
                    style = MaterialTheme.typography.titleLarge.copy(fontSize = MaterialTheme.typography.titleMedium.fontSize),
                )
            }
            // Runs in this ColumnScope, so the subcomponent stacks under the title.
            subcomponent?.invoke(this)
        }
        if (widget != null) {
            Box(modifier = Modifier.padding(end = PrefsHorizontalPadding)) { widget() }
        }
    }
}
