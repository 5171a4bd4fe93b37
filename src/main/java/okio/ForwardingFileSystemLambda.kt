package okio

import exh.recs.BrowseRecommendsScreenModel
import tachiyomi.domain.library.model.LibraryDisplayMode

/** R8 name of the recommendations listing's display-mode change (id 2): the mode goes to the screen model. */
class `ForwardingFileSystem$$ExternalSyntheticLambda0`(private val model: BrowseRecommendsScreenModel, private val id: Int) : (Any?) -> Unit {
    override fun invoke(mode: Any?) = model.setDisplayMode(mode as LibraryDisplayMode)
}
