package tachiyomi.data

import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlDriver
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

/** The first column of each row that [sql] reads from the app's database, as text. */
fun queryColumn(sql: String): List<String?> = Injekt.get<SqlDriver>().executeQuery(null, sql, { c ->
    QueryResult.Value(buildList { while (c.next().value) add(c.getString(0)) })
}, 0).value
