/*
 * Draws the dictionary popup body as layers in one full-size Box. Each state holder's current
 * value is read on every composition, and the dictionary web view receives those values together
 * with a tab list built from lookupFrames. Because later Box children are drawn over earlier ones,
 * the spinner and the error text appear on top of the web view. The title keeps the first 20
 * characters of lookupText and adds "…" only when the text is longer. A 25-character query
 * therefore shows 20 characters plus the ellipsis, while one of exactly 20 characters shows no
 * ellipsis.
 */
package eu.kanade.tachiyomi.ui.reader.viewer

import android.content.Context
import android.webkit.WebView
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import solvitia.LookupResult
import solvitia.anki.AnkiProfile
import eu.kanade.tachiyomi.ui.dictionary.DictionaryEntryWebView
import eu.kanade.tachiyomi.ui.dictionary.TabInfo

/**
 * Dictionary view with a loading indicator and an error message on top.
 */
internal class OcrLookupPopupBoxLambda(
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
    private val fontSize: MutableState<Int>,
    private val furiganaEnabled: MutableState<Boolean>,
    private val isVerticalText: MutableState<Boolean>,
    private val enableAudio: MutableState<Boolean>,
    private val enableMedia: MutableState<Boolean>,
    private val canGoBack: MutableState<Boolean>,
    private val lookupFrames: SnapshotStateList<LookupFrame>,
    private val activeFrameIndex: MutableIntState,
    private val ocrReading: MutableState<String?>,
    private val ocrSentence: MutableState<String?>,
    private val isIndependentLookup: MutableState<Boolean>,
    private val error: MutableState<String?>
) {
    /**
     * Must be called from a composable context. Because state values are read inside it, any
     * change to them causes it to recompose.
     */
    @Composable
    operator fun invoke() {
        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
            // Status indicator for dictionary
            val status = if (hasSearched.value && entries.isEmpty()) "No results found" else ""
            // Title: the first 20 characters of the lookup text
            val displayText = lookupText.take(20) + if (lookupText.length > 20) "…" else ""
            // The state values are copied into locals so that each one is read once per
            // composition before being passed on.
            val fontSizeValue = fontSize.value
            val furiganaEnabledValue = furiganaEnabled.value
            val isVerticalTextValue = isVerticalText.value
            val enableAudioValue = enableAudio.value
            val enableMediaValue = enableMedia.value
            val canGoBackValue = canGoBack.value
            // Each tab title keeps the first 16 characters of its frame's query. If
            // activeFrameIndex lies outside the frame list, no tab is marked active.
            val tabs = lookupFrames.mapIndexed({ index, frame -> TabInfo(title = frame.query.take(16), isActive = index == activeFrameIndex.intValue) })
            val ocrReadingValue = ocrReading.value
            val ocrSentenceValue = ocrSentence.value
            val isIndependentLookupValue = isIndependentLookup.value
            // This value also decides whether the status header is shown, so "No results found"
            // only appears after a search has run.
            val hasSearchedValue = hasSearched.value
            // Hands the shared WebView to the dictionary view
            val webViewFactory = remember(urlView) { { _: Context -> urlView } }
            // The furigana setting is passed as isExpanded, and styles are not injected. The
            // factory returns the same urlView every time, so the web view is reused rather than
            // created again.
            DictionaryEntryWebView(entries = entries, frequencies = frequencies, termStyles = termStyles, statusText = status, title = displayText, fontSize = fontSizeValue, isExpanded = furiganaEnabledValue, isVerticalText = isVerticalTextValue, ankiProfile = ankiProfile, duplicateStatuses = duplicateStatuses, lookupFrames = tabs, enableAudio = enableAudioValue, enableMedia = enableMediaValue, canGoBack = canGoBackValue, ocrReading = ocrReadingValue, isIndependentLookup = isIndependentLookupValue, ocrSentence = ocrSentenceValue, modifier = Modifier.fillMaxSize(), webViewFactory = webViewFactory, onLookup = onLookup, onTermSelected = onSelect, onEvent = onEvent, onClose = onClose, injectStyles = false, showStatusHeader = hasSearchedValue)
            // Loading spinner overlay
            if (!hasSearched.value && entries.isEmpty()) {
                // The spinner is shown only before the first search with no entries. After a
                // search that finds nothing, it gives way to the status text.
                CircularProgressIndicator(modifier = Modifier.align(Alignment.Center))
            }
            // Error display
            val errorText = error.value
            // A null error hides the message, while any non-null text is centred over both the web
            // view and the spinner.
            if (errorText != null) {
                // The 16 dp padding on every side keeps long error text away from the popup edges.
                val errorModifier = Modifier.padding(all = 16.dp)
                // Uses the theme's error colour, so the message follows the current colour scheme.
                Text(text = errorText, modifier = errorModifier.align(Alignment.Center), color = MaterialTheme.colorScheme.error)
            }
        }
    }
}
