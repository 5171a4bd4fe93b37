/*
 * Stores an UpdateStrategy as its ordinal and maps the stored number back to the enum.
 */
package tachiyomi.data

import app.cash.sqldelight.ColumnAdapter
import eu.kanade.tachiyomi.source.model.UpdateStrategy

/** An update strategy kept as its ordinal. */
object UpdateStrategyColumnAdapter : ColumnAdapter<UpdateStrategy, Long> {
    /**
     * An ordinal outside the enum's range, a negative one for example, decodes to ALWAYS_UPDATE
     * instead of throwing.
     */
    override fun decode(databaseValue: Long): UpdateStrategy =
        UpdateStrategy.entries.getOrElse(databaseValue.toInt()) { UpdateStrategy.ALWAYS_UPDATE }

    override fun encode(value: UpdateStrategy): Long = value.ordinal.toLong()
}
