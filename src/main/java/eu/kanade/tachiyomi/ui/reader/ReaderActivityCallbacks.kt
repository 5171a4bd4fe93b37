/*
 * Dispatches one of several reader callbacks through a single Function1 class: index, fixed at
 * construction, picks the branch, and other is the receiver, a ReaderActivity for indices 0 to 4
 * and a SaveImageNotifier for any other. Branch 0 finds the attached page view with an active OCR
 * block and refines that block with the given Int. It then rebuilds the OCR popup state at the new
 * rectangle, keeping the popup's text and lookup. Branches 2 and 3 share menuToggleToast, so only
 * the latest reading mode toast is visible. Branch 4 seeks, and the fallthrough colors a save
 * notification.
 */
package eu.kanade.tachiyomi.ui.reader

import android.graphics.RectF
import android.webkit.WebView
import android.widget.Toast
import androidx.core.app.NotificationCompat
import solvitia.DictionaryRepository
import solvitia.MediaInfo
import dev.icerock.moko.resources.StringResource
import eu.kanade.tachiyomi.ui.reader.model.ReaderPage
import eu.kanade.tachiyomi.ui.reader.viewer.ReaderPageImageView
import eu.kanade.tachiyomi.ui.reader.viewer.Viewer
import eu.kanade.tachiyomi.ui.reader.viewer.pager.PagerPageHolder
import eu.kanade.tachiyomi.ui.reader.viewer.pager.PagerViewer
import eu.kanade.tachiyomi.ui.reader.viewer.webtoon.WebtoonPageHolder
import eu.kanade.tachiyomi.ui.reader.viewer.webtoon.WebtoonViewer
import eu.kanade.tachiyomi.util.system.toast
import kotlinx.coroutines.Deferred
import tachiyomi.i18n.kmk.KMR

/* Reader callbacks selected by [index]:
   0: refine the active OCR block and move the OCR popup to it
   1: toast that writing to external storage was allowed
   2: show the reading mode toast unless the reading mode is shown anyway
   3: show the reading mode toast
   4: seek to a page index
   default: set the notification color of a SaveImageNotifier */
class ReaderActivityCallbacks(
  private val other: Any,
  private val index: Int
) : Function1<Any, Unit>
{
  /**
   * value's type depends on index, and each cast throws ClassCastException if a caller passes the
   * wrong type. Branches 0 to 4 return, so only other indices reach the notification code at the
   * end.
   */
  override fun invoke(value: Any): Unit
  {
    when(index) {
      0 -> {
        val intValue: Int = value as Int
        val readerActivity: ReaderActivity = other as ReaderActivity
        // Yields the refined rectangle of the first attached page holder that has an active OCR
        // block. It is null if no holder has one or the viewer is neither webtoon nor pager.
        val refined: RectF? = run {
          // The viewer is read from the view model's state at call time; a null viewer takes the
          // last branch and yields null.
          val viewer: Viewer? = readerActivity.viewModel.state.value.viewer
          if(viewer is WebtoonViewer) {
            // Only views currently attached to the RecyclerView are searched, so pages scrolled
            // out of view are never refined.
            val childCount: Int = viewer.recycler.childCount
            var i: Int = 0
            while(i < childCount) {
              val recycler = viewer.recycler
              // Attached children that are not WebtoonPageHolder are skipped.
              val webtoonPageHolder: WebtoonPageHolder? = recycler.getChildViewHolder(recycler.getChildAt(i)) as? WebtoonPageHolder
              if(webtoonPageHolder != null) {
                val webtoonFrame: ReaderPageImageView = webtoonPageHolder.frame
                if(webtoonFrame.activeOcrBlock != null) {
                  // If refinement returns null, run yields null and the search does not go on to
                  // later holders, so the popup stays as it was.
                  val blockRect: RectF? = webtoonFrame.refineActiveOcrBlock(intValue)
                  // Stops at the first holder with an active block, so only that one is refined.
                  return@run blockRect
                }
              }
              ++i
            }
            return@run null
          }
          else
          if(viewer is PagerViewer) {
            val childCount: Int = viewer.pager.childCount
            var i: Int = 0
            while(i < childCount) {
              // In the pager the children are the holders themselves, so they are cast directly
              // instead of going through getChildViewHolder.
              val pagerPageHolder: PagerPageHolder? = (viewer.pager.getChildAt(i) as? PagerPageHolder)
              if(pagerPageHolder != null) {
                if(pagerPageHolder.activeOcrBlock != null) {
                  val blockRect: RectF? = pagerPageHolder.refineActiveOcrBlock(intValue)
                  return@run blockRect
                }
              }
              ++i
            }
            return@run null
          }
          else
          {
            return@run null
          }
        }
        // When nothing was refined, the popup state is left untouched.
        if(refined != null) {
          // The popup state is read after refinement and only copied, so an open popup keeps its
          // WebView and repository.
          val ocrPopupState: ReaderActivity.OcrPopupState? = readerActivity.ocrPopupState
          var refinedState: ReaderActivity.OcrPopupState? = null
          // If no popup is open, refinedState stays null and the popup remains closed.
          if(ocrPopupState != null) {
            val left: Float = refined.left
            val top: Float = refined.top
            val width: Float = refined.width()
            val height: Float = refined.height()
            val lookupString: String = ocrPopupState.lookupString
            val fullText: String = ocrPopupState.fullText
            val webView: WebView = ocrPopupState.webView
            val repository: DictionaryRepository = ocrPopupState.repository
            val deferredLookup: Deferred<ByteArray?>? = ocrPopupState.deferredLookup
            val mediaInfo: MediaInfo? = ocrPopupState.mediaInfo
            val sourcePage: ReaderPage? = ocrPopupState.sourcePage
            val charOffset: Int = ocrPopupState.charOffset
            val isVertical: Boolean = ocrPopupState.isVertical
            // Only position and size come from the refined rectangle. The text, offset,
            // orientation and pending deferredLookup are carried over, so the popup moves without
            // a new lookup.
            refinedState = ReaderActivity.OcrPopupState(lookupString, fullText, charOffset, webView, repository, left, top, width, height, isVertical, mediaInfo, sourcePage, deferredLookup)
          }
          readerActivity.setOcrPopupState(refinedState)
        }
        return
      }
      1 -> {
        // Only the type is checked; the Boolean's value is not read, so the toast appears either
        // way.
        value as Boolean
        (other as ReaderActivity).toast(KMR.strings.permission_writing_external_storage_succeed)
        return
      }
      2 -> {
        val message: StringResource = value as StringResource
        val readerActivity: ReaderActivity = other as ReaderActivity
        val menuToggleToast: Toast? = readerActivity.menuToggleToast
        // Cancels the previous toast so repeated toggles replace it instead of queueing behind it.
        if(menuToggleToast != null) {
          menuToggleToast.cancel()
        }
        // Read by key with a default of true, so the toast only appears once the user has turned
        // this setting off.
        val showReadingMode: Boolean = readerActivity.readerPreferences.preferenceStore.getBoolean("pref_show_reading_mode", true).get()
        if(!showReadingMode) {
          readerActivity.menuToggleToast = readerActivity.toast(message)
        }
        return
      }
      3 -> {
        val message: StringResource = value as StringResource
        val readerActivity: ReaderActivity = other as ReaderActivity
        val menuToggleToast: Toast? = readerActivity.menuToggleToast
        if(menuToggleToast != null) {
          menuToggleToast.cancel()
        }
        // This branch is the same as index 2 without the preference check, so the toast always
        // shows; it is stored so the next toggle can cancel it.
        readerActivity.menuToggleToast = readerActivity.toast(message)
        return
      }
      4 -> {
        // The number goes to moveToPageIndex unchanged, so it must already be a page index.
        val number: Int = value as Int
        val readerActivity: ReaderActivity = other as ReaderActivity
        // Set before the move so the flag is already true while moveToPageIndex runs.
        readerActivity.isScrollingThroughPages = true
        readerActivity.moveToPageIndex(number)
        return
      }
    }
    val builder: NotificationCompat.Builder = value as NotificationCompat.Builder
    // The color is resolved through the notifier's context on each call, and the cast of other
    // throws if it is not a SaveImageNotifier.
    val colorId: Int = (other as SaveImageNotifier).context.getColor(app.solvitia.R.color.ic_launcher)
    // Sets the builder's accent color to the launcher icon color.
    builder.setColor(colorId)
    return
  }
}
