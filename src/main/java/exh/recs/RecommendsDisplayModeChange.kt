/*
 * Passes a display mode from a callback to the screen model, which keeps it in Compose state.
 */
package exh.recs

import tachiyomi.domain.library.model.LibraryDisplayMode

/** The recommendations listing's display-mode change (id 2): the mode goes to the screen model. */
class RecommendsDisplayModeChange(private val model: BrowseRecommendsScreenModel, private val id: Int) : (Any?) -> Unit {
    /**
     * An argument that is not a LibraryDisplayMode throws ClassCastException; id is not read.
     */
    override fun invoke(mode: Any?) = model.setDisplayMode(mode as LibraryDisplayMode)
}
