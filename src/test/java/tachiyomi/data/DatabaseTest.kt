/*
 * Exercises the app's SQLDelight queries through the Injekt driver: chapter lookups and the
 * filters driven by a manga's chapter_flags and excluded scanlators, partial chapter updates,
 * source migration, the history view, feed saved searches and extension repositories. Rows are
 * inserted through the raw-SQL helpers exec and manga or through generated inserts, always after
 * @Before has emptied the tables.
 */
package tachiyomi.data

import app.cash.sqldelight.db.SqlDriver
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

@RunWith(RobolectricTestRunner::class)
class DatabaseTest {
    // The app registers both at start; the tables are made when the database is first opened.
    private val driver = Injekt.get<SqlDriver>()
    private val db = Injekt.get<Database>()
    private val chapters = db.chaptersQueries

    // Injekt's singletons outlive each test's Application, so every test starts from empty tables.
    @Before
    fun empty() = listOf("mangas", "chapters", "excluded_scanlators", "merged", "history", "saved_search", "feed_saved_search", "extension_repos")
        .forEach { exec("DELETE FROM $it") }

    /**
     * Binds arguments by position, Strings as text and everything else as Long, so an argument
     * that is neither a String nor a Number fails the cast.
     */
    private fun exec(sql: String, vararg args: Any) = driver.execute(null, sql, args.size) {
        args.forEachIndexed { i, arg -> if (arg is String) bindString(i, arg) else bindLong(i, (arg as Number).toLong()) }
    }

    private fun manga(id: Long, source: Long = 1, title: String = "Manga $id", flags: Long = 0) =
        exec("INSERT INTO mangas(_id, source, url, title, chapter_flags) VALUES (?, ?, ?, ?, ?)", id, source, "/m$id", title, flags)

    /**
     * Every chapter gets chapter number 1.0 and the same fixed later columns; read is passed
     * before bookmark, the reverse of this helper's own parameter order.
     */
    private fun chapter(mangaId: Long, url: String, scanlator: String?, bookmark: Boolean, read: Boolean = false) =
        chapters.insert(mangaId, url, "Ch $url", scanlator, read, bookmark, 0, 1.0, 0, 10, 20, 3)

    private fun ids(query: app.cash.sqldelight.Query<Chapters>) = query.executeAsList().map { it._id }

    @Test
    fun chaptersReadBackByIdUrlMangaAndBookmarkFilters() {
        manga(1); manga(2)
        chapter(1, "/a", "A", bookmark = true)
        chapter(1, "/b", "B", bookmark = false)
        chapter(2, "/a", null, bookmark = false)

        assertEquals(
            Chapters(1, 1, "/a", "Ch /a", "A", false, true, 0, 1.0, 0, 10, 20, 0, 3, 0, false),
            chapters.getChapterById(1).executeAsOne(),
        )
        // The URL lookup spans all mangas, so "/a" matches chapter 1 of manga 1 and chapter 3 of
        // manga 2.
        assertEquals(listOf(1L, 3L), chapters.getChapterByUrl("/a", ::Chapters).executeAsList().map { it._id })
        assertEquals(3L, chapters.getChapterByUrlAndMangaId(2, "/a").executeAsOne()._id)
        assertEquals(listOf(1L, 2L), ids(chapters.getChaptersByMangaId(1)))
        // The eh query over both manga ids returns all three chapters.
        assertEquals(3, db.ehQueries.getChaptersByMangaIds(arrayListOf(1L, 2L)).executeAsList().size)

        // With chapter_flags 32 and the second argument 1, only bookmarked chapter 1 is returned;
        // argument 0 ignores the flags and returns both.
        exec("UPDATE mangas SET chapter_flags = ? WHERE _id = ?", 32, 1)
        assertEquals(listOf(1L), ids(chapters.getChaptersByMangaId(1, 1, ::Chapters)))
        assertEquals(listOf(1L, 2L), ids(chapters.getChaptersByMangaId(1, 0, ::Chapters)))
        // Flags 64 with the filter on return only non-bookmarked chapter 2.
        exec("UPDATE mangas SET chapter_flags = ? WHERE _id = ?", 64, 1)
        assertEquals(listOf(2L), ids(chapters.getChaptersByMangaId(1, 1, ::Chapters)))
        exec("UPDATE mangas SET chapter_flags = ? WHERE _id = ?", 0, 1)
        // With the flags cleared, excluding scanlator "B" hides chapter 2 when the filter argument
        // is 1.
        exec("INSERT INTO excluded_scanlators(manga_id, scanlator) VALUES (?, ?)", 1, "B")
        assertEquals(listOf(1L), ids(chapters.getChaptersByMangaId(1, 1, ::Chapters)))
    }

    @Test
    fun updateChangesOnlyTheGivenColumns() {
        manga(1)
        chapter(1, "/a", "A", bookmark = false)
        val before = chapters.getChapterById(1).executeAsOne()
        // Null arguments leave their columns as they were; only read, last_page_read = 7 and
        // ocr_ready change, on chapter id 1 (the last argument).
        chapters.update(null, null, null, null, true, null, 7, null, null, null, null, null, null, true, 1)
        assertEquals(before.copy(read = true, last_page_read = 7, ocr_ready = true), chapters.getChapterById(1).executeAsOne())
    }

    @Test
    fun migrateSourceMovesTheOldSourcesManga() {
        manga(1, source = 5); manga(2, source = 5); manga(3, source = 6)
        // Mangas on source 5 move to 7 and the manga on source 6 is untouched.
        db.ehQueries.migrateSource(7, 5)
        // Raw query reading every manga's source in id order.
        val sources = driver.executeQuery(null, "SELECT source FROM mangas ORDER BY _id", { c ->
            app.cash.sqldelight.db.QueryResult.Value(buildList { while (c.next().value) add(c.getLong(0)) })
        }, 0).value
        assertEquals(listOf(7L, 7L, 6L), sources)
    }

    @Test
    fun historyComesBackNewestFirstWithItsCounts() {
        manga(1, title = "Kokoro", flags = 64); manga(2, title = "Botchan")
        chapter(1, "/1a", null, bookmark = true, read = true)
        chapter(1, "/1b", null, bookmark = false, read = true)
        chapter(1, "/1c", null, bookmark = false)
        chapter(2, "/2a", null, bookmark = false, read = true)
        exec("INSERT INTO history(chapter_id, last_read, time_read) VALUES (?, ?, ?)", 1, 1000, 5)
        exec("INSERT INTO history(chapter_id, last_read, time_read) VALUES (?, ?, ?)", 2, 3000, 5)
        // Reads: Kokoro's chapter 1 at 1000 and chapter 2 at 3000, Botchan's chapter 4 at 2000.
        exec("INSERT INTO history(chapter_id, last_read, time_read) VALUES (?, ?, ?)", 4, 2000, 5)

        val rows = db.historyViewQueries.history(null, null, null, "", ::TestHistory).executeAsList()
        // One row per manga, its latest chapter; Kokoro hides bookmarked chapters from its counts.
        assertEquals(listOf(TestHistory(2, "Kokoro", 2.0, 1.0, 3000), TestHistory(4, "Botchan", 1.0, 1.0, 2000)), rows)
        // With first argument 1 and search text "oko" only Kokoro comes back; with 0 and no search
        // text only Botchan.
        assertEquals(listOf("Kokoro"), db.historyViewQueries.history(1, null, null, "oko", ::TestHistory).executeAsList().map { it.title })
        assertEquals(listOf("Botchan"), db.historyViewQueries.history(0, null, null, "", ::TestHistory).executeAsList().map { it.title })
        // The single latest entry is chapter 2, the one read at 3000.
        assertEquals(2L, db.historyViewQueries.getLatestHistory(::TestHistory).executeAsOne().chapterId)
    }

    /**
     * Keeps only the history columns the assertions compare, with the read time as epoch millis.
     */
    private data class TestHistory(val chapterId: Long, val title: String, val total: Double, val read: Double, val readAt: Long?)

    /**
     * Mapper named like the class so it can be passed as ::TestHistory. Its parameters follow the
     * history query's column order and it drops the rest, hence the suppression.
     */
    @Suppress("UNUSED_PARAMETER")
    private fun TestHistory(
        id: Long, mangaId: Long, chapterId: Long, title: String, thumbnailUrl: String?, source: Long,
        favorite: Boolean, coverLastModified: Long, chapterNumber: Double, read: Boolean, lastPageRead: Long,
        totalCount: Double, readCount: Double, readAt: java.util.Date?, readDuration: Long,
    ) = TestHistory(chapterId, title, totalCount, readCount, readAt?.time)

    @Test
    fun feedSavedSearchesInsertAndReadBackInFeedOrder() {
        exec("INSERT INTO saved_search(_id, source, name, query) VALUES (?, ?, ?, ?)", 1, 7, "Romance", "love")
        val feed = db.feed_saved_searchQueries
        /**
         * The first feed entry is tied to saved search 1 on source 7 and not global; the second,
         * on source 8, is global with no saved search.
         */
        feed.insert(7, 1, false)
        feed.insert(8, null, true)
        /**
         * The joined select fills name and query from saved search 1 for the first entry and
         * leaves them null for the second.
         */
        assertEquals(
            listOf(
                SelectAllFeedWithSavedSearch(7, false, 1, "Romance", "love", null),
                SelectAllFeedWithSavedSearch(8, true, null, null, null, null),
            ),
            feed.selectAllFeedWithSavedSearch().executeAsList(),
        )
        /**
         * Only the global entry comes back, and its last column, taken as the order, is 2.
         */
        assertEquals(listOf(2L), feed.selectAllGlobal { _, _, _, _, order -> order }.executeAsList())
        /**
         * Source 7 has one feed entry, id 1, with its saved search "Romance".
         */
        assertEquals(listOf(1L), feed.selectBySource(7) { id, _, _, _, _ -> id }.executeAsList())
        assertEquals(1L, feed.countSourceFeedSavedSearch(7).executeAsOne())
        assertEquals(listOf("Romance"), feed.selectSourceFeedSavedSearch(7) { _, _, name, _, _ -> name }.executeAsList())
    }

    @Test
    fun extensionReposInsertAndReadBack() {
        val repos = db.extension_reposQueries
        repos.insert("http://127.0.0.1/a", "Repo A", null, "http://127.0.0.1", "fa")
        repos.insert("http://127.0.0.1/b", "Repo B", "B", "http://127.0.0.1", "fb")
        // findAll gives no order, so the names are sorted before comparing.
        assertEquals(listOf("Repo A", "Repo B"), repos.findAll { _, name, _, _, _ -> name }.executeAsList().sorted())
        assertEquals("Repo B", repos.findOne("http://127.0.0.1/b") { _, name, _, _, _ -> name }.executeAsOne())
        // The entry is found by its signing-key fingerprint "fa".
        assertEquals("http://127.0.0.1/a", repos.findOneBySigningKeyFingerprint("fa") { url, _, _, _, _ -> url }.executeAsOne())
    }
}
