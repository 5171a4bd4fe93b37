/*
 * Handles a chapter picked in the reader's chapter list dialog, with index choosing the action and
 * target holding what that action needs. Index 0 asks the view model to flip the chapter's
 * bookmark and rewrites the dialog's item list so the change shows at once. Any other index loads
 * the chapter through the view model and then calls target to close the dialog.
 */
package eu.kanade.tachiyomi.ui.reader

import androidx.compose.runtime.MutableState
import eu.kanade.tachiyomi.ui.reader.chapter.ReaderChapterItem
import exh.util.toImmutableList
import kotlinx.collections.immutable.ImmutableList
import tachiyomi.domain.chapter.model.Chapter

/* Chapter list dialog callbacks: index 0 toggles the bookmark of a chapter and updates the shown items,
   other indices load the chosen chapter and dismiss the dialog. */
class ReaderActivityChapterListActions(
  private val receiver: ReaderActivity,
  private val target: Any?,
  private val index: Int
) : Function1<Chapter, Unit>
{
  override fun invoke(chapter: Chapter)
  {
    val readerActivity: ReaderActivity = receiver
    val viewModel: ReaderViewModel = readerActivity.viewModel
    when(index) {
      0 -> {
        // The new bookmark value is the inverse of the chapter as passed in, not as currently
        // stored.
        val targetBookmarked: Boolean = !chapter.bookmark
        val chapterId: Long = chapter.id
        // toggleBookmark writes in the background, so the dialog list below is patched here rather
        // than reread from the view model.
        viewModel.toggleBookmark(chapterId, targetBookmarked)
        // In this branch target must be the dialog's MutableState list. In the other branch it
        // must be a Function0.
        @Suppress("UNCHECKED_CAST")
        val resultHolder: MutableState<ImmutableList<ReaderChapterItem>> = target as MutableState<ImmutableList<ReaderChapterItem>>
        val items: ImmutableList<ReaderChapterItem> = resultHolder.value
        val mapped: ArrayList<ReaderChapterItem> = ArrayList<ReaderChapterItem>(items.size)
        // The shown list is patched locally, so the dialog reflects the toggle at once. Size and
        // order are kept, and every item with a matching id is replaced.
        for(item in items) {
          var updated: ReaderChapterItem = item
          if(updated.chapter.id == chapter.id) {
            // The updated item takes the passed chapter with the new flag, so its other fields
            // come from the caller, not from the listed item.
            val newChapter: Chapter = chapter.copy(bookmark = targetBookmarked)
            updated = ReaderChapterItem(newChapter, updated.manga, updated.isCurrent, updated.dateFormat)
          }
          mapped.add(updated)
        }
        // A new list instance is assigned so that readers of the state see the change.
        resultHolder.value = mapped.toImmutableList()
      }
      else -> {
        // The chapter load is requested before the dialog is dismissed.
        viewModel.loadNewChapterFromDialog(chapter)
        (target as Function0<*>).invoke()
      }
    }
  }
}
