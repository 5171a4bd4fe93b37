/*
 * A composable wrapper that holds every argument the OCR popup content needs and forwards them to
 * OlderPopupContent when invoked. It adds no logic of its own, so layout, loading and error
 * behaviour all depend on that function and on the state holders shared with the caller. Since the
 * holders are kept rather than copied, the caller can change the popup's state after building this
 * wrapper. isLoading is forwarded here, although the dictionary box above never receives it.
 */
package eu.kanade.tachiyomi.ui.reader.viewer

import android.webkit.WebView
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Density
import solvitia.LookupResult
import solvitia.anki.AnkiProfile

/**
 * Content of the OCR lookup popup.
 */
internal class OcrLookupPopupContentLambda(
    private val density: Density,
    private val modifier: Modifier,
    private val popupWidth: Float,
    private val popupHeight: Float,
    private val onDismiss: () -> Unit,
    private val background: Long,
    private val lookupText: String,
    private val entries: MutableList<LookupResult?>,
    private val frequencies: MutableList<GlossaryResult?>,
    private val termStyles: MutableMap<String?, String?>,
    private val ankiProfile: AnkiProfile,
    private val duplicateStatuses: MutableSet<Int?>,
    private val urlView: WebView,
    private val onLookup: (Int, Int?, String, String, Boolean) -> Unit,
    private val onSelect: (Int?) -> Unit,
    private val onEvent: (DictionaryEvent?) -> Unit,
    private val onClose: () -> Unit,
    private val hasSearched: MutableState<Boolean>,
    private val isLoading: MutableState<Boolean>,
    private val isVerticalText: MutableState<Boolean>,
    private val enableAudio: MutableState<Boolean>,
    private val enableMedia: MutableState<Boolean>,
    private val canGoBack: MutableState<Boolean>,
    private val error: MutableState<String?>,
    private val lookupFrames: SnapshotStateList<LookupFrame>,
    private val activeFrameIndex: MutableIntState,
    private val ocrReading: MutableState<String?>,
    private val ocrSentence: MutableState<String?>,
    private val fontSize: MutableState<Int>,
    private val furiganaEnabled: MutableState<Boolean>
) {
    /**
     * The MutableState, MutableIntState and SnapshotStateList arguments are held as holders, not
     * copied values. Each call therefore passes their current contents on to
     * OlderPopupContent.
     */
    @Composable
    operator fun invoke() {
        // The arguments are positional and must follow OlderPopupContent's parameter order.
        // popupWidth and popupHeight are both Float, and several MutableState<Boolean> holders sit
        // next to each other, so swapping any two of them would still compile but send the values
        // to the wrong place.
        OlderPopupContent(density, modifier, popupWidth, popupHeight, onDismiss, background, lookupText, entries, frequencies, termStyles, ankiProfile, duplicateStatuses, urlView, onLookup, onSelect, onEvent, onClose, hasSearched, isLoading, isVerticalText, enableAudio, enableMedia, canGoBack, error, lookupFrames, activeFrameIndex, ocrReading, ocrSentence, fontSize, furiganaEnabled)
    }
}
