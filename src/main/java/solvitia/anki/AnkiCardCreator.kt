/*
 * Turns a look-up into an Anki note through AnkiDroid and finds the terms that have notes already.
 * The Dictionary tab's addToAnki, the reader's addToAnki and the popup's addNote each pack their
 * inputs into NoteValues and call add. On the IO dispatcher, add checks the setup, AnkiDroid and
 * its permission, then resolves the deck and note type. It then applies the duplicate rules and
 * renders each field of the note type from the field map's templates.
 */
package solvitia.anki

import android.content.Context
import android.graphics.BitmapFactory
import eu.kanade.tachiyomi.ui.reader.viewer.reportAnkiResult
import eu.kanade.tachiyomi.util.system.toast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject
import solvitia.DictionaryStyle
import solvitia.LookupResult
import solvitia.MediaInfo
import solvitia.util.ImageEncoder
import tachiyomi.i18n.MR
import java.io.File

/** Builds Anki notes from look-ups and finds the terms that are in Anki already. */
object AnkiCardCreator {

    /**
     * The [expressions] that a note's first field holds, in [deck] when the duplicate scope is
     * "deck", else in all decks. Without AnkiDroid or its permission none are.
     */
    suspend fun checkExistingCards(context: Context, expressions: List<String>, deck: String?, dupScope: String?): Set<String> {
        // Any failure of the search gives an empty set. First fields are compared with tags
        // stripped and trimmed, so a first field holding 食べる in bold tags matches 食べる.
        val firstFields = runCatching { notesIn(AnkiDroidBridge(context), deck, dupScope) }.getOrDefault(emptyList())
            .map { it.firstField }.toSet()
        return expressions.filter { it in firstFields }.toSet()
    }

    suspend fun findExistingExpressions(context: Context, expressions: List<String>, deck: String, scope: String): Set<String> =
        checkExistingCards(context, expressions, deck, scope)

    /**
     * Adds [result] from the Dictionary tab. [allowDup] is the profile's duplicate check; the glossary item at
     * [glossaryIndex] fills `{single-glossary}`, [popupSelection] the sentence.
     */
    suspend fun addToAnki(
        context: Context, result: LookupResult, deckName: String?, modelName: String?, fieldMapJson: String?, tags: String?,
        allowDup: Boolean, dupScope: String?, dupAction: String?, glossaryIndex: Int?, selectedDict: String?,
        popupSelection: String?, styles: List<DictionaryStyle>?, forceOpen: Boolean,
    ): AnkiResult = add(
        context, deckName, modelName, fieldMapJson, tags, allowDup, dupScope, dupAction, forceOpen,
        NoteValues(
            result, glossaryIndex?.let { result.term.glossaries.getOrNull(it) }, popupSelection.orEmpty(), -1,
            styles.orEmpty().filter { it.dictionary == (selectedDict ?: result.dictionary) }.map { it.css },
        ),
    )

    /** Adds [result] read in the manga reader, with its [sentence] and, when given, a screenshot as the image. */
    suspend fun addToAnki(
        context: Context, result: LookupResult, deckName: String?, modelName: String?, fieldMapJson: String?, tags: String?,
        duplicateCheckEnabled: Boolean, duplicateScope: String?, duplicateAction: String?, sentence: String?, charOffset: Int,
        mediaInfo: MediaInfo?, screenshotBytes: ByteArray? = null, glossaryIndex: Int?, matched: String?, selectedDict: String?,
        popupSelection: String?, styles: List<String>?, forceOpen: Boolean,
    ): AnkiResult {
        // The bytes go as given into a .webp temp file in the cache dir, which is deleted after
        // add returns, whatever the outcome.
        val screenshot = screenshotBytes?.let { bytes -> File.createTempFile("screenshot", ".webp", context.cacheDir).apply { writeBytes(bytes) } }
        // The caller's matched replaces the result's and decides what the sentence marker bolds;
        // with no sentence, the popup selection is used.
        return add(
            context, deckName, modelName, fieldMapJson, tags, duplicateCheckEnabled, duplicateScope, duplicateAction, forceOpen,
            NoteValues(
                result.copy(matched = matched ?: result.matched), glossaryIndex?.let { result.term.glossaries.getOrNull(it) },
                sentence ?: popupSelection.orEmpty(), charOffset, styles.orEmpty(), screenshot = screenshot?.path,
            ),
        ).also { screenshot?.delete() }
    }

    /**
     * The reader popup's export: adds [result] with the [glossary] shown, [frequency], [pitch] and the picture at
     * [screenshot] as the image, then tells the outcome. A term that has a note in the duplicate scope (the popup marks
     * it ✓) opens that note instead. True when the term has a note in Anki now.
     */
    suspend fun addNote(
        context: Context, deck: String, model: String, fieldMap: String, tags: String, duplicateCheck: Boolean, duplicateScope: String,
        duplicateAction: String, result: LookupResult, glossary: String, dictionaryName: String?, frequency: String?, pitch: String?,
        styles: List<DictionaryStyle>, sentence: String, sentenceIndex: Int, mediaInfo: MediaInfo?, screenshot: String?,
    ): Boolean {
        // A path that does not decode gives no image; one that does is re-encoded by ImageEncoder
        // into a temp file.
        val image = screenshot?.let(BitmapFactory::decodeFile)?.let { bitmap ->
            File.createTempFile("screenshot", ".webp", context.cacheDir).apply { writeBytes(ImageEncoder.encode(bitmap).bytes) }
        }
        // Passing true as forceOpen makes add search the duplicate scope even when the check is
        // off.
        val ankiResult = add(
            context, deck, model, fieldMap, tags, duplicateCheck, duplicateScope, duplicateAction, true,
            NoteValues(
                result, glossary, sentence, sentenceIndex, styles.filter { it.dictionary == (dictionaryName ?: result.dictionary) }.map { it.css },
                frequency, pitch, image?.path,
            ),
        ).also { image?.delete() }
        withContext(Dispatchers.Main) {
            when (ankiResult) {
                is AnkiResult.Success -> context.toast(MR.strings.anki_card_added)
                is AnkiResult.CardExists -> context.toast(MR.strings.anki_card_exists)
                is AnkiResult.OpenCard -> AnkiDroidBridge(context).guiEditNote(ankiResult.noteId)
                else -> reportAnkiResult(ankiResult, context)
            }
        }
        return ankiResult is AnkiResult.Success || ankiResult is AnkiResult.CardExists || ankiResult is AnkiResult.OpenCard
    }

    private suspend fun add(
        context: Context, deck: String?, model: String?, fieldMapJson: String?, tags: String?, dupCheck: Boolean,
        dupScope: String?, dupAction: String?, forceOpen: Boolean, values: NoteValues,
    ): AnkiResult = withContext(Dispatchers.IO) {
        // A blank deck or note type stops here, before AnkiDroid is touched.
        if (deck.isNullOrBlank() || model.isNullOrBlank()) return@withContext AnkiResult.NotConfigured
        val bridge = AnkiDroidBridge(context)
        if (!bridge.isAnkiDroidInstalled()) return@withContext AnkiResult.Error("AnkiDroid is not installed")
        if (!bridge.hasPermission()) return@withContext AnkiResult.PermissionDenied
        try {
            val modelId = bridge.modelId(model) ?: return@withContext AnkiResult.Error("No note type \"$model\"")
            val deckId = bridge.deckId(deck) ?: return@withContext AnkiResult.Error("No deck \"$deck\"")
            // A null or blank field map becomes {}, which renders every field empty; invalid JSON
            // throws and ends as an Error.
            val map = JSONObject(fieldMapJson?.ifBlank { null } ?: "{}")
            // The search for an existing note runs only when something uses its result: the
            // duplicate check or forceOpen.
            val existing = if (dupCheck || forceOpen) {
                notesIn(bridge, deck, dupScope).firstOrNull { it.firstField == values.result.term.expression }
            } else {
                null
            }
            // Once a note exists, forceOpen wins over all duplicate settings.
            if (existing != null && forceOpen) return@withContext AnkiResult.OpenCard(existing.id)
            val overwrite = existing != null && dupCheck && dupAction == "overwrite"
            // With the check on and a note found, "overwrite" updates that note and "add" adds
            // another. Any other action, such as "prevent", gives CardExists.
            if (existing != null && dupCheck && !overwrite && dupAction != "add") return@withContext AnkiResult.CardExists
            // Only a note that is written gets the screenshot as media.
            values.image = values.screenshot?.let { bridge.addMedia(File(it), "solvitia_${System.currentTimeMillis()}") }
            // Fields follow the note type's order, and each is filled from the template the map
            // gives its name: the map {"Front":"{expression}"} over fields [Front, Back] gives
            // [expression, ""].
            val fields = bridge.modelFieldNames(model).map { values.render(map.optString(it)) }
            if (existing != null && overwrite) {
                // Overwriting writes only the fields; the note's tags and deck stay as they were.
                AnkiResult.Success(existing.id).also { bridge.updateNoteFields(existing.id, fields) }
            } else {
                // Tags split on spaces with blanks dropped, so "a  b" gives [a, b].
                AnkiResult.Success(bridge.addNote(modelId, deckId, fields, tags.orEmpty().split(' ').filter { it.isNotBlank() }))
            }
        } catch (e: SecurityException) {
            // A SecurityException, such as a permission withdrawn part-way, reports
            // PermissionDenied rather than an Error.
            AnkiResult.PermissionDenied
        } catch (e: Exception) {
            AnkiResult.Error(e.message ?: e.toString())
        }
    }

    /**
     * Scope "deck" with a deck name searches that deck. Any other scope, or no deck, gives "",
     * which finds every note.
     */
    private fun notesIn(bridge: AnkiDroidBridge, deck: String?, dupScope: String?) =
        bridge.findNotes(if (dupScope == "deck" && !deck.isNullOrEmpty()) "deck:\"$deck\"" else "")

    private val AnkiDroidBridge.Note.firstField get() = fields.firstOrNull()?.replace(HTML_TAG, "")?.trim()

    /** What a field template's `{marker}`s stand for. */
    private class NoteValues(
        val result: LookupResult,
        val chosenGlossary: String?,
        val sentence: String,
        val sentenceIndex: Int,
        val css: List<String>,
        val frequency: String? = null,
        val pitch: String? = null,
        val screenshot: String? = null,
    ) {
        // Set by add after the screenshot is stored in AnkiDroid; while it is null, the image
        // markers render empty.
        var image: String? = null

        // Each {name} without nested braces becomes its marker's value, and unknown names become
        // "": "{expression} [{foo}]" gives "食べる []".
        fun render(template: String): String = MARKER.replace(template) { marker(it.groupValues[1]) }

        private fun marker(name: String): String {
            val term = result.term
            // A reading that is empty or equal to the expression counts as none, so the furigana
            // markers give the bare expression.
            val hasReading = term.reading.isNotEmpty() && term.reading != term.expression
            val glossary = styled("<ol>" + term.glossaries.joinToString("") { "<li>$it</li>" } + "</ol>")
            // With expression 食べる and reading たべる, "furigana" puts たべる as ruby text over 食べる and
            // "furigana-plain" gives 食べる[たべる]. "single-glossary-X" gives the full glossary only
            // when X is the result's dictionary.
            return when (name) {
                "expression" -> term.expression
                "reading" -> term.reading.ifEmpty { term.expression }
                "furigana" -> if (hasReading) "<ruby>${term.expression}<rt>${term.reading}</rt></ruby>" else term.expression
                "furigana-plain" -> if (hasReading) "${term.expression}[${term.reading}]" else term.expression
                "glossary" -> glossary
                "glossary-first" -> styled(term.glossaries.firstOrNull().orEmpty())
                "single-glossary" -> chosenGlossary?.let(::styled) ?: glossary
                "sentence" -> boldMatch()
                "image", "screenshot" -> image?.let { "<img src=\"$it\">" }.orEmpty()
                "pitch-accents", "pitch-accent-positions" -> pitch.orEmpty()
                "frequencies" -> frequency.orEmpty()
                "tags" -> (term.termTags + term.definitionTags).distinct().joinToString(", ")
                else -> if (name.startsWith("single-glossary-") && name.removePrefix("single-glossary-") == result.dictionary) glossary else ""
            }
        }

        private fun styled(html: String) = css.joinToString("") { "<style>$it</style>" } + html

        /** The sentence with the looked-up text at [sentenceIndex] in bold. */
        private fun boldMatch(): String {
            val matched = result.matched
            // Bold applies only when matched really starts at sentenceIndex: "彼は食べる" with index 2
            // and matched "食べる" bolds 食べる. An index of -1, as the Dictionary tab passes, or a
            // mismatch keeps the sentence as it is.
            if (matched.isEmpty() || sentenceIndex < 0 || !sentence.startsWith(matched, sentenceIndex)) return sentence
            return sentence.substring(0, sentenceIndex) + "<b>$matched</b>" + sentence.substring(sentenceIndex + matched.length)
        }
    }

    private val MARKER = Regex("\\{([^{}]+)\\}")
    private val HTML_TAG = Regex("<[^>]*>")
}
