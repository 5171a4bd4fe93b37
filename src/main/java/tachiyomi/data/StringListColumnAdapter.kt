/*
 * Stores a list of strings as one column joined by ", " and splits it back on read.
 */
package tachiyomi.data

import app.cash.sqldelight.ColumnAdapter

/** A list of strings (a manga's genres) kept in one column, joined by ", ". */
object StringListColumnAdapter : ColumnAdapter<List<String>, String> {
    /**
     * An empty column decodes to an empty list, not to a list holding one empty string.
     */
    override fun decode(databaseValue: String): List<String> =
        if (databaseValue.isEmpty()) emptyList() else databaseValue.split(", ")

    override fun encode(value: List<String>): String = value.joinToString(", ")
}
