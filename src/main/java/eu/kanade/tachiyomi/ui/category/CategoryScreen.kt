package eu.kanade.tachiyomi.ui.category

import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlDriver
import app.solvitia.R
import eu.kanade.presentation.more.settings.screen.ListSettingsScreen
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

/** The library categories, kept in the database's categories table. */
class CategoryScreen(@Suppress("UNUSED_PARAMETER") classId: Int = 0) : ListSettingsScreen(R.string.categories) {
    private val driver get() = Injekt.get<SqlDriver>()

    override fun load(): List<String> = driver.executeQuery(null, "SELECT name FROM categories ORDER BY sort", { cursor ->
        QueryResult.Value(buildList { while (cursor.next().value) add(cursor.getString(0)!!) })
    }, 0).value

    override fun add(entry: String) {
        driver.execute(null, "INSERT INTO categories(name, sort) VALUES (?, (SELECT COUNT(*) FROM categories))", 1) { bindString(0, entry) }
    }

    override fun remove(entry: String) {
        driver.execute(null, "DELETE FROM categories WHERE name = ?", 1) { bindString(0, entry) }
    }
}
