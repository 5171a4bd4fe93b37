/*
 * Reads an unpacked EPUB's package with jsoup. container.xml leads to the OPF, and the spine's
 * itemrefs are resolved through the manifest into SpineItems with paths relative to the root. The
 * first fitting dc:identifier and dc:title are taken. chapterText supplies the whitespace-free
 * body text that chapter character counts come from.
 */
package com.dorrotix.chimareader.data.epub

import org.jsoup.Jsoup
import org.jsoup.nodes.Document
import org.jsoup.parser.Parser
import java.io.File

/** The parts of an EPUB's package document that the bookshelf and the reader use. */
data class EpubPackage(val identifier: String?, val title: String?, val spine: EpubSpine)

/**
 * Reads an unpacked EPUB: META-INF/container.xml names the OPF, whose manifest and spine give
 * the reading order. Returns null when [root] holds no EPUB.
 */
object EpubParser {
    fun parse(root: File): EpubPackage? {
        val container = File(root, "META-INF/container.xml").takeIf { it.isFile } ?: return null
        // Only the first rootfile with a full-path attribute is used.
        val opfPath = xml(container).selectFirst("rootfile[full-path]")?.attr("full-path") ?: return null
        val opfFile = File(root, opfPath).takeIf { it.isFile } ?: return null
        val opf = xml(opfFile)
        // The OPF's folder prefixes every manifest href: "OEBPS/content.opf" gives "OEBPS/", and a
        // root-level OPF gives "".
        val base = opfPath.substringBeforeLast('/', "").let { if (it.isEmpty()) "" else "$it/" }
        // With duplicate ids, the last manifest item wins.
        val manifest = opf.select("manifest > item").associateBy { it.attr("id") }
        // An itemref whose idref is not in the manifest is dropped.
        val items = opf.select("spine > itemref").mapNotNull { ref ->
            val item = manifest[ref.attr("idref")] ?: return@mapNotNull null
            val mediaType = item.attr("media-type")
            // linear is false only for the exact value "no".
            SpineItem(
                idref = ref.attr("idref"),
                href = normalize(base + item.attr("href")),
                mediaType = mediaType,
                type = SpineItemType.fromMediaType(mediaType),
                linear = ref.attr("linear") != "no",
            )
        }
        val direction = PageProgressionDirection.fromString(opf.selectFirst("spine")?.attr("page-progression-direction"))
        val uniqueId = opf.selectFirst("package")?.attr("unique-identifier").orEmpty()
        // The dc:identifier whose id equals the package's unique-identifier is preferred, then the
        // first one; a blank result becomes null.
        val identifier = opf.getElementsByTag("dc:identifier").let { ids ->
            (ids.firstOrNull { it.id() == uniqueId && uniqueId.isNotEmpty() } ?: ids.firstOrNull())?.text()
        }?.takeIf { it.isNotBlank() }
        val title = opf.getElementsByTag("dc:title").firstOrNull()?.text()?.takeIf { it.isNotBlank() }
        return EpubPackage(identifier, title, EpubSpine(items, direction))
    }

    /** The text a chapter shows, without markup or whitespace, for character counts. */
    fun chapterText(file: File): String =
        if (file.isFile) Jsoup.parse(file, null).body()?.text().orEmpty().filterNot { it.isWhitespace() } else ""

    /**
     * The XML parser keeps prefixed tag names such as dc:title as written, which the
     * getElementsByTag lookups rely on.
     */
    private fun xml(file: File): Document = Jsoup.parse(file.readText(), "", Parser.xmlParser())

    /**
     * "OEBPS/Text/../Images/a%20b.png#x" becomes "OEBPS/Images/a b.png": the fragment is cut,
     * percent escapes are decoded, and '.' and '..' are resolved.
     */
    private fun normalize(path: String): String {
        val parts = ArrayDeque<String>()
        // A literal '+' is escaped first so that URLDecoder keeps it instead of turning it into a
        // space.
        java.net.URLDecoder.decode(path.substringBefore('#').replace("+", "%2B"), "UTF-8").split('/').forEach {
            // A '..' with nothing left to remove is dropped, so the result never starts with '..'.
            when (it) {
                "", "." -> Unit
                ".." -> parts.removeLastOrNull()
                else -> parts.addLast(it)
            }
        }
        return parts.joinToString("/")
    }
}
