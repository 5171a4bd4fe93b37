// Stand-in: the app's native dictionary engine (HoshiDicts), which the tree does not hold and can't be had here,
// written in Kotlin from its callers.
package solvitia

import android.text.TextUtils.htmlEncode
import android.util.Base64
import org.json.JSONArray
import org.json.JSONObject
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicLong
import java.util.zip.ZipFile

/**
 * The dictionary engine over imported Yomitan-style dictionary folders (index.json, styles.css,
 * term_bank_*.json, the pitch rows of term_meta_bank_*.json and the media files they name). A
 * look-up object holds an ordered list of folders; a look-up finds the entries for the longest
 * start of the text that a dictionary holds as an expression or a reading, each with the pitch
 * accents its dictionaries give its expression and reading.
 */
object HoshiDicts {

    /** The longest start of a text that a look-up tries. */
    const val MAX_SCAN_LENGTH = 16

    private class Dictionary(
        val title: String,
        val folder: File,
        val css: String?,
        val terms: Map<String, List<LookupResult.Term>>,
        val pitches: Map<String, List<LookupResult.Pitch>>,
    )

    private val dictionaries = ConcurrentHashMap<String, Dictionary>()
    private val lookupObjects = ConcurrentHashMap<Long, List<String>>()
    private val nextHandle = AtomicLong(1)

    fun createLookupObject(paths: List<String>): Long {
        paths.forEach(::load)
        return nextHandle.getAndIncrement().also { lookupObjects[it] = paths }
    }

    fun destroyLookupObject(handle: Long) {
        lookupObjects.remove(handle)
    }

    private fun dictionariesOf(handle: Long): List<Dictionary> =
        (lookupObjects[handle] ?: throw IllegalStateException("The look-up object is closed")).map(::load)

    /** Entries in dictionary order, each dictionary's by score, for the longest matching start of [text]. */
    fun lookup(handle: Long, text: String, maxLength: Int = MAX_SCAN_LENGTH): List<LookupResult> {
        val dictionaries = dictionariesOf(handle)
        for (length in minOf(text.length, maxLength) downTo 1) {
            val matched = text.substring(0, length)
            val found = dictionaries.flatMap { dictionary ->
                dictionary.terms[matched].orEmpty().sortedByDescending { it.score }.map { term ->
                    val reading = term.reading.ifEmpty { term.expression }
                    LookupResult(term, matched, dictionary.title, dictionaries.flatMap { d -> d.pitches[term.expression].orEmpty().filter { it.reading == reading } })
                }
            }
            if (found.isNotEmpty()) return found
        }
        return emptyList()
    }

    fun styles(handle: Long): List<solvitia.display.DictionaryStyle> =
        dictionariesOf(handle).mapNotNull { d -> d.css?.let { solvitia.display.DictionaryStyle(d.title, it) } }

    /** The images the results' glossaries show, as data URIs under the `src` the glossary HTML gives them. */
    fun mediaDataUris(handle: Long, results: List<LookupResult>): Map<String, String> {
        val byTitle = dictionariesOf(handle).associateBy { it.title }
        val media = HashMap<String, String>()
        for (result in results) {
            val dictionary = byTitle[result.dictionary] ?: continue
            for (glossary in result.term.glossaries) {
                IMAGE_SRC.findAll(glossary).map { it.groupValues[1] }.forEach { src ->
                    val file = File(dictionary.folder, src.removePrefix("${htmlEncode(dictionary.title)}/"))
                    if (file.isFile) media[src] = "data:image/${file.extension.lowercase().replace("jpg", "jpeg").replace("svg", "svg+xml")};base64," + Base64.encodeToString(file.readBytes(), Base64.NO_WRAP)
                }
            }
        }
        return media
    }

    /**
     * Unpacks a dictionary .zip into a folder of [dictionariesDir] named after its title, replacing
     * an earlier import of it, and returns the folder's name.
     */
    fun importDictionary(zip: InputStream, dictionariesDir: File): String {
        dictionariesDir.mkdirs()
        val temp = File.createTempFile("import", ".zip", dictionariesDir.parentFile)
        try {
            temp.outputStream().use { zip.copyTo(it) }
            ZipFile(temp).use { file ->
                val index = file.getEntry("index.json") ?: throw IOException("index.json is missing: not a dictionary")
                val title = JSONObject(file.getInputStream(index).reader().readText()).getString("title")
                val folder = File(dictionariesDir, title.replace(Regex("[\\\\/:*?\"<>|]"), "_"))
                folder.deleteRecursively()
                for (entry in file.entries()) {
                    val out = File(folder, entry.name)
                    if (entry.isDirectory || !out.canonicalPath.startsWith(folder.canonicalPath + File.separator)) continue
                    out.parentFile!!.mkdirs()
                    file.getInputStream(entry).use { input -> out.outputStream().use { input.copyTo(it) } }
                }
                dictionaries.keys.removeAll { it.startsWith(folder.path + "@") }
                return folder.name
            }
        } finally {
            temp.delete()
        }
    }

    private fun load(path: String): Dictionary {
        val folder = File(path)
        val index = File(folder, "index.json")
        return dictionaries.getOrPut("$path@${index.lastModified()}") {
            val title = JSONObject(index.readText()).getString("title")
            val terms = HashMap<String, MutableList<LookupResult.Term>>()
            val banks = folder.listFiles { f -> f.name.startsWith("term_bank_") && f.name.endsWith(".json") }.orEmpty()
            banks.sortedBy { it.name.filter(Char::isDigit).toIntOrNull() ?: 0 }.forEach { bank ->
                val rows = JSONArray(bank.readText())
                for (i in 0 until rows.length()) {
                    val term = readTerm(rows.getJSONArray(i), title)
                    terms.getOrPut(term.expression) { ArrayList() }.add(term)
                    if (term.reading.isNotEmpty() && term.reading != term.expression) terms.getOrPut(term.reading) { ArrayList() }.add(term)
                }
            }
            Dictionary(title, folder, File(folder, "styles.css").takeIf { it.isFile }?.readText(), terms, readPitches(folder, title))
        }
    }

    /** Pitch rows of the meta banks: [expression, "pitch", {reading, pitches: [{position}]}], by expression. */
    private fun readPitches(folder: File, title: String): Map<String, List<LookupResult.Pitch>> {
        val pitches = HashMap<String, MutableList<LookupResult.Pitch>>()
        val banks = folder.listFiles { f -> f.name.startsWith("term_meta_bank_") && f.name.endsWith(".json") }.orEmpty()
        banks.sortedBy { it.name.filter(Char::isDigit).toIntOrNull() ?: 0 }.forEach { bank ->
            val rows = JSONArray(bank.readText())
            for (i in 0 until rows.length()) {
                val row = rows.getJSONArray(i)
                val data = row.optJSONObject(2)
                if (row.optString(1) != "pitch" || data == null) continue
                val list = data.optJSONArray("pitches") ?: continue
                val positions = (0 until list.length()).mapNotNull { list.optJSONObject(it)?.opt("position") as? Int }
                if (positions.isNotEmpty()) pitches.getOrPut(row.getString(0)) { ArrayList() }.add(LookupResult.Pitch(title, data.optString("reading"), positions))
            }
        }
        return pitches
    }

    /** Version 3 rows: [expression, reading, definition tags, rules, score, glossary, sequence, term tags]; version 1 puts the glossary strings at the end. */
    private fun readTerm(row: JSONArray, title: String): LookupResult.Term {
        val glossary = row.optJSONArray(5) ?: JSONArray().apply { for (i in 5 until row.length()) put(row.get(i)) }
        val v3 = row.opt(5) is JSONArray
        return LookupResult.Term(
            expression = row.getString(0),
            reading = row.text(1),
            definitionTags = row.text(2).split(' ').filter { it.isNotBlank() },
            termTags = if (v3) row.text(7).split(' ').filter { it.isNotBlank() } else emptyList(),
            score = row.optInt(4),
            glossaries = (0 until glossary.length()).mapNotNull { glossaryHtml(glossary.get(it), title) },
            sequence = if (v3) row.optLong(6) else 0L,
        )
    }

    private fun JSONArray.text(i: Int) = if (isNull(i)) "" else optString(i)

    private fun glossaryHtml(item: Any?, title: String): String? = when (item) {
        is String -> htmlEncode(item)
        is JSONObject -> when (item.optString("type")) {
            "text" -> htmlEncode(item.optString("text"))
            "image" -> imageHtml(item, title)
            "structured-content" -> contentHtml(item.opt("content"), title)
            else -> null
        }
        // Deinflection rows ([uninflected term, [rules]]) are no glossary.
        else -> null
    }

    private fun contentHtml(content: Any?, title: String): String = when (content) {
        is String -> htmlEncode(content)
        is JSONArray -> (0 until content.length()).joinToString("") { contentHtml(content.get(it), title) }
        is JSONObject -> when (val tag = content.optString("tag")) {
            "img" -> imageHtml(content, title)
            "br" -> "<br>"
            in CONTENT_TAGS -> {
                val data = content.optJSONObject("data")
                val attributes = data?.keys()?.asSequence()?.joinToString("") { " data-sc-${htmlEncode(it)}=\"${htmlEncode(data.optString(it))}\"" }.orEmpty()
                "<$tag$attributes>${contentHtml(content.opt("content"), title)}</$tag>"
            }
            else -> contentHtml(content.opt("content"), title)
        }
        else -> ""
    }

    private fun imageHtml(image: JSONObject, title: String) =
        "<img src=\"${htmlEncode("$title/${image.optString("path")}")}\" alt=\"${htmlEncode(image.optString("description"))}\">"

    private val IMAGE_SRC = Regex("<img src=\"([^\"]*)\"")
    private val CONTENT_TAGS = setOf("span", "div", "ol", "ul", "li", "ruby", "rt", "rp", "table", "thead", "tbody", "tfoot", "tr", "td", "th", "details", "summary", "a", "sub", "sup")
}
