/*
 * Runnable that closes the activity's OCR popup by setting its state to null, the same state that
 * branch 0 of ReaderActivityCallbacks sets when no popup is open.
 */
package eu.kanade.tachiyomi.ui.reader

/* Closes the OCR popup. */
class ReaderActivityClosePopup(
  private val receiver: ReaderActivity,
  private val index: Int
) : Runnable
{
  override fun run()
  {
    // Both branches close the popup, so index does not change the behavior.
    when(index) {
      0 -> {
        val readerActivity: ReaderActivity = receiver
        readerActivity.setOcrPopupState(null)
      }
      else -> {
        val readerActivity: ReaderActivity = receiver
        readerActivity.setOcrPopupState(null)
      }
    }
  }
}
