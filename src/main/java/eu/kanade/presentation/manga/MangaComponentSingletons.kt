/*
 * Provides a single two-argument function class whose instances each stand for one fixed piece of
 * manga screen UI, picked by the id given at construction. For every id but 0, invoke hands its
 * two arguments to render as the composer and the change flags, and render calls the content
 * lambda with them. Id 0 instead maps an index and a manga with chapter count to that manga's id.
 * Instances hold nothing but the id, so one instance per id can be reused by every caller.
 */
package eu.kanade.presentation.manga

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Search
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import tachiyomi.domain.manga.model.MangaWithChapterCount
import tachiyomi.i18n.MR
import tachiyomi.i18n.kmk.KMR
import tachiyomi.i18n.sy.SYMR
import tachiyomi.presentation.core.i18n.stringResource

/**
 * One Function2 whose behaviour is fixed by classId. Callers must pass a matching id, since any id
 * without its own branch renders the global search label.
 */
public class MangaComponentSingletons public constructor(
    private val classId: Int,
) : Function2<Any?, Any?, Any?> {
  /**
   * The return type is Any? because id 0 returns the manga id, while every rendering branch
   * returns the Unit that render yields.
   */
  public override fun invoke(p0: Any?, p1: Any?): Any? {
    // Several ids render identical content (5, 16 and 23; 1 and 8; 2, 4 and 7). Removing or
    // renumbering a branch silently changes what an existing id shows.
    return when (classId) {
      0 -> {
        // p0 must be an Int but its value is unused, so the result depends only on the manga.
        // Wrong argument types throw ClassCastException.
        p0 as Int
        (p1 as MangaWithChapterCount).manga.id
      }
      1 -> {
        // From here on, p0 must be the Composer and p1 the Int change flags, as render casts them
        // unchecked.
        render(p0, p1) { Text(stringResource(MR.strings.action_start_downloading_now)) }
      }
      // Search icons carry no content description, so the icon itself gives screen readers no
      // label.
      2 -> {
        render(p0, p1) { Icon(Icons.Outlined.Search, contentDescription = null) }
      }
      3 -> {
        render(p0, p1) { Text(stringResource(MR.strings.action_run_ocr)) }
      }
      4 -> {
        render(p0, p1) { Icon(Icons.Outlined.Search, contentDescription = null) }
      }
      5 -> {
        render(p0, p1) { Text(stringResource(MR.strings.action_delete)) }
      }
      6 -> {
        render(p0, p1) { Text(stringResource(MR.strings.action_download_and_ocr)) }
      }
      7 -> {
        render(p0, p1) { Icon(Icons.Outlined.Search, contentDescription = null) }
      }
      8 -> {
        render(p0, p1) { Text(stringResource(MR.strings.action_start_downloading_now)) }
      }
      9 -> {
        render(p0, p1) { Text(stringResource(MR.strings.action_cancel)) }
      }
      10 -> {
        render(p0, p1) { Text(stringResource(MR.strings.ocr_running)) }
      }
      // An indeterminate spinner sized to 16 dp with a 2 dp stroke; it keeps animating for as long
      // as this id stays composed.
      11 -> {
        render(p0, p1) {
          CircularProgressIndicator(
            modifier = Modifier.size(16.dp),
            strokeWidth = 2.dp,
          )
        }
      }
      12 -> {
        render(p0, p1) { Text(stringResource(MR.strings.action_delete_ocr)) }
      }
      13 -> {
        render(p0, p1) {
          // Font size and line height are both 8.sp with maxLines 1, so the label stays one tight
          // line inside its padding.
          Text(
            text = "OCR",
            modifier = Modifier.padding(horizontal = 2.dp, vertical = 1.dp),
            fontSize = 8.sp,
            fontWeight = FontWeight.Bold,
            lineHeight = 8.sp,
            maxLines = 1,
          )
        }
      }
      // Labels come from three string bundles: MR for most ids, KMR for this one, and SYMR for ids
      // 17 to 21. A key missing from the chosen bundle fails at build time, because the strings
      // are referenced as properties.
      14 -> {
        render(p0, p1) { Text(stringResource(KMR.strings.action_update)) }
      }
      15 -> {
        render(p0, p1) { Text(stringResource(MR.strings.migrate)) }
      }
      16 -> {
        render(p0, p1) { Text(stringResource(MR.strings.action_delete)) }
      }
      17 -> {
        render(p0, p1) { Text(stringResource(SYMR.strings.merge)) }
      }
      18 -> {
        render(p0, p1) { Text(stringResource(SYMR.strings.action_clean_titles)) }
      }
      19 -> {
        render(p0, p1) { Text(stringResource(SYMR.strings.rec_search_short)) }
      }
      20 -> {
        render(p0, p1) { Text(stringResource(SYMR.strings.mangadex_add_to_follows)) }
      }
      21 -> {
        render(p0, p1) { Text(stringResource(SYMR.strings.reset_info)) }
      }
      22 -> {
        render(p0, p1) { Text(stringResource(MR.strings.action_edit)) }
      }
      23 -> {
        render(p0, p1) { Text(stringResource(MR.strings.action_delete)) }
      }
      24 -> {
        render(p0, p1) { Text(stringResource(MR.strings.are_you_sure)) }
      }
      25 -> {
        render(p0, p1) { Text(stringResource(MR.strings.confirm_delete_chapters)) }
      }
      26 -> {
        render(p0, p1) { Text(stringResource(MR.strings.action_remove)) }
      }
      27 -> {
        render(p0, p1) { Text(stringResource(MR.strings.pref_library_update_smart_update)) }
      }
      28 -> {
        render(p0, p1) { Text(stringResource(MR.strings.action_search)) }
      }
      else -> {
        // Reached for 29 and every other unlisted id, including negative ones.
        render(p0, p1) { Text(stringResource(MR.strings.action_global_search)) }
      }
    }
  }

  // Runs composable content with the composer and change flags this function was invoked with
  @Suppress("UNCHECKED_CAST")
  private fun render(composer: Any?, changed: Any?, content: @Composable () -> Unit): Unit {
    (content as (Composer, Int) -> Unit)(composer as Composer, changed as Int)
    // render always yields Unit, and that is what invoke returns for every id except 0. The cast
    // above treats the composable lambda as a function of composer and flags, so arguments that
    // are not a Composer and an Int throw ClassCastException.
    return Unit
  }
}
