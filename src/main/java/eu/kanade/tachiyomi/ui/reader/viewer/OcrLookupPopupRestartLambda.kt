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
    private val popupWidth: Float,
    private val popupHeight: Float,
    private val offsetX: Float,
    private val offsetY: Float,
    private val showBorders: Boolean,
    private val mediaInfo: MediaInfo?,
    private val onCopy: () -> Unit,
    private val onSettle: ((Float?, Float?) -> Unit)?,
    private val magnificationScale: Deferred<Float>,
    private val copied: Boolean,
    private val highlightedIndex: (Int?) -> Unit,
    private val modifier: Modifier
) {
    @Composable
    operator fun invoke() {
        // Arguments are positional. popupWidth, popupHeight, offsetX and offsetY are all Float, so
        // swapping two still compiles. magnificationScale is passed on as the same Deferred
        // without awaiting it.
        OcrLookupPopup(lookupText, sentence, index, onDismiss, urlView, repository, popupWidth, popupHeight, offsetX, offsetY, showBorders, mediaInfo, onCopy, onSettle, magnificationScale, copied, highlightedIndex, modifier)
    }
}
