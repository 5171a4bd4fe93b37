// Stand-in for an installed manga-source extension, for tests and the start command: a catalogue source over a
// folder (preference "manga_source_folder"): <root>/<manga title>/<chapter name>/<page images>, with an optional
// <root>/<manga title>/info.json ({"author", "artist", "description", "genre": [...], "status"}); a search finds the
// manga whose title holds the query or that have it as a genre. A chapter's .mokuro file (the OCR of its pages) is
// listed after its pages.
// The app finds it through the manifest meta-data "tachiyomi.extension.class", as it finds an extension.
package stubs.mangasource

import eu.kanade.tachiyomi.source.CatalogueSource
import eu.kanade.tachiyomi.source.model.MangasPage
import eu.kanade.tachiyomi.source.model.Page
import eu.kanade.tachiyomi.source.model.SChapter
import eu.kanade.tachiyomi.source.model.SManga
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.longOrNull
import tachiyomi.core.common.preference.PreferenceStore
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get
import java.io.File

open class FolderSource(override val name: String = "Folder source") : CatalogueSource {

    override val id: Long = name.hashCode().toLong()
    override val lang = "en"
    override val supportsLatest = true

    private val root get() = File(Injekt.get<PreferenceStore>().getString("manga_source_folder").get())

    private fun titles() = root.listFiles { f -> f.isDirectory }.orEmpty().toList()

    private fun page(dirs: List<File>, page: Int) = MangasPage(
        dirs.drop((page - 1) * PAGE_SIZE).take(PAGE_SIZE).map { toSManga(it) },
        dirs.size > page * PAGE_SIZE,
    )

    override suspend fun getPopularManga(page: Int) = page(titles().sortedBy { it.name }, page)

    override suspend fun getLatestUpdates(page: Int) = page(titles().sortedByDescending { it.lastModified() }, page)

    override suspend fun getSearchManga(page: Int, query: String) =
        page(titles().filter { it.name.contains(query, ignoreCase = true) || query in genres(it) }.sortedBy { it.name }, page)

    private fun genres(dir: File) = toSManga(dir, details = true).genre.orEmpty().split(", ")

    override suspend fun getMangaDetails(manga: SManga) = toSManga(File(root, manga.url), details = true)

    override suspend fun getChapterList(manga: SManga) = chapters(File(root, manga.url)).mapIndexed { i, dir ->
        SChapter("${manga.url}/${dir.name}", dir.name, dir.lastModified(), (i + 1).toFloat())
    }.reversed()

    override suspend fun getPageList(chapter: SChapter) = File(root, chapter.url).let { dir -> images(dir) + mokuro(dir) }
        .mapIndexed { i, f -> Page(i, f.name, f.toURI().toString()) }

    private fun chapters(dir: File) = dir.listFiles { f -> f.isDirectory }.orEmpty().sortedBy { it.name }

    private fun images(dir: File) = dir.listFiles { f -> f.extension.lowercase() in IMAGES }.orEmpty().sortedBy { it.name }

    private fun mokuro(dir: File) = dir.listFiles { f -> f.extension.lowercase() == "mokuro" }.orEmpty().sortedBy { it.name }

    private fun toSManga(dir: File, details: Boolean = false): SManga {
        val info = File(dir, "info.json").takeIf { details && it.exists() }
            ?.let { Json.parseToJsonElement(it.readText()) as JsonObject }
        fun text(key: String) = info?.get(key)?.jsonPrimitive?.contentOrNull
        return SManga(
            url = dir.name,
            title = dir.name,
            author = text("author"),
            artist = text("artist"),
            description = text("description"),
            genre = info?.get("genre")?.jsonArray?.joinToString { it.jsonPrimitive.content },
            status = info?.get("status")?.jsonPrimitive?.longOrNull?.toInt() ?: 0,
            thumbnail_url = chapters(dir).firstOrNull()?.let { images(it).firstOrNull() }?.toURI()?.toString(),
            initialized = details,
        )
    }

    companion object {
        const val PAGE_SIZE = 20
        private val IMAGES = setOf("jpg", "jpeg", "png", "webp", "gif")
    }
}

/** A second extension over the same folder, for tests that install one beside the app. */
class SecondFolderSource : FolderSource("Second folder source")
