package tachiyomi.data.category

import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlDriver
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import tachiyomi.domain.category.model.Category

/** The library categories of the database. */
class CategoryRepository(private val driver: SqlDriver) {

    /** The categories that hold the manga, in their sort order. */
    suspend fun getCategoriesByMangaId(mangaId: Long): List<Category> = withContext(Dispatchers.IO) {
        driver.executeQuery(
            null,
            "SELECT C._id, C.name, C.sort, C.flags, C.hidden FROM categories C " +
                "JOIN mangas_categories MC ON MC.category_id = C._id WHERE MC.manga_id = ? ORDER BY C.sort",
            { c -> QueryResult.Value(buildList { while (c.next().value) add(Category(c.getLong(0)!!, c.getString(1)!!, c.getLong(2)!!, c.getLong(3)!!, c.getLong(4) == 1L)) }) },
            1,
        ) { bindLong(0, mangaId) }.value
    }
}
