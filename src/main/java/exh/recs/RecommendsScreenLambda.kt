/*
 * Adapts one untyped function to many call shapes: classId picks a branch that casts the argument,
 * runs the wrapped function and returns Unit, its result, or a value built from it. Most branches
 * need function to be non-null and the argument to have the expected runtime type, or the call
 * throws.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package exh.recs

import androidx.compose.material.DrawerState
import androidx.compose.material.DrawerValue
import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.runtime.snapshots.SnapshotIdSet
import androidx.compose.runtime.snapshots.lock
// openSnapshots: exh.recs.OpenSnapshots.kt

import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.driver.android.AndroidStatement

import coil3.compose.AsyncImagePainter

import com.materialkolor.dynamiccolor.DynamicColor
import com.materialkolor.scheme.DynamicScheme

import eu.kanade.presentation.manga.components.ChapterDownloadAction
import eu.kanade.tachiyomi.ui.history.HistoryScreenModel

import kotlin.math.roundToInt
import kotlin.time.Duration

import kotlinx.coroutines.toDelayMillis

import tachiyomi.domain.history.model.HistoryWithRelations
import tachiyomi.domain.manga.model.Manga

public class RecommendsScreenLambda(
  private val classId: Int,
  private val function: ((Any?) -> Any?)?,
) : Function1<Any?, Any?> {
  @Suppress("UNCHECKED_CAST")
  public override operator fun invoke(value: Any?): Any? = when (classId) {
      0 -> {
        function!!(value as Manga)
        Unit
      }
      1 -> {
        function!!(value as Long)
      }
      // Cases 2 and 3 ignore function and rethrow the argument, so they never return.
      2 -> throw value as Throwable
      3 -> throw value as Throwable
      4 -> {
        // function is not called here but handed over as the drawer's change check.
        DrawerState(value as DrawerValue, function as (DrawerValue) -> Boolean)
      }
      5 -> {
        val snapshot = function!!(value as SnapshotIdSet) as Snapshot
        // The shared open-snapshot set is replaced under the global snapshot lock, so concurrent
        // updates to it are serialized.
        synchronized(lock) {
          openSnapshots = openSnapshots.set(snapshot.snapshotId)
        }
        snapshot
      }
      6 -> {
        val statement: AndroidStatement = value as AndroidStatement
        // function serves as the cursor mapper, and the query result is returned unchanged.
        statement.executeQuery(function as (SqlCursor) -> QueryResult<Any?>)
      }
      7 -> {
        when (val state = value as AsyncImagePainter.State) {
          is AsyncImagePainter.State.Loading -> {
            Unit
          }
          is AsyncImagePainter.State.Success -> {
            // Only a successful load reaches function, and every state ends with Unit.
            function?.invoke(state)
          }
          is AsyncImagePainter.State.Error -> {
            Unit
          }
          is AsyncImagePainter.State.Empty -> {
            Unit
          }
        }
        Unit
      }
      8 -> {
        val scheme: DynamicScheme? = value as DynamicScheme?
        val color: DynamicColor? = if (scheme == null) null else function!!(scheme) as DynamicColor?
        // Falls back to a mid tone when there is no scheme or no color
        if (scheme == null || color == null) 50.0 else color.getTone(scheme)
      }
      9 -> {
        function!!((value as HistoryWithRelations).mangaId)
        Unit
      }
      10 -> {
        // Wraps the single entry in a one-item delete dialog request.
        function!!(HistoryScreenModel.Dialog.Delete(listOf(value as HistoryWithRelations)))
        Unit
      }
      11 -> {
        function!!((value as HistoryWithRelations).mangaId)
        Unit
      }
      12 -> {
        function?.invoke(value as ChapterDownloadAction)
        Unit
      }
      13 -> {
        function!!(value as Manga)
        Unit
      }
      14 -> {
        // function runs only for its side effect, and the original argument is passed back.
        function!!(value)
        value
      }
      // function must return a Duration, which is turned into delay milliseconds.
      15 -> {
        (function!!(value) as Duration).toDelayMillis()
      }
      16 -> {
        val original: Throwable = value as Throwable
        // Keeps the recreated exception only if it carries over the original message
        runCatching {
          // A null function, a failing call or a bad cast all end in null, as does a copy whose
          // message matches neither the original's message nor its toString.
          val copy: Throwable = function!!(original) as Throwable
          copy.takeIf { throwable ->
            original.message == throwable.message || throwable.message == original.toString()
          }
        }.getOrNull()
      }
      else -> {
        // Any unlisted classId lands here, so the argument must be a Float; 2.5f rounds up to 3.
        function!!((value as Float).roundToInt())
        Unit
      }
  }
}
