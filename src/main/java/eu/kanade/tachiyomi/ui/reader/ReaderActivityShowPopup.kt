/*
 * Runnable posted to the UI thread by ReaderActivityOcrTap. It combines the tapped text and
 * rectangle captured at construction with the current manga and chapter and the activity's WebView
 * and dictionary repository. The result becomes the OCR popup state, with the already started
 * Deferred as its lookup.
 */
package eu.kanade.tachiyomi.ui.reader

import android.webkit.WebView
import solvitia.DictionaryRepository
import solvitia.MediaInfo
import eu.kanade.tachiyomi.ui.reader.model.ReaderPage
import kotlinx.coroutines.Deferred

/* Builds the OCR popup state for the current manga and chapter and shows it. */
class ReaderActivityShowPopup(
  private val receiver: ReaderActivity,
  private val lookupString: String,
  private val fullText: String,
  private val charOffset: Int,
  private val left: Float,
  private val top: Float,
  private val width: Float,
  private val height: Float,
  private val isVertical: Boolean,
  private val sourcePage: ReaderPage?,
  private val deferred: Deferred<ByteArray?>,
  private val index: Int
) : Runnable
{
  override fun run()
  {
    val readerActivity: ReaderActivity = receiver
    // State is read when the runnable runs on the UI thread, not when it was posted.
    val state: ReaderViewModel.State = readerActivity.viewModel.state.value
    var mediaInfo: MediaInfo? = null
    // MediaInfo is only built when both manga and current chapter are set; otherwise the popup
    // gets null.
    if(state.manga != null && state.currentChapter != null) {
      // The !! reads the same state snapshot that was just checked, so both values are non-null
      // here.
      mediaInfo = MediaInfo(state.manga!!.title, state.currentChapter!!.chapter.name)
    }
    // Must run before the next line; ocrWebView is read with !! and would throw if it were still
    // null.
    readerActivity.ensureOcrResources()
    val webView: WebView = readerActivity.ocrWebView!!
    val repository: DictionaryRepository = readerActivity.dictionaryRepository
    val newState: ReaderActivity.OcrPopupState = ReaderActivity.OcrPopupState(lookupString, fullText, charOffset, webView, repository, left, top, width, height, isVertical, mediaInfo, sourcePage, deferred)
    readerActivity.setOcrPopupState(newState)
  }
}
