/*
 * Adapts the older popup's argument list to OcrConsolidatedPopup. Entries are filtered to the
 * non-null ones, tabs become bare lookup frames, duplicate indices become a set of expressions,
 * and the popup's callbacks are mapped back to onLookup, onEvent and onTermSelected. Options the
 * popup has but this list lacks are fixed: pitch display, term grouping, loading and custom CSS
 * are all off or empty.
 */
package eu.kanade.tachiyomi.ui.dictionary

import android.content.Context
import android.webkit.WebView
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import eu.kanade.tachiyomi.ui.reader.viewer.DictionaryEvent
import eu.kanade.tachiyomi.ui.reader.viewer.GlossaryResult
import eu.kanade.tachiyomi.ui.reader.viewer.LookupFrame
import eu.kanade.tachiyomi.ui.reader.viewer.OcrConsolidatedPopup
import solvitia.DictionaryStyle
import solvitia.LookupResult
import solvitia.anki.AnkiProfile

/**
 * The older popup's entry view (OcrLookupPopupBoxLambda): its arguments handed to [OcrConsolidatedPopup].
 * [duplicateStatuses] are indices of entries already in Anki; [lookupFrames] are the tabs of the stack;
 * [onLookup] gets (entry, glossary, dictionary, selection, open existing) from an entry's Anki button.
 */
@Suppress("UNUSED_PARAMETER")
@Composable
fun DictionaryEntryWebView(
    entries: List<LookupResult?>, frequencies: List<GlossaryResult?>, termStyles: Map<String?, String?>, statusText: String,
    title: String, fontSize: Int, isExpanded: Boolean, isVerticalText: Boolean, ankiProfile: AnkiProfile,
    duplicateStatuses: Set<Int?>, lookupFrames: List<TabInfo>, enableAudio: Boolean, enableMedia: Boolean, canGoBack: Boolean,
    ocrReading: String?, isIndependentLookup: Boolean, ocrSentence: String?, modifier: Modifier,
    webViewFactory: (Context) -> WebView, onLookup: (Int, Int?, String, String, Boolean) -> Unit, onTermSelected: (Int?) -> Unit,
    onEvent: (DictionaryEvent?) -> Unit, onClose: () -> Unit, injectStyles: Boolean, showStatusHeader: Boolean,
) {
    val context = LocalContext.current
    // One WebView per factory; passing a different factory creates a new view.
    val webView = remember(webViewFactory) { webViewFactory(context) }
    // Null entries are dropped, so the indices in duplicateStatuses and from the popup count
    // positions in this filtered list.
    val results = entries.filterNotNull()
    // Rebuilt when the tabs change. Each frame carries only the tab's label, used as both of its
    // first two fields, and no results, styles or media.
    val frames = remember(lookupFrames) {
        mutableStateListOf(*lookupFrames.map { LookupFrame(it.label, it.label, emptyList(), emptyList(), emptyMap(), emptySet()) }.toTypedArray())
    }
    // Styles are passed only with injectStyles, and a pair with a null name or CSS is skipped.
    // Out-of-range or null duplicate indices are skipped: with two results, {0, 5, null} marks
    // only result 0's expression. The current frame is the first active tab, or -1 if none is
    // active. Adding to Anki always passes a null glossary index, an empty selection and false for
    // opening. The status text shows only with the header on and text present.
    OcrConsolidatedPopup(
        lookupString = title,
        results = results,
        styles = if (injectStyles) termStyles.mapNotNull { (name, css) -> if (name != null && css != null) DictionaryStyle(name, css) else null } else emptyList(),
        mediaDataUris = emptyMap(),
        ankiEnabled = ankiProfile.enabled,
        existingExpressions = duplicateStatuses.mapNotNull { i -> i?.let { results.getOrNull(it)?.term?.expression } }.toSet(),
        webView = webView,
        onAddAnki = { index, _, dictionary, _, _ -> onLookup(index, null, dictionary ?: "", "", false) },
        onLookupNestedItem = { onEvent(DictionaryEvent.Lookup(it)) },
        onBack = { onEvent(DictionaryEvent.Back) },
        canGoBack = canGoBack,
        fontSize = fontSize,
        showFrequencyHarmonic = false,
        groupTerms = false,
        showPitchDiagram = false,
        showPitchNumber = false,
        showPitchText = false,
        recursionStack = frames,
        currentFrameIndex = lookupFrames.indexOfFirst { it.active },
        onUpdateFrameIndex = onTermSelected,
        isLoading = false,
        error = statusText.takeIf { showStatusHeader && it.isNotEmpty() },
        recursiveLookupMode = "",
        customCss = "",
        wordAudioEnabled = enableAudio,
    )
}
