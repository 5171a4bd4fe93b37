/*
 * Reads the preferences once, when built; a later change reaches the viewer only by setting these
 * fields.
 */
package eu.kanade.tachiyomi.ui.reader.viewer.pager

import android.graphics.Color
import eu.kanade.tachiyomi.ui.reader.setting.ReaderPreferences

/** The pager's settings: double pages shown, their order swapped, and the colour behind pages. */
class PagerConfig(preferences: ReaderPreferences) {
    var doublePages = preferences.pageLayout().get() == 1
    var invertDoublePages = preferences.invertDoublePages().get()
    var pageCanvasColor = Color.WHITE
}
