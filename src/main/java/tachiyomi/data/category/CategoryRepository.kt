/*
 * Runs the category SQL directly on the SqlDriver, moving each call to Dispatchers.IO, and maps
 * every read through the shared toCategories mapper. The categories themselves live in categories,
 * while the filing of manga under them lives in the mangas_categories join table. For that reason
 * delete and setMangaCategories clear join rows before they change anything else. None of the
 * writes here sends a listener notification.
 */
package tachiyomi.data.category

import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import tachiyomi.domain.category.model.Category

/** The library categories of the database. */
class CategoryRepository(private val driver: SqlDriver) {

    /**
     * Reads _id, name, sort, flags and hidden by position, so both selects must list those columns
     * in this order; hidden is true only when it holds 1.
     */
    private val toCategories = { c: SqlCursor ->
        QueryResult.Value(buildList { while (c.next().value) add(Category(c.getLong(0)!!, c.getString(1)!!, c.getLong(2)!!, c.getLong(3)!!, c.getLong(4) == 1L)) })
    }

    /** The categories that hold the manga, in their sort order. */
    suspend fun getCategoriesByMangaId(mangaId: Long): List<Category> = withContext(Dispatchers.IO) {
        // The join keeps only the categories the manga is filed under, so a manga filed under none
        // gives an empty list.
        driver.executeQuery(
            null,
            "SELECT C._id, C.name, C.sort, C.flags, C.hidden FROM categories C " +
                "JOIN mangas_categories MC ON MC.category_id = C._id WHERE MC.manga_id = ? ORDER BY C.sort",
            toCategories,
            1,
        ) { bindLong(0, mangaId) }.value
    }

    /** Every category, in its sort order. */
    suspend fun getAll(): List<Category> = withContext(Dispatchers.IO) {
        driver.executeQuery(null, "SELECT _id, name, sort, flags, hidden FROM categories ORDER BY sort", toCategories, 0).value
    }

    /** Adds [name] after the last category (a backup names a manga's categories by their sort, so no two share one). */
    suspend fun insert(name: String) = withContext(Dispatchers.IO) {
        // The sort is computed inside the same statement: with sorts 0, 1 and 2 present the new
        // row gets 3, and in an empty table MAX is null, so IFNULL yields 0.
        driver.execute(null, "INSERT INTO categories(name, sort) VALUES (?, (SELECT IFNULL(MAX(sort) + 1, 0) FROM categories))", 1) {
            bindString(0, name)
        }
    }

    suspend fun rename(id: Long, name: String) = withContext(Dispatchers.IO) {
        driver.execute(null, "UPDATE categories SET name = ? WHERE _id = ?", 2) {
            bindString(0, name)
            bindLong(1, id)
        }
    }

    /** Drops the category and its manga's filing under it. */
    suspend fun delete(id: Long) = withContext(Dispatchers.IO) {
        // Join rows are removed first, so no manga stays filed under an id that no longer exists.
        driver.execute(null, "DELETE FROM mangas_categories WHERE category_id = ?", 1) { bindLong(0, id) }
        driver.execute(null, "DELETE FROM categories WHERE _id = ?", 1) { bindLong(0, id) }
    }

    /** Stores [ids]' order as their sort. */
    suspend fun reorder(ids: List<Long>) = withContext(Dispatchers.IO) {
        // Each id's position in the list becomes its sort, so [7, 3] gives category 7 sort 0 and
        // category 3 sort 1. Ids left out of the list keep their old sort.
        ids.forEachIndexed { sort, id ->
            driver.execute(null, "UPDATE categories SET sort = ? WHERE _id = ?", 2) {
                bindLong(0, sort.toLong())
                bindLong(1, id)
            }
        }
    }

    /** Files the manga under the categories [ids] alone. */
    suspend fun setMangaCategories(mangaId: Long, ids: Collection<Long>) = withContext(Dispatchers.IO) {
        // Clearing first makes this call a replacement rather than an addition; an empty ids
        // leaves the manga in no category.
        driver.execute(null, "DELETE FROM mangas_categories WHERE manga_id = ?", 1) { bindLong(0, mangaId) }
        ids.forEach { id ->
            driver.execute(null, "INSERT INTO mangas_categories(manga_id, category_id) VALUES (?, ?)", 2) {
                bindLong(0, mangaId)
                bindLong(1, id)
            }
        }
    }
}
