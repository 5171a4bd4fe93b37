package eu.kanade.tachiyomi.ui.reader.viewer

import android.webkit.WebView
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import solvitia.DictionaryRepository
import solvitia.MediaInfo
import kotlinx.coroutines.Deferred

/**
 * Composes [OcrLookupPopup] again with the arguments it was first called with.
 */
internal class OcrLookupPopupRestartLambda(
    private val lookupText: String,
    private val sentence: String,
    private val index: Int,
    private val onDismiss: () -> Unit,
    private val urlView: WebView,
    private val repository: DictionaryRepository,
    private val anchorX: Float,
    private val anchorY: Float,
    private val anchorWidth: Float,
    private val anchorHeight: Float,
    private val preferRight: Boolean,
    private val mediaInfo: MediaInfo?,
    private val onClose: () -> Unit,
    private val onSettle: ((Float?, Float?) -> Unit)?,
    private val magnificationScale: Deferred<Float>,
    private val usePopup: Boolean,
    private val onMatchedLength: (Int?) -> Unit,
    private val modifier: Modifier
) {
    @Composable
    operator fun invoke() {
        // Arguments are positional. anchorX, anchorY, anchorWidth and anchorHeight are all Float, so
        // swapping two still compiles. magnificationScale is passed on as the same Deferred
        // without awaiting it.
        OcrLookupPopup(lookupText, sentence, index, onDismiss, urlView, repository, anchorX, anchorY, anchorWidth, anchorHeight, preferRight, mediaInfo, onClose, onSettle, magnificationScale, usePopup, onMatchedLength, modifier)
    }
}
