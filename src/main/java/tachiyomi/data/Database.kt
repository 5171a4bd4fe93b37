/*
 * Holds SQLDelight query objects that all share one driver, plus the schema that creates the
 * tables and historyView. Each query object gets the driver it needs, and only the history view
 * also gets History's column adapter. Schema is what the driver calls on first open: it runs every
 * statement in TABLES in order and reports success.
 */
package tachiyomi.data

import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.AfterVersion
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.SqlSchema
import tachiyomi.view.HistoryViewQueries

/**
 * The app's database: the query classes over one driver. On Android the driver is an
 * AndroidSqliteDriver made with [Schema], which creates the tables and the view on first open.
 */
class Database(
    driver: SqlDriver,
    historyAdapter: History.Adapter,
) : TransacterImpl(driver) {
    /**
     * Every query object is built once with this class and shares its driver, so their table
     * listeners go through the same driver.
     */
    val chaptersQueries = ChaptersQueries(driver)
    val ehQueries = EhQueries(driver)
    val extension_reposQueries = Extension_reposQueries(driver)
    val feed_saved_searchQueries = Feed_saved_searchQueries(driver)
    /**
     * historyAdapter goes only to the view's queries; it is the one set here that needs History's
     * column adapter.
     */
    val historyViewQueries = HistoryViewQueries(driver, historyAdapter)
    val mangasQueries = MangasQueries(driver)
    val saved_searchQueries = Saved_searchQueries(driver)

    /**
     * Schema is at version 1 and its migrate changes nothing. Edits to TABLES therefore reach only
     * databases created after those edits.
     */
    object Schema : SqlSchema<QueryResult.Value<Unit>> {
        override val version: Long = 1

        override fun create(driver: SqlDriver): QueryResult.Value<Unit> {
            // Runs the statements in list order, each with no bound parameters, so historyView is
            // created after every table it reads. A failing statement throws and leaves the
            // statements after it unrun.
            TABLES.forEach { driver.execute(null, it, 0) }
            return QueryResult.Unit
        }

        override fun migrate(
            driver: SqlDriver,
            oldVersion: Long,
            newVersion: Long,
            vararg callbacks: AfterVersion,
        ): QueryResult.Value<Unit> = QueryResult.Unit
    }

    /**
     * No table declares a foreign key, so deleting a manga or a chapter removes nothing from other
     * tables. Flags such as read, bookmark and favorite are INTEGER columns holding 0 or 1, and
     * the columns with defaults may be left out of inserts. history.chapter_id is UNIQUE, so a
     * chapter has at most one history row. excluded_scanlators has no key and allows duplicate
     * rows.
     */
    private companion object {
        /**
         * In historyView, the latest subquery relies on SQLite's rule that a bare column next to
         * max() comes from the row holding that maximum, so maxReadAtChapterId is the chapter read
         * last. In counts, a chapter counts only when no excluded_scanlators row matches it, and a
         * chapter with a null scanlator never matches. For example, a manga with 10 chapters, 3 of
         * them by an excluded scanlator and 2 of the rest read, gets totalCount 7 and readCount 2.
         * Inner joins drop history rows whose chapter or manga is missing.
         */
        val TABLES = listOf(
            """
            CREATE TABLE mangas(
                _id INTEGER NOT NULL PRIMARY KEY,
                source INTEGER NOT NULL,
                url TEXT NOT NULL,
                title TEXT NOT NULL,
                author TEXT,
                artist TEXT,
                description TEXT,
                genre TEXT,
                thumbnail_url TEXT,
                status INTEGER NOT NULL DEFAULT 0,
                notes TEXT NOT NULL DEFAULT '',
                favorite INTEGER NOT NULL DEFAULT 0,
                last_update INTEGER,
                next_update INTEGER,
                initialized INTEGER NOT NULL DEFAULT 0,
                viewer INTEGER NOT NULL DEFAULT 0,
                chapter_flags INTEGER NOT NULL DEFAULT 0,
                cover_last_modified INTEGER NOT NULL DEFAULT 0,
                date_added INTEGER NOT NULL DEFAULT 0,
                update_strategy INTEGER NOT NULL DEFAULT 0,
                fetch_interval INTEGER NOT NULL DEFAULT 0,
                is_syncing INTEGER NOT NULL DEFAULT 0
            )
            """,
            """
            CREATE TABLE chapters(
                _id INTEGER NOT NULL PRIMARY KEY,
                manga_id INTEGER NOT NULL,
                url TEXT NOT NULL,
                name TEXT NOT NULL,
                scanlator TEXT,
                read INTEGER NOT NULL,
                bookmark INTEGER NOT NULL,
                last_page_read INTEGER NOT NULL,
                chapter_number REAL NOT NULL,
                source_order INTEGER NOT NULL,
                date_fetch INTEGER NOT NULL,
                date_upload INTEGER NOT NULL,
                last_modified_at INTEGER NOT NULL DEFAULT 0,
                version INTEGER NOT NULL DEFAULT 0,
                is_syncing INTEGER NOT NULL DEFAULT 0,
                ocr_ready INTEGER NOT NULL DEFAULT 0
            )
            """,
            "CREATE TABLE excluded_scanlators(manga_id INTEGER NOT NULL, scanlator TEXT NOT NULL)",
            """
            CREATE TABLE merged(
                _id INTEGER NOT NULL PRIMARY KEY,
                merge_id INTEGER NOT NULL,
                manga_id INTEGER NOT NULL
            )
            """,
            """
            CREATE TABLE history(
                _id INTEGER NOT NULL PRIMARY KEY,
                chapter_id INTEGER NOT NULL UNIQUE,
                last_read INTEGER,
                time_read INTEGER NOT NULL DEFAULT 0
            )
            """,
            """
            CREATE TABLE categories(
                _id INTEGER NOT NULL PRIMARY KEY,
                name TEXT NOT NULL,
                sort INTEGER NOT NULL,
                flags INTEGER NOT NULL DEFAULT 0,
                hidden INTEGER NOT NULL DEFAULT 0
            )
            """,
            """
            CREATE TABLE mangas_categories(
                _id INTEGER NOT NULL PRIMARY KEY,
                manga_id INTEGER NOT NULL,
                category_id INTEGER NOT NULL
            )
            """,
            """
            CREATE TABLE saved_search(
                _id INTEGER NOT NULL PRIMARY KEY,
                source INTEGER NOT NULL,
                name TEXT NOT NULL,
                query TEXT,
                filters_json TEXT
            )
            """,
            """
            CREATE TABLE feed_saved_search(
                _id INTEGER NOT NULL PRIMARY KEY,
                source INTEGER NOT NULL,
                saved_search INTEGER,
                global INTEGER NOT NULL,
                feed_order INTEGER NOT NULL
            )
            """,
            """
            CREATE TABLE extension_repos(
                base_url TEXT NOT NULL PRIMARY KEY,
                name TEXT NOT NULL,
                short_name TEXT,
                website TEXT NOT NULL,
                signing_key_fingerprint TEXT NOT NULL
            )
            """,
            // A manga's entry on a tracker (sync_id: the tracker's name).
            """
            CREATE TABLE manga_sync(
                _id INTEGER NOT NULL PRIMARY KEY,
                manga_id INTEGER NOT NULL,
                sync_id TEXT NOT NULL,
                remote_id INTEGER NOT NULL,
                title TEXT NOT NULL,
                list_id INTEGER NOT NULL
            )
            """,
            // An error the last library update met for a manga.
            """
            CREATE TABLE library_update_error(
                _id INTEGER NOT NULL PRIMARY KEY,
                manga_id INTEGER NOT NULL,
                message TEXT NOT NULL
            )
            """,
            // One row per history entry, with the manga's chapter counts (chapters of excluded
            // scanlators left out) and the manga's most recently read chapter.
            """
            CREATE VIEW historyView AS
            SELECT
                history._id AS id,
                mangas._id AS mangaId,
                chapters._id AS chapterId,
                mangas.title,
                mangas.thumbnail_url AS thumbnailUrl,
                mangas.source,
                mangas.favorite,
                mangas.cover_last_modified,
                chapters.chapter_number AS chapterNumber,
                mangas.chapter_flags AS chapterFlags,
                chapters.read,
                chapters.last_page_read AS lastPageRead,
                counts.totalCount,
                counts.readCount,
                counts.bookmarkCount,
                counts.bookmarkReadCount,
                history.last_read AS readAt,
                history.time_read AS readDuration,
                latest.maxReadAt,
                latest.maxReadAtChapterId
            FROM mangas
            JOIN chapters ON chapters.manga_id = mangas._id
            JOIN history ON history.chapter_id = chapters._id
            JOIN (
                SELECT chapters.manga_id, chapters._id AS maxReadAtChapterId, max(history.last_read) AS maxReadAt
                FROM chapters JOIN history ON history.chapter_id = chapters._id
                GROUP BY chapters.manga_id
            ) AS latest ON latest.manga_id = mangas._id
            JOIN (
                SELECT C.manga_id,
                    sum(ES.scanlator IS NULL) AS totalCount,
                    sum(ES.scanlator IS NULL AND C.read) AS readCount,
                    sum(ES.scanlator IS NULL AND C.bookmark) AS bookmarkCount,
                    sum(ES.scanlator IS NULL AND C.read AND C.bookmark) AS bookmarkReadCount
                FROM chapters C
                LEFT JOIN excluded_scanlators ES ON ES.manga_id = C.manga_id AND ES.scanlator = C.scanlator
                GROUP BY C.manga_id
            ) AS counts ON counts.manga_id = mangas._id
            """,
        )
    }
}
