/*
 * Keeps the older popup's entry points working. One OcrLookupPopup overload accepts the older
 * parameter list and forwards to the other overload with null in two positions. OlderPopupContent
 * draws the rounded popup surface around the content that OcrLookupPopupBoxLambda builds. The many
 * MutableState and collection parameters belong to the caller and are handed straight through.
 * This composable itself only reads isLoading and creates one extra flag of its own.
 */
package eu.kanade.tachiyomi.ui.reader.viewer

import android.webkit.WebView
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.Deferred
import solvitia.DictionaryRepository
import solvitia.LookupResult
import solvitia.MediaInfo
import solvitia.anki.AnkiProfile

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

/** A glossary line of an entry as the older popup kept it; nothing reads its parts. */
class GlossaryResult

/** What the older popup's entry view reports: a word tapped for a nested look-up, or back one frame. */
sealed interface DictionaryEvent {
    /**
     * Carries the tapped text for a nested look-up.
     */
    data class Lookup(val text: String) : DictionaryEvent
    /**
     * As a data object, Back is a single instance with structural equality and a readable
     * toString, so it can be matched with == or is.
     */
    data object Back : DictionaryEvent
}

/**
 * The older popup's content (OcrLookupPopupContentLambda): a surface of [popupWidth] × [popupHeight] dp in
 * [background] (a packed Color) holding OcrLookupPopupBoxLambda, a spinner while [isLoading], and a press
 * in its top 56 dp dismissing it.
 */
@Composable
internal fun OlderPopupContent(
    density: Density, modifier: Modifier, popupWidth: Float, popupHeight: Float, onDismiss: () -> Unit, background: Long,
    lookupText: String, entries: MutableList<LookupResult?>, frequencies: MutableList<GlossaryResult?>,
    termStyles: MutableMap<String?, String?>, ankiProfile: AnkiProfile, duplicateStatuses: MutableSet<Int?>, urlView: WebView,
    onLookup: (Int, Int?, String, String, Boolean) -> Unit, onSelect: (Int?) -> Unit, onEvent: (DictionaryEvent?) -> Unit,
    onClose: () -> Unit, hasSearched: MutableState<Boolean>, isLoading: MutableState<Boolean>, isVerticalText: MutableState<Boolean>,
    enableAudio: MutableState<Boolean>, enableMedia: MutableState<Boolean>, canGoBack: MutableState<Boolean>,
    error: MutableState<String?>, lookupFrames: SnapshotStateList<LookupFrame>, activeFrameIndex: MutableIntState,
    ocrReading: MutableState<String?>, ocrSentence: MutableState<String?>, fontSize: MutableState<Int>,
    furiganaEnabled: MutableState<Boolean>,
) {
    // Pointer positions are in pixels, so the 56 dp handle height is converted once with the given
    // density; on a 3x screen it is 168 px.
    val handlePx = with(density) { 56.dp.toPx() }
    // Starts false, is kept across recompositions, and is passed only to OcrLookupPopupBoxLambda.
    val independent = remember { mutableStateOf(false) }
    // The background Long is reinterpreted as a ULong, the packed form that Color's value
    // constructor takes, so its bits pass through unchanged even when the Long is negative.
    Surface(
        modifier.width(popupWidth.dp).height(popupHeight.dp).pointerInput(Unit) {
            // requireUnconsumed = false lets a press that a child already consumed still count.
            // Any press above handlePx dismisses the popup, for example y = 100 px against a 168
            // px handle.
            awaitEachGesture { if (awaitFirstDown(requireUnconsumed = false).position.y < handlePx) onDismiss() }
        },
        shape = RoundedCornerShape(8.dp),
        color = Color(background.toULong()),
        shadowElevation = 6.dp,
    ) {
        Box(Modifier.fillMaxSize()) {
            // The function's result is invoked at once with (), so the box content is built and
            // drawn during this composition.
            OcrLookupPopupBoxLambda(
                lookupText, entries, frequencies, termStyles, ankiProfile, duplicateStatuses, urlView, onLookup, onSelect, onEvent,
                onClose, hasSearched, fontSize, furiganaEnabled, isVerticalText, enableAudio, enableMedia, canGoBack, lookupFrames,
                activeFrameIndex, ocrReading, ocrSentence, independent, error,
            )()
            // Drawn after the box, so the spinner sits centered on top of the entries.
            if (isLoading.value) CircularProgressIndicator(Modifier.align(Alignment.Center))
        }
    }
}
