/*
 * Receives an OCR tap's lookup text, full text, character offset, rectangle, orientation and page.
 * It starts the dictionary lookup through preDeferLookup on the calling thread. It then posts
 * ReaderActivityShowPopup to the UI thread with those values and the Deferred, so the popup is
 * built around a lookup that is already under way.
 */
package eu.kanade.tachiyomi.ui.reader

import solvitia.MediaInfo
import eu.kanade.tachiyomi.ui.reader.model.ReaderPage
import kotlinx.coroutines.Deferred

/* Starts the dictionary lookup early, then opens the OCR popup on the UI thread. */
class ReaderActivityOcrTap(
  private val receiver: ReaderActivity,
  private val index: Int
) : Function10<String, String, Int, Float, Float, Float, Float, Boolean, MediaInfo?, ReaderPage?, Unit>
{
  /**
   * p9 is ignored; ReaderActivityShowPopup rebuilds MediaInfo from the viewer state when it runs.
   */
  override fun invoke(
    p1: String,
    p2: String,
    p3: Int,
    p4: Float,
    p5: Float,
    p6: Float,
    p7: Float,
    p8: Boolean,
    p9: MediaInfo?,
    p10: ReaderPage?
  ): Unit {
    val lookupString: String = p1
    val fullText: String = p2
    val charOffset: Int = p3
    val left: Float = p4
    val top: Float = p5
    val width: Float = p6
    val height: Float = p7
    val isVertical: Boolean = p8
    val sourcePage: ReaderPage? = p10
    val readerActivity: ReaderActivity = receiver
    // The lookup starts here, before posting to the UI thread, so it is already running while the
    // popup is built.
    val deferred: Deferred<ByteArray?> = readerActivity.preDeferLookup(lookupString)
    // Index 0 is passed on as 0 and every other index as 1.
    readerActivity.runOnUiThread(ReaderActivityShowPopup(readerActivity, lookupString, fullText, charOffset, left, top, width, height, isVertical, sourcePage, deferred, if(index == 0) 0 else 1))
  }
}
