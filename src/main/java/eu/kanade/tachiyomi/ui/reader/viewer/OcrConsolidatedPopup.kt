/*
 * Renders the dictionary popup from the caller's look-up stack and the active frame's results. It
 * shows a title handle, a tab row for switching frames, rows of Anki and word-audio buttons, and
 * the entries as HTML in a shared WebView. Words tapped inside the page come back through a
 * JavaScript bridge to onLookupNestedItem. The caller owns the stack and the frame index; this
 * composable only reads them and reports choices through its callbacks.
 */
package eu.kanade.tachiyomi.ui.reader.viewer

import android.view.ViewGroup
import android.webkit.WebView
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import eu.kanade.tachiyomi.ui.dictionary.DICTIONARY_BASE_URL
import eu.kanade.tachiyomi.ui.dictionary.DICTIONARY_BRIDGE
import eu.kanade.tachiyomi.ui.dictionary.DictionaryPageBridge
import eu.kanade.tachiyomi.ui.dictionary.DictionaryPreferences
import eu.kanade.tachiyomi.ui.dictionary.TabLookupFrame
import eu.kanade.tachiyomi.ui.dictionary.collectResultAppearance
import eu.kanade.tachiyomi.ui.dictionary.renderLookupHtml
import kotlinx.coroutines.launch
import solvitia.DictionaryStyle
import solvitia.LookupResult
import solvitia.audio.WordAudioPlayer
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

/**
 * The popup's entries: the stacked look-ups as tabs with a back button, an add-to-Anki button per
 * entry (a term in Anki already opens its note), with word audio on a play button per term (autoplay
 * plays the first term of the first look-up), and the entries themselves in [webView], where a tapped
 * word is looked up on top.
 */
@Composable
fun OcrConsolidatedPopup(
    lookupString: String,
    results: List<LookupResult>,
    styles: List<DictionaryStyle>,
    mediaDataUris: Map<String, String>,
    ankiEnabled: Boolean,
    existingExpressions: Set<String>,
    webView: WebView,
    onAddAnki: ((Int, String, String?, String?, String?) -> Unit)?,
    onLookupNestedItem: (String) -> Unit,
    onBack: () -> Unit,
    canGoBack: Boolean,
    fontSize: Int,
    showFrequencyHarmonic: Boolean,
    groupTerms: Boolean,
    showPitchDiagram: Boolean,
    showPitchNumber: Boolean,
    showPitchText: Boolean,
    recursionStack: SnapshotStateList<LookupFrame>,
    currentFrameIndex: Int,
    onUpdateFrameIndex: (Int) -> Unit,
    isLoading: Boolean,
    error: String?,
    recursiveLookupMode: String,
    customCss: String,
    wordAudioEnabled: Boolean,
) {
    val context = LocalContext.current
    // The bridge survives recomposition, but its onLookup is reassigned on every pass, so the page
    // always calls the latest callback rather than the one captured at first composition.
    val bridge = remember { DictionaryPageBridge() }
    bridge.onLookup = onLookupNestedItem
    val scope = rememberCoroutineScope()
    // One player exists per popup, and it is released when the composable leaves composition.
    val wordAudio = remember { WordAudioPlayer(context, Injekt.get<DictionaryPreferences>()) }
    DisposableEffect(wordAudio) { onDispose(wordAudio::release) }
    // Holds the expressions whose last play found no audio. A later successful play removes the
    // expression again, so each button label follows the latest attempt.
    val noAudio = remember { mutableStateListOf<String>() }
    val playAudio = { term: LookupResult.Term ->
        scope.launch { if (wordAudio.play(term.expression, term.reading)) noAudio -= term.expression else noAudio += term.expression }
    }
    // Autoplay is keyed on the id of the stack's first frame. It runs again only when that bottom
    // frame changes, not when nested look-ups are pushed on top or tabs are switched.
    val opened = recursionStack.firstOrNull()
    LaunchedEffect(opened?.id) {
        val term = opened?.results?.firstOrNull()?.term
        // Only the first term of that frame plays, and only when word audio and the player's
        // autoplay setting are both on.
        if (wordAudioEnabled && term != null && wordAudio.autoplay) playAudio(term)
    }
    Column(Modifier.fillMaxSize()) {
        // The top 56 dp is the popup's handle: a press there closes it (OcrLookupPopupContent).
        Box(Modifier.fillMaxWidth().height(56.dp).padding(horizontal = 12.dp), contentAlignment = Alignment.CenterStart) {
            Text(lookupString, style = MaterialTheme.typography.titleMedium, maxLines = 1)
        }
        // The tab row appears only when there is more than one frame. The current frame's tab is
        // disabled, and each label is cut to its first 16 characters.
        if (recursionStack.size > 1) {
            Row(Modifier.horizontalScroll(rememberScrollState()), verticalAlignment = Alignment.CenterVertically) {
                // Enabled only when the caller says a previous frame exists; a tap just reports
                // through onBack.
                IconButton(onClick = onBack, enabled = canGoBack) {
                    Icon(Icons.AutoMirrored.Outlined.ArrowBack, contentDescription = stringResource(app.solvitia.R.string.action_webview_back))
                }
                recursionStack.forEachIndexed { index, frame ->
                    TextButton(onClick = { onUpdateFrameIndex(index) }, enabled = index != currentFrameIndex) { Text(frame.query.take(16)) }
                }
            }
        }
        // A null error shows nothing; otherwise the message appears above the buttons in the
        // theme's error color.
        error?.let { Text(it, Modifier.padding(8.dp), color = MaterialTheme.colorScheme.error) }
        // Each button passes the entry's index, its glossaries joined by <br>, and its dictionary;
        // the last two arguments are always null here. An expression already in Anki shows a check
        // mark but stays clickable.
        if (onAddAnki != null && ankiEnabled) {
            Row(Modifier.horizontalScroll(rememberScrollState())) {
                results.forEachIndexed { index, result ->
                    val expression = result.term.expression
                    TextButton(onClick = { onAddAnki(index, result.term.glossaries.joinToString("<br>"), result.dictionary, null, null) }) { Text(if (expression in existingExpressions) "✓ $expression" else stringResource(app.solvitia.R.string.reader_add_to_anki) + " " + expression) }
                }
            }
        }
        if (wordAudioEnabled) {
            Row(Modifier.horizontalScroll(rememberScrollState())) {
                // distinctBy keeps one button per expression, using the first term found with it,
                // so two entries for the same word do not produce two play buttons.
                results.map { it.term }.distinctBy { it.expression }.forEach { term ->
                    TextButton(onClick = { playAudio(term) }) { Text(if (term.expression in noAudio) "No audio found for ${term.expression}" else "▶ ${term.expression}") }
                }
            }
        }
        // The page title comes from the current frame's query, falling back to lookupString when
        // the index is out of range; the entries themselves come from the parameters. The pitch
        // flags override the collected appearance. Every closing style tag then gets the font size
        // followed by the custom CSS, so later custom rules can override the size. For example,
        // fontSize 18 inserts body { font-size: 18px; }.
        val html = renderLookupHtml(context, TabLookupFrame(recursionStack.getOrNull(currentFrameIndex)?.query ?: lookupString, results, styles, mediaDataUris, existingExpressions), appearance = collectResultAppearance().copy(pitchDiagram = showPitchDiagram, pitchNumber = showPitchNumber, pitchText = showPitchText))
            .replace("</style>", "body { font-size: ${fontSize}px; }\n$customCss</style>")
        // The WebView is shared, so factory first detaches it from any previous parent, because a
        // view can have only one parent. update reloads the whole page against
        // DICTIONARY_BASE_URL, so relative references in the HTML resolve against that URL.
        AndroidView(
            factory = { webView.also { (it.parent as? ViewGroup)?.removeView(it); it.addJavascriptInterface(bridge, DICTIONARY_BRIDGE) } },
            update = { it.loadDataWithBaseURL(DICTIONARY_BASE_URL, html, "text/html", "utf-8", null) },
            modifier = Modifier.fillMaxSize(),
        )
    }
}
