package eu.kanade.tachiyomi.ui.reader.viewer

import android.webkit.WebView
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import kotlinx.coroutines.Deferred
import solvitia.DictionaryRepository
import solvitia.MediaInfo

/** The older popup's form: it has no screenshot request or pending look-up to hand on. */
@Suppress("UNUSED_PARAMETER")
@Composable
internal fun OcrLookupPopup(
    lookupString: String, fullText: String, index: Int, onDismiss: () -> Unit, webView: WebView, repository: DictionaryRepository,
    anchorX: Float, anchorY: Float, anchorWidth: Float, anchorHeight: Float, preferRight: Boolean, info: MediaInfo?,
    onClose: (() -> Unit)?, onSettle: ((Float?, Float?) -> Unit)?, magnificationScale: Deferred<Float>, usePopup: Boolean,
    onMatchedLength: ((Int) -> Unit)?, modifier: Modifier = Modifier,
) = OcrLookupPopup(
    lookupString, fullText, index, onDismiss, webView, repository, anchorX, anchorY, anchorWidth, anchorHeight, preferRight, info,
    onClose, null, null, usePopup, onMatchedLength, modifier,
)
