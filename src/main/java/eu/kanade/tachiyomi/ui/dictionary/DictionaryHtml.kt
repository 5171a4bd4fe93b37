/*
 * Builds the dictionary result page as one HTML string for a WebView. The appearance comes from
 * the dictionary preferences, either read once or followed from a composable. renderLookupHtml
 * turns a lookup frame into entry markup, wraps it in a page with colours, a font and the
 * dictionaries' CSS, and swaps image sources for data URIs. The page's script and its buttons call
 * DictionaryPageBridge by the bridge name, and the bridge hands each call to the main thread.
 */
package eu.kanade.tachiyomi.ui.dictionary

import android.content.Context
import android.content.res.Configuration
import android.os.Handler
import android.os.Looper
import android.text.TextUtils.htmlEncode
import android.util.Base64
import android.webkit.JavascriptInterface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.graphics.toArgb
import com.dorrotix.chimareader.data.FontManager
import eu.kanade.tachiyomi.ui.reader.viewer.customColor
import eu.kanade.tachiyomi.ui.reader.viewer.darkModeAmoled
import eu.kanade.tachiyomi.ui.reader.viewer.showPitchDiagram
import eu.kanade.tachiyomi.ui.reader.viewer.showPitchNumber
import eu.kanade.tachiyomi.ui.reader.viewer.showPitchText
import solvitia.LookupResult
import solvitia.display.DictionaryStyle
import tachiyomi.presentation.core.util.collectAsState
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

internal const val DICTIONARY_BASE_URL = "https://chima.local/popup/"
/**
 * The page's script calls the bridge by this name, so the bridge must be added to the WebView
 * under the same name.
 */
internal const val DICTIONARY_BRIDGE = "ChimaDictionary"

/**
 * What the dictionary settings set for the result page: the parts of a pitch accent shown, the font
 * family (a built-in one or an imported font's name), the custom colour (0: none) and black dark pages.
 */
data class ResultAppearance(
    val pitchDiagram: Boolean,
    val pitchNumber: Boolean,
    val pitchText: Boolean,
    val fontFamily: String,
    val customColor: Int,
    val amoled: Boolean,
)

/** The stored appearance, as it is now. */
fun storedResultAppearance(preferences: DictionaryPreferences = Injekt.get()) = ResultAppearance(
    preferences.showPitchDiagram().get(), preferences.showPitchNumber().get(), preferences.showPitchText().get(),
    preferences.fontFamily().get(), preferences.customColor().get(), preferences.darkModeAmoled().get(),
)

/** The stored appearance, followed as it changes. */
@Composable
fun collectResultAppearance(): ResultAppearance {
    /**
     * The preferences are looked up once per composition, not on every recomposition.
     */
    val preferences = remember { Injekt.get<DictionaryPreferences>() }
    /**
     * Each setting is collected on its own, so a change to any one of them recomposes the caller
     * with a new value.
     */
    return ResultAppearance(
        preferences.showPitchDiagram().collectAsState().value, preferences.showPitchNumber().collectAsState().value,
        preferences.showPitchText().collectAsState().value, preferences.fontFamily().collectAsState().value,
        preferences.customColor().collectAsState().value, preferences.darkModeAmoled().collectAsState().value,
    )
}

/** The result page before anything is looked up. */
fun getDictionaryBootstrapHtml(context: Context): String = dictionaryPage(context, "", emptyList(), storedResultAppearance())

/**
 * The frame as a page: each entry's expression, reading, pitch accents, dictionary, tags and
 * glossary, with the dictionaries' styles and images, in the [appearance] set. A tap on text in an
 * entry looks up the text from there on.
 */
internal fun renderLookupHtml(
    context: Context,
    frame: TabLookupFrame,
    ankiEnabled: Boolean = false,
    appearance: ResultAppearance = storedResultAppearance(),
): String {
    // With no results, the page shows a message with the query, HTML-encoded.
    val body = if (frame.results.isEmpty()) {
        "<p class=\"empty\">No results for ${htmlEncode(frame.query)}</p>"
    } else {
        // An entry's index is passed only while Anki is enabled, so the Anki buttons appear only
        // then. An entry counts as in Anki when its expression is among the frame's existing
        // expressions.
        frame.results.withIndex().joinToString("") { (i, it) -> entryHtml(it, it.term.expression in frame.existingExpressions, i.takeIf { ankiEnabled }, appearance) }
    }
    // Each media source is replaced by its data URI wherever an attribute reads exactly src="…"
    // with that path.
    return frame.mediaDataUris.entries.fold(dictionaryPage(context, body, frame.styles, appearance)) { page, (src, uri) ->
        page.replace("src=\"$src\"", "src=\"$uri\"")
    }
}

/** With an [ankiIndex], a button adds the entry to Anki, or opens its note when it is in Anki. */
private fun entryHtml(result: LookupResult, inAnki: Boolean, ankiIndex: Int?, appearance: ResultAppearance): String {
    // Builds one entry's block: the head (expression, reading, Anki button), the pitch accents,
    // the source line with tags, then the glossary list.
    val term = result.term
    // The reading is left out when it is empty or the same as the expression, as with a kana-only
    // word.
    val reading = if (term.reading.isNotEmpty() && term.reading != term.expression) "<span class=\"reading\">${htmlEncode(term.reading)}</span>" else ""
    // Term tags come first, then definition tags.
    val tags = (term.termTags + term.definitionTags).joinToString("") { "<span class=\"tag\">${htmlEncode(it)}</span>" }
    // In the button's onclick, the dictionary name is first quoted for JavaScript, then
    // HTML-encoded for the attribute. The selection is read at the moment of the click.
    return "<div class=\"entry${if (inAnki) " in-anki" else ""}\">" +
        "<div class=\"head\"><span class=\"expression\">${htmlEncode(term.expression)}</span>$reading" +
        (ankiIndex?.let { "<button class=\"anki\" onclick=\"$DICTIONARY_BRIDGE.addToAnki($it, ${htmlEncode(result.dictionary.jsString())}, getSelection().toString(), $inAnki)\">${if (inAnki) "Open in Anki" else "+ Anki"}</button>" } ?: "") + "</div>" +
        pitchHtml(result.pitches, appearance) +
        "<div class=\"source\"><span class=\"dictionary\">${htmlEncode(result.dictionary)}</span>$tags</div>" +
        "<ol class=\"glossary\" data-dictionary=\"${htmlEncode(result.dictionary)}\">" +
        term.glossaries.joinToString("") { "<li>$it</li>" } + "</ol></div>"
}

/** Each pitch accent of the entry's reading as the toggles say: the reading marked high and low, the downstep number, a diagram. */
private fun pitchHtml(pitches: List<LookupResult.Pitch>, appearance: ResultAppearance): String {
    // With all three display options off, no pitch markup is built at all.
    if (!appearance.pitchText && !appearance.pitchNumber && !appearance.pitchDiagram) return ""
    // Each position of each pitch is paired with its reading's morae, and a reading and position
    // that repeat are shown once.
    val accents = pitches.flatMap { pitch -> pitch.positions.map { morae(pitch.reading) to it } }.distinct()
    // Position 0 makes every mora but the first high, the particle included. Position 1 makes only
    // the first high. A position n above 1 makes morae 1 to n-1 high. For example, はし with
    // position 2 is low, high, then a low particle, and the drop mark goes on し.
    return accents.joinToString("") { (morae, position) ->
        val high = { i: Int -> if (position == 0) i > 0 else if (position == 1) i == 0 else i in 1 until position }
        "<div class=\"pitch\">" +
            (if (appearance.pitchText) "<span class=\"pitch-text\">" + morae.withIndex().joinToString("") { (i, mora) -> "<span class=\"${if (high(i)) "high" else "low"}${if (i + 1 == position) " drop" else ""}\">${htmlEncode(mora)}</span>" } + "</span>" else "") +
            (if (appearance.pitchNumber) "<span class=\"pitch-number\">[$position]</span>" else "") +
            (if (appearance.pitchDiagram) pitchDiagram((0..morae.size).map(high), morae.size) else "") +
            "</div>"
    }
}

/** Dots for the morae and a hollow one for a following particle, high or low, joined by a line. */
private fun pitchDiagram(high: List<Boolean>, count: Int): String {
    // Points are 16 px apart starting at x 8, with high at y 5 and low at y 20. For example, two
    // morae plus the particle give x 8, 24 and 40.
    val points = high.mapIndexed { i, h -> 8 + 16 * i to if (h) 5 else 20 }
    // The width leaves room for the particle's point, for example 48 px for two morae. Only the
    // last circle, the particle's, is hollow.
    return "<svg class=\"pitch-diagram\" width=\"${16 * (count + 1)}\" height=\"25\">" +
        "<polyline points=\"${points.joinToString(" ") { (x, y) -> "$x,$y" }}\" fill=\"none\" stroke=\"currentColor\"/>" +
        points.withIndex().joinToString("") { (i, p) -> "<circle cx=\"${p.first}\" cy=\"${p.second}\" r=\"3\" fill=\"${if (i == count) "none" else "currentColor"}\" stroke=\"currentColor\"/>" } +
        "</svg>"
}

/** A kana reading's morae: a small kana goes with the one before it. */
private fun morae(reading: String): List<String> = reading.fold(ArrayList<String>()) { morae, c ->
    if (c in SMALL_KANA && morae.isNotEmpty()) morae[morae.lastIndex] += c else morae += c.toString()
    // A small kana at the very start has no mora before it, so it stands as its own. For example,
    // きょう gives [きょ, う].
    morae
}

/**
 * Small っ is not in the set, so it counts as a mora of its own.
 */
private const val SMALL_KANA = "ゃゅょぁぃぅぇぉゎャュョァィゥェォヮ"

/**
 * Backslashes are doubled before quotes are escaped, so the escaping backslashes are not doubled
 * too. For example, it's becomes 'it\'s'.
 */
private fun String.jsString() = "'" + replace("\\", "\\\\").replace("'", "\\'") + "'"

/** The font family rule: a built-in family, or an imported font given as data. */
private fun fontCss(context: Context, name: String): String {
    // With no imported font file by that name, a known built-in name maps to its CSS family, and
    // any other name falls back to sans-serif.
    val file = FontManager.getFontFile(context, name) ?: return "body { font-family: ${BUILT_IN_FONTS[name] ?: "sans-serif"}; }"
    // The cache key includes the modification time, so a replaced font file is encoded again.
    // Earlier entries stay in the map.
    val data = fontData.getOrPut("${file.path}@${file.lastModified()}") { Base64.encodeToString(file.readBytes(), Base64.NO_WRAP) }
    // The font's MIME subtype is the file extension in lower case, for example font/ttf for a .ttf
    // file.
    return "@font-face { font-family: \"dictionary-font\"; src: url(data:font/${file.extension.lowercase()};base64,$data); }\nbody { font-family: \"dictionary-font\", sans-serif; }"
}

/**
 * Maps the stored built-in names to CSS generic families.
 */
private val BUILT_IN_FONTS = mapOf("Serif" to "serif", "Sans-serif" to "sans-serif", "Monospace" to "monospace")
/**
 * The Base64 text of each imported font, keyed by path and modification time, kept for the life of
 * the process.
 */
private val fontData = HashMap<String, String>()

/**
 * Alpha is dropped: opaque red, 0xFFFF0000, gives #FF0000.
 */
private fun Color.css() = "#%06X".format(toArgb() and 0xFFFFFF)

/**
 * Wraps the body in a full page. The text, background and muted colours feed every rule, and the
 * dictionaries' own CSS comes last.
 */
private fun dictionaryPage(context: Context, body: String, styles: List<DictionaryStyle>, appearance: ResultAppearance): String {
    // A custom colour takes precedence over the system's night mode.
    val (text, background, muted) = if (appearance.customColor != 0) {
        // As the reader's popup: the colour's scheme, dark when the colour is dark.
        val dark = Color(appearance.customColor).luminance() < 0.5f
        // The scheme is built from the custom colour, with dark set by the colour's luminance
        // being below 0.5.
        val scheme = getDictionaryColorScheme(appearance.customColor, dark, appearance.amoled)
        // A pure black background is used only when the colour is dark and the black-page setting
        // is on; otherwise the scheme's surface colour is used.
        Triple(scheme.onSurface.css(), if (dark && appearance.amoled) "#000000" else scheme.surface.css(), scheme.onSurfaceVariant.css())
    } else if (context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES) {
        // Without a custom colour, system night mode gets a fixed dark palette.
        Triple("#e8e8e8", "#121212", "#9e9e9e")
    } else {
        // Otherwise a fixed light palette.
        Triple("#1a1a1a", "#ffffff", "#666666")
    }
    // The dictionaries' styles come after the page's rules, so a rule of theirs with equal
    // specificity wins. The script ignores taps on buttons, looks up only text nodes inside an
    // entry, and sends the text from the tap point to the end of that node, trimmed.
    return """<!DOCTYPE html><html><head><meta charset="utf-8"><meta name="viewport" content="width=device-width, initial-scale=1">
<style>
body { color: $text; background: $background; margin: 8px; }
${fontCss(context, appearance.fontFamily)}
.entry { border-bottom: 1px solid $muted; padding: 8px 0; }
.expression { font-size: 1.6em; }
.reading { margin-left: 8px; color: $muted; }
.source { font-size: 0.8em; color: $muted; }
.tag { margin-left: 6px; padding: 0 4px; border: 1px solid $muted; border-radius: 3px; }
.in-anki .expression::after { content: " \2713"; color: #2e7d32; }
.anki { float: right; }
.pitch { display: flex; align-items: center; gap: 8px; }
.pitch-text .high { border-top: 1px solid $text; }
.pitch-text .drop { border-right: 1px solid $text; }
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
    /**
     * Set by the owner of the page; until then a lookup does nothing.
     */
    var onLookup: (String) -> Unit = {}
    /**
     * Receives the index, glossary index, dictionary, selection and open flag; whatever it returns
     * is ignored.
     */
    var onAnki: (Int, Int?, String?, String?, Boolean) -> Any = { _, _, _, _, _ -> }
    /**
     * Bridge methods are called on a thread other than the main one, so every callback is posted
     * here.
     */
    private val main = Handler(Looper.getMainLooper())

    @JavascriptInterface
    fun lookup(text: String) {
        // The callback runs later on the main thread, so it can touch UI state.
        main.post { onLookup(text) }
    }

    /** Adds the entry at [index] to Anki ([open]: opens its note), with the page's [selection]. */
    @JavascriptInterface
    fun addToAnki(index: Int, dictionary: String, selection: String, open: Boolean) {
        // The glossary index is always null here, and an empty selection is passed as null.
        main.post { onAnki(index, null, dictionary, selection.ifEmpty { null }, open) }
    }
}
