/*
 * Draws the content, then draws the tinted handle image on top when visible allows it.
 */
package tachiyomi.data

import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.BlendModeColorFilter
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.graphics.drawscope.scale

/**
 * Body 1 (the only one known) of a merged lambda: a text-selection handle drawn over the content while [visible]
 * says so, mirrored for a left handle. FeedSavedSearchLambda's library-code branch creates it.
 */
class DrawSelectionHandle(
    private val id: Int,
    private val visible: () -> Any?,
    private val image: ImageBitmap,
    private val colorFilter: BlendModeColorFilter,
    private val isLeft: Boolean,
) : Function1<ContentDrawScope, Unit> {
    override fun invoke(scope: ContentDrawScope) {
        // The content is drawn first, so the handle sits above it, and the content still shows
        // while the handle is hidden.
        scope.drawContent()
        // Only Boolean true shows the handle; null or any other value hides it.
        if (visible() != true) return
        // scale(-1f, 1f) flips around the draw area's centre, its default pivot, so the mirrored
        // image stays within the same bounds.
        if (isLeft) scope.scale(-1f, 1f) { drawImage(image, colorFilter = colorFilter) } else scope.drawImage(image, colorFilter = colorFilter)
    }
}
