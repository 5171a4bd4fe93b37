/*
 * Converts between Date and a Long of epoch milliseconds in both directions, with no time zone
 * involved; for example, 0 decodes to the epoch itself.
 */
package tachiyomi.data

import app.cash.sqldelight.ColumnAdapter
import java.util.Date

/**
 * Stores a Date as its milliseconds since the epoch.
 */
object DateColumnAdapter : ColumnAdapter<Date, Long> {
    override fun decode(databaseValue: Long): Date = Date(databaseValue)

    override fun encode(value: Date): Long = value.time
}
