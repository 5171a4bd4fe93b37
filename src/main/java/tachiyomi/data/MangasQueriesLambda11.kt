/*
 * Bundles a Long key and an untyped payload into one callback whose classId picks what to do with
 * its argument: bind SQL parameters on a statement, shift a lazy-layout item's placement, draw a
 * tinted rectangle, or fill a JSON object. The file-level suppression silences visibility errors
 * for members referenced below.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package tachiyomi.data

import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.lazy.layout.LazyLayoutItemAnimation
import androidx.compose.runtime.State
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.IntOffset

import app.cash.sqldelight.driver.android.AndroidStatement

import eu.kanade.tachiyomi.data.database.models.Track
import eu.kanade.tachiyomi.data.track.kitsu.KitsuSeriesObject

import kotlinx.serialization.json.JsonObjectBuilder
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonObject

class MangasQueriesLambda11(
    private val key: Long,
    private val payload: Any?,
    private val classId: Int,
) : Function1<Any?, Any?> {
    /**
     * Takes the same values with payload given first; it only reorders the arguments.
     */
    constructor(payload: Any?, key: Long, classId: Int) : this(key, payload, classId)

    override fun invoke(argument: Any?): Any? = when (classId) {
        0 -> argument.let { arg1 ->
        val values = payload
        val stmt = arg1 as AndroidStatement
        val items = values as List<Number>
        items.forEachIndexed { index, item ->
          stmt.bindLong(index, item.toLong())
        }
        // The key goes right after the list, e.g. payload [3, 5] binds 3 at 0, 5 at 1 and key at
        // 2.
        stmt.bindLong(items.size, key)
      }
        1 -> argument.let { arg1 ->
        val animatable = arg1 as Animatable<*, *>
        val animation = payload as LazyLayoutItemAnimation
        // key holds a packed IntOffset
        val delta = IntOffset((key shr 32).toInt(), key.toInt())
        animation.setPlacementDelta((animatable.value as IntOffset) - delta)
        animation.onLayerPropertyChanged()
      }
        2 -> argument.let { arg1 ->
        val drawScope = arg1 as DrawScope
        val progress = (payload as State<*>).value as Number
        // key holds a packed Color
        drawScope.drawRect(
            color = Color(key.toULong()),
            alpha = progress.toFloat().coerceIn(0f, 1f),
        )
      }
        3 -> argument.let { arg1 ->
        val builder = arg1 as JsonObjectBuilder
        val track = payload as Track
        builder.putJsonObject("series", KitsuSeriesObject(track, 7) as (JsonObjectBuilder.() -> Unit))
        builder.put("list_id", key)
        Unit
      }
        4 -> argument.let { arg1 ->
        val values = payload as Collection<String>
        val stmt = arg1 as AndroidStatement
        // The key takes slot 0, so the strings shift by one: ["a", "b"] lands at 1 and 2.
        stmt.bindLong(0, key)
        values.forEachIndexed { index, item ->
          stmt.bindString(index + 1, item)
        }
      }
        else -> argument.let { arg1 ->
        val offset = payload
        val stmt = arg1 as AndroidStatement
        // Slots 0 to 2 are bound to NULL, and the payload may itself be null since it is cast to
        // Long?.
        stmt.bindLong(0, null)
        stmt.bindLong(1, null)
        stmt.bindBoolean(2, null)
        stmt.bindLong(3, offset as Long?)
        stmt.bindLong(4, key)
      }
    }
}
