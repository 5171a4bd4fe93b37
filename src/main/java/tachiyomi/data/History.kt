/*
 * A history row with last_read as a Date. Adapter carries the column adapter that turns the stored
 * Long into that Date and back, for example DateColumnAdapter.
 */
package tachiyomi.data

import app.cash.sqldelight.ColumnAdapter
import java.util.Date

/**
 * One row of the history table: when a chapter was last read and for how long in total.
 */
data class History(
    val _id: Long,
    val chapter_id: Long,
    val last_read: Date?,
    val time_read: Long,
) {
    class Adapter(
        val last_readAdapter: ColumnAdapter<Date, Long>,
    )
}
