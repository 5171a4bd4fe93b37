/*
 * Overrides only onError of Coil's request listener, handing the failure's throwable to
 * ReaderPageImageView.onImageLoadError; the request itself is ignored.
 */
package eu.kanade.tachiyomi.ui.reader.viewer

import coil3.request.ErrorResult
import coil3.request.ImageRequest

internal class NonAnimatedImageLoadErrorListener(
    private val view: ReaderPageImageView,
) : ImageRequest.Listener {
    override fun onError(request: ImageRequest, result: ErrorResult) {
        view.onImageLoadError(result.throwable)
    }
}
