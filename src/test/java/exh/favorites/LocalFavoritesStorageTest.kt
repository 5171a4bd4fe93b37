package exh.favorites

import app.cash.sqldelight.db.SqlDriver
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import tachiyomi.domain.category.model.Category
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

@RunWith(RobolectricTestRunner::class)
class LocalFavoritesStorageTest {
    private fun exec(sql: String, vararg args: Any) = Injekt.get<SqlDriver>().execute(null, sql, args.size) {
        args.forEachIndexed { i, arg -> if (arg is String) bindString(i, arg) else bindLong(i, (arg as Number).toLong()) }
    }

    @Test
    fun eachFavouriteComesWithItsFirstCategorysIndexAndOneWithoutACategoryIsLeftOut() {
        val (a, b) = Category(1, "A", 0, 0, false) to Category(2, "B", 1, 0, false)
        listOf(a, b).forEach { exec("INSERT INTO categories(_id, name, sort) VALUES (?, ?, ?)", it.id, it.name, it.order) }
        for ((id, title) in listOf(1 to "Kokoro", 2 to "Botchan", 3 to "Sanshiro", 4 to "Mon")) {
            exec("INSERT INTO mangas(_id, source, url, title, favorite) VALUES (?, 1, ?, ?, ?)", id, "/m$id", title, if (id == 4) 0 else 1)
        }
        for ((manga, category) in listOf(1 to 2, 3 to 2, 3 to 1, 4 to 1)) {
            exec("INSERT INTO mangas_categories(manga_id, category_id) VALUES (?, ?)", manga, category)
        }
        val found = runBlocking { LocalFavoritesStorage().favoritesByCategory(listOf(a, b)).toList() }
        assertEquals(listOf(1 to "Kokoro", 0 to "Sanshiro"), found.map { (index, manga) -> index to manga.title })
    }
}
