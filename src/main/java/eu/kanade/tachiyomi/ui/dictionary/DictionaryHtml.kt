package eu.kanade.tachiyomi.ui.dictionary

import android.content.Context
import android.content.res.Configuration
import android.os.Handler
import android.os.Looper
import android.text.TextUtils.htmlEncode
import android.webkit.JavascriptInterface
import solvitia.LookupResult
import solvitia.display.DictionaryStyle

internal const val DICTIONARY_BASE_URL = "https://chima.local/popup/"
internal const val DICTIONARY_BRIDGE = "ChimaDictionary"

/** The result page before anything is looked up. */
fun getDictionaryBootstrapHtml(context: Context): String = dictionaryPage(context, "", emptyList())

/**
 * The frame as a page: each entry's expression, reading, dictionary, tags and glossary, with the
 * dictionaries' styles and images. A tap on text in an entry looks up the text from there on.
 */
internal fun renderLookupHtml(context: Context, frame: TabLookupFrame, ankiEnabled: Boolean = false): String {
    val body = if (frame.results.isEmpty()) {
        "<p class=\"empty\">No results for ${htmlEncode(frame.query)}</p>"
    } else {
        frame.results.withIndex().joinToString("") { (i, it) -> entryHtml(it, it.term.expression in frame.existingExpressions, i.takeIf { ankiEnabled }) }
    }
    return frame.mediaDataUris.entries.fold(dictionaryPage(context, body, frame.styles)) { page, (src, uri) ->
        page.replace("src=\"$src\"", "src=\"$uri\"")
    }
}

/** With an [ankiIndex], a button adds the entry to Anki, or opens its note when it is in Anki. */
private fun entryHtml(result: LookupResult, inAnki: Boolean, ankiIndex: Int?): String {
    val term = result.term
    val reading = if (term.reading.isNotEmpty() && term.reading != term.expression) "<span class=\"reading\">${htmlEncode(term.reading)}</span>" else ""
    val tags = (term.termTags + term.definitionTags).joinToString("") { "<span class=\"tag\">${htmlEncode(it)}</span>" }
    return "<div class=\"entry${if (inAnki) " in-anki" else ""}\">" +
        "<div class=\"head\"><span class=\"expression\">${htmlEncode(term.expression)}</span>$reading" +
        (ankiIndex?.let { "<button class=\"anki\" onclick=\"$DICTIONARY_BRIDGE.addToAnki($it, ${htmlEncode(result.dictionary.jsString())}, getSelection().toString(), $inAnki)\">${if (inAnki) "Open in Anki" else "+ Anki"}</button>" } ?: "") + "</div>" +
        "<div class=\"source\"><span class=\"dictionary\">${htmlEncode(result.dictionary)}</span>$tags</div>" +
        "<ol class=\"glossary\" data-dictionary=\"${htmlEncode(result.dictionary)}\">" +
        term.glossaries.joinToString("") { "<li>$it</li>" } + "</ol></div>"
}

private fun String.jsString() = "'" + replace("\\", "\\\\").replace("'", "\\'") + "'"

private fun dictionaryPage(context: Context, body: String, styles: List<DictionaryStyle>): String {
    val dark = context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES
    val (text, background, muted) = if (dark) Triple("#e8e8e8", "#121212", "#9e9e9e") else Triple("#1a1a1a", "#ffffff", "#666666")
    return """<!DOCTYPE html><html><head><meta charset="utf-8"><meta name="viewport" content="width=device-width, initial-scale=1">
<style>
body { font-family: sans-serif; color: $text; background: $background; margin: 8px; }
.entry { border-bottom: 1px solid $muted; padding: 8px 0; }
.expression { font-size: 1.6em; }
.reading { margin-left: 8px; color: $muted; }
.source { font-size: 0.8em; color: $muted; }
.tag { margin-left: 6px; padding: 0 4px; border: 1px solid $muted; border-radius: 3px; }
.in-anki .expression::after { content: " \2713"; color: #2e7d32; }
.anki { float: right; }
.empty { color: $muted; text-align: center; }
${styles.joinToString("\n") { it.css }}
</style></head><body>$body
<script>
document.addEventListener('click', function (e) {
  if (e.target.closest('button')) return;
  var range = document.caretRangeFromPoint(e.clientX, e.clientY);
  if (!range || range.startContainer.nodeType !== 3 || !range.startContainer.parentElement.closest('.entry')) return;
  var text = range.startContainer.textContent.substring(range.startOffset).trim();
  if (text) $DICTIONARY_BRIDGE.lookup(text);
});
</script></body></html>"""
}

/** What the result page's script calls; each call is handed to the main thread. */
internal class DictionaryPageBridge {
    var onLookup: (String) -> Unit = {}
    var onAnki: (Int, Int?, String?, String?, Boolean) -> Any = { _, _, _, _, _ -> }
    private val main = Handler(Looper.getMainLooper())

    @JavascriptInterface
    fun lookup(text: String) {
        main.post { onLookup(text) }
    }

    /** Adds the entry at [index] to Anki ([open]: opens its note), with the page's [selection]. */
    @JavascriptInterface
    fun addToAnki(index: Int, dictionary: String, selection: String, open: Boolean) {
        main.post { onAnki(index, null, dictionary, selection.ifEmpty { null }, open) }
    }
}
