/*
 * Writes and reads the app's backup files as JSON through backupJson. BackupCreator gathers the
 * chosen parts from the database and preference files into a Backup. BackupRestorer decodes one
 * and writes each part back, adding only what is missing. A manga's categories travel as category
 * sort values, which the restore turns back into ids through the backup's own category list.
 */
package eu.kanade.tachiyomi.data.backup

import android.content.Context
import android.content.SharedPreferences
import android.net.Uri
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlDriver
import eu.kanade.tachiyomi.data.backup.create.BackupOptions
import eu.kanade.tachiyomi.data.backup.models.Backup
import eu.kanade.tachiyomi.data.backup.models.BackupCategory
import eu.kanade.tachiyomi.data.backup.models.BackupChapter
import eu.kanade.tachiyomi.data.backup.models.BackupExtensionRepos
import eu.kanade.tachiyomi.data.backup.models.BackupManga
import eu.kanade.tachiyomi.data.backup.models.BackupPreference
import eu.kanade.tachiyomi.data.backup.models.BackupSource
import eu.kanade.tachiyomi.data.backup.models.BackupSourcePreferences
import eu.kanade.tachiyomi.data.ocr.OcrManagerLambda1
import eu.kanade.tachiyomi.source.SourceManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import mihon.domain.extensionrepo.model.ExtensionRepo
import tachiyomi.data.Database
import tachiyomi.data.manga.MangaRepository
import tachiyomi.domain.category.model.Category
import tachiyomi.domain.manga.model.Manga
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

/** The JSON of backup files (OcrManagerLambda1 id 12 sets it up). */
val backupJson = Json { OcrManagerLambda1(12)(this) }

/**
 * Collects column 0 of every row as a Long; a Long argument binds as a long and any other as its
 * string, by position. A NULL in that column throws at the !! check.
 */
private fun SqlDriver.longs(sql: String, vararg args: Any): List<Long> = executeQuery(
    null,
    sql,
    { c -> QueryResult.Value(buildList { while (c.next().value) add(c.getLong(0)!!) }) },
    args.size,
) { args.forEachIndexed { i, a -> if (a is Long) bindLong(i, a) else bindString(i, a.toString()) } }.value

private fun Context.sourcePreferences(sourceId: Long) = getSharedPreferences("source_$sourceId", Context.MODE_PRIVATE)

/**
 * This is the file name Android uses for an app's default shared preferences, so these are the
 * main app settings.
 */
private fun Context.appPreferences() = getSharedPreferences("${packageName}_preferences", Context.MODE_PRIVATE)

/** Makes a backup of the parts [BackupOptions] chooses and writes it to a file as JSON. */
class BackupCreator(private val context: Context) {
    private val db: Database = Injekt.get()
    private val driver: SqlDriver = Injekt.get()
    private val sourceManager: SourceManager = Injekt.get()
    private val mangaRepository: MangaRepository = Injekt.get()

    suspend fun createBackup(uri: Uri, options: BackupOptions) = withContext(Dispatchers.IO) {
        // A part is written when it is chosen and its check (OcrManagerLambda1 ids 1, 2, 7) lets it.
        fun check(id: Int) = OcrManagerLambda1(id)(options) as Boolean
        // Worked out once and used both for each manga's category list and for the category list
        // itself, so the two always agree.
        val withCategories = options.categories && check(1)
        // Only favourites are backed up; with library entries off, no manga and so no sources are
        // written.
        val library = if (options.libraryEntries) mangaRepository.getFavoritesOnce() else emptyList()
        val backup = Backup(
            backupManga = library.map { backupManga(it, options.chapters && check(2), withCategories) },
            backupCategories = if (withCategories) categories().map { OcrManagerLambda1(10)(it) as BackupCategory } else emptyList(),
            backupSources = library.map { it.source }.distinct().mapNotNull(sourceManager::get).map { OcrManagerLambda1(9)(it) as BackupSource },
            backupPreferences = if (options.appSettings) context.appPreferences().toBackup() else emptyList(),
            backupSourcePreferences = if (options.sourceSettings) {
                // Every catalogue source is asked, not just those in the library. The key
                // "source_<id>" is also the preference file's name, which the restore opens it by.
                sourceManager.catalogueSources.value.map { "source_${it.id}" to context.sourcePreferences(it.id).toBackup() }
                    .filter { it.second.isNotEmpty() }
                    .map { BackupSourcePreferences(it.first, it.second) }
            } else {
                emptyList()
            },
            backupExtensionRepo = if (options.extensionRepoSettings && check(7)) {
                db.extension_reposQueries.findAll(::ExtensionRepo).executeAsList().map { OcrManagerLambda1(11)(it) as BackupExtensionRepos }
            } else {
                emptyList()
            },
        )
        // The whole JSON is built before the stream opens, so a failure while gathering leaves the
        // target untouched; the text is written as UTF-8.
        context.contentResolver.openOutputStream(uri)!!.use { it.write(backupJson.encodeToString(Backup.serializer(), backup).toByteArray()) }
    }

    private fun categories(): List<Category> = driver.executeQuery(
        null,
        "SELECT _id, name, sort, flags, hidden FROM categories ORDER BY sort",
        { c -> QueryResult.Value(buildList { while (c.next().value) add(Category(c.getLong(0)!!, c.getString(1)!!, c.getLong(2)!!, c.getLong(3)!!, c.getLong(4) == 1L)) }) },
        0,
    ).value

    // Chapters and category links are read only when asked for; the links come from joining
    // mangas_categories with categories.
    private fun backupManga(manga: Manga, withChapters: Boolean, withCategories: Boolean) = BackupManga(
        manga.source, manga.url, manga.title, manga.author, manga.artist, manga.description, manga.genre, manga.thumbnailUrl,
        manga.status, manga.notes, manga.initialized, manga.chapterFlags, manga.dateAdded,
        chapters = if (!withChapters) emptyList() else db.chaptersQueries.getChaptersByMangaId(manga.id).executeAsList().map {
            BackupChapter(it.url, it.name, it.scanlator, it.read, it.bookmark, it.last_page_read, it.chapter_number, it.source_order, it.date_fetch, it.date_upload)
        },
        categories = if (!withCategories) emptyList() else driver.longs(
            "SELECT C.sort FROM categories C JOIN mangas_categories MC ON MC.category_id = C._id WHERE MC.manga_id = ?",
            manga.id,
        ),
    )

    // Tags each value with its type name, which the restore switches on; a value of any other type
    // is left out. A float keeps its decimal text, such as 1.5 as "1.5".
    private fun SharedPreferences.toBackup(): List<BackupPreference> = all.mapNotNull { (key, value) ->
        when (value) {
            is Int -> BackupPreference(key, "int", value.toString())
            is Long -> BackupPreference(key, "long", value.toString())
            is Float -> BackupPreference(key, "float", value.toString())
            is Boolean -> BackupPreference(key, "boolean", value.toString())
            is String -> BackupPreference(key, "string", value)
            is Set<*> -> BackupPreference(key, "string_set", values = value.map { it.toString() })
            else -> null
        }
    }
}

/** Reads a backup file back into the app; a file that is not a backup throws a SerializationException. */
class BackupRestorer(private val context: Context) {
    private val db: Database = Injekt.get()
    private val driver: SqlDriver = Injekt.get()
    private val mangaRepository: MangaRepository = Injekt.get()

    /**
     * Categories come first because each manga's links are resolved through the map they build.
     * Nothing runs in a transaction, so a failure partway leaves the parts already written in
     * place.
     */
    suspend fun restoreBackup(uri: Uri) = withContext(Dispatchers.IO) {
        val text = context.contentResolver.openInputStream(uri)!!.use { it.readBytes().decodeToString() }
        val backup = backupJson.decodeFromString(Backup.serializer(), text)
        // Maps each sort value to the category's id on this device; when two backup categories
        // share a sort value, the later one wins. Example: order 2 getting id 7 here yields 2 to
        // 7.
        val categoryIds = backup.backupCategories.associate { it.order to restoreCategory(it) }
        backup.backupManga.forEach { restoreManga(it, categoryIds) }
        // Settings are merged in: keys the backup doesn't hold are kept.
        context.appPreferences().restore(backup.backupPreferences)
        backup.backupSourcePreferences.forEach {
            context.getSharedPreferences(it.sourceKey, Context.MODE_PRIVATE).restore(it.prefs)
        }
        backup.backupExtensionRepo.forEach {
            if (db.extension_reposQueries.findOne(it.baseUrl, ::ExtensionRepo).executeAsOneOrNull() == null) {
                db.extension_reposQueries.insert(it.baseUrl, it.name, it.shortName, it.website, it.signingKeyFingerprint)
            }
        }
    }

    /** The id of the category of that name, added when there is none. */
    private fun restoreCategory(category: BackupCategory): Long =
        driver.longs("SELECT _id FROM categories WHERE name = ?", category.name).firstOrNull() ?: run {
            // Reached only when no category has this name; an existing one keeps its own sort,
            // flags and hidden values.
            driver.execute(null, "INSERT INTO categories(name, sort, flags, hidden) VALUES (?, ?, ?, ?)", 4) {
                bindString(0, category.name)
                bindLong(1, category.order)
                bindLong(2, category.flags)
                bindBoolean(3, category.hidden)
            }
            driver.longs("SELECT _id FROM categories WHERE name = ?", category.name).first()
        }

    private suspend fun restoreManga(backup: BackupManga, categoryIds: Map<Long, Long>) {
        // Matches by URL and source; a manga not found is inserted and read back, so manga always
        // refers to a stored row.
        val manga = db.mangasQueries.getMangaByUrlAndSource(backup.url, backup.source).executeAsOneOrNull()
            ?: db.mangasQueries.getMangaById(
                db.mangasQueries.insert(
                    backup.source, backup.url, backup.title, backup.author, backup.artist, backup.description,
                    backup.genre, backup.thumbnailUrl, backup.status, backup.initialized,
                ),
            ).executeAsOne()
        // Marks the entry a favourite and takes notes, chapter flags and date added from the
        // backup, overwriting these on an existing entry; its title and other details stay as
        // stored.
        mangaRepository.update(
            manga.copy(favorite = true, notes = backup.notes, chapterFlags = backup.chapterFlags, dateAdded = backup.dateAdded),
        )
        backup.chapters.forEach {
            // A chapter already stored for this manga, matched by URL, keeps its read state and
            // progress; only missing chapters are inserted with the backup's values.
            if (db.chaptersQueries.getChapterByUrlAndMangaId(manga.id, it.url).executeAsOneOrNull() == null) {
                db.chaptersQueries.insert(
                    manga.id, it.url, it.name, it.scanlator, it.read, it.bookmark, it.lastPageRead, it.chapterNumber,
                    it.sourceOrder, it.dateFetch, it.dateUpload, 0,
                )
            }
        }
        // Sort values with no category in the backup are dropped, and an existing link is not
        // added twice. Example: categories [2, 5] with only 2 in the map link the manga to the id
        // 2 maps to.
        backup.categories.mapNotNull(categoryIds::get).forEach { categoryId ->
            val linked = driver.longs("SELECT _id FROM mangas_categories WHERE manga_id = ? AND category_id = ?", manga.id, categoryId)
            if (linked.isEmpty()) {
                driver.execute(null, "INSERT INTO mangas_categories(manga_id, category_id) VALUES (?, ?)", 2) {
                    bindLong(0, manga.id)
                    bindLong(1, categoryId)
                }
            }
        }
    }

    private fun SharedPreferences.restore(preferences: List<BackupPreference>) {
        val editor = edit()
        preferences.forEach {
            // An unknown type tag is skipped; a value that doesn't parse as its tag says, such as
            // "x" for int, throws and ends the restore before commit.
            when (it.type) {
                "int" -> editor.putInt(it.key, it.value.toInt())
                "long" -> editor.putLong(it.key, it.value.toLong())
                "float" -> editor.putFloat(it.key, it.value.toFloat())
                "boolean" -> editor.putBoolean(it.key, it.value.toBoolean())
                "string" -> editor.putString(it.key, it.value)
                "string_set" -> editor.putStringSet(it.key, it.values.toSet())
            }
        }
        editor.commit()
    }
}
