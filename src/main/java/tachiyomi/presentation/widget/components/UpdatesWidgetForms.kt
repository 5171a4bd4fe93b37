/*
 * Draws the updates widget's two states as Glance text: a fixed Locked note, or a column of the
 * loaded updates. Both forms hand composeIn the caller's composer and a block, and both colour
 * their text with the foreground provider.
 */
package tachiyomi.presentation.widget.components

import eu.kanade.presentation.browse.composeIn
import androidx.compose.runtime.Composer
import androidx.compose.ui.unit.Dp
import androidx.glance.GlanceModifier
import androidx.glance.layout.Column
import androidx.glance.layout.padding
import androidx.glance.text.Text
import androidx.glance.text.TextStyle
import androidx.glance.unit.ColorProvider
import kotlinx.collections.immutable.ImmutableList

// The updates widget's Glance contents as ReaderScreenLambda6 branch 3 calls them, with an explicit composer.

/** Shown while the app is locked: no updates, only a note. */
@Suppress("UNUSED_PARAMETER")
fun LockedWidget(foreground: ColorProvider, modifier: GlanceModifier, composer: Composer, changed: Int) =
    composeIn(composer, 0) { Text("Locked", modifier, TextStyle(color = foreground)) }

/** The updates, one line each, inside the widget's paddings; nothing until they have loaded. */
@Suppress("UNUSED_PARAMETER")
fun UpdatesWidget_vz2T9sI(
    data: ImmutableList<Any?>?, foreground: ColorProvider, topPadding: Dp, bottomPadding: Dp, modifier: GlanceModifier,
    composer: Composer, changed: Int,
) = composeIn(composer, 0) {
    // The paddings go around the whole list, not around each line.
    Column(modifier.padding(top = topPadding, bottom = bottomPadding)) {
        // A null list draws an empty column. Each entry is shown through its toString().
        data?.forEach { Text(it.toString(), style = TextStyle(color = foreground)) }
    }
}
