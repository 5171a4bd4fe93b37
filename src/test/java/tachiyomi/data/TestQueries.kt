/*
 * Reads the app's database directly through the SqlDriver that Injekt holds, skipping the typed
 * queries, so tests can check what was stored. The cursor is walked until next() reports false,
 * and null cells are kept as null.
 */
package tachiyomi.data

import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlDriver
import org.robolectric.shadows.ShadowLooper
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

/**
 * The first column of each row that [sql] reads from the app's database, as text. The main looper runs first: a
 * change the app makes ends there (a screen model's next step), and the test's thread runs it only when it idles it.
 */
fun queryColumn(sql: String): List<String?> {
    ShadowLooper.idleMainLooper()
    return Injekt.get<SqlDriver>().executeQuery(null, sql, { c ->
        QueryResult.Value(buildList { while (c.next().value) add(c.getString(0)) })
    }, 0).value
}
