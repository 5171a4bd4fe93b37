/*
 * Lists the messages the view model sends to the page; the sealed type lets a when over commands
 * cover every case.
 */
package com.dorrotix.chimareader.ui.reader

/** What the reader asks of the page shown in the web view, through [ReaderJavascriptBridge]. */
sealed interface WebViewCommand {
    data object ClearSelection : WebViewCommand
    /**
     * Sent by nextPage and previousPage, which also count the turn for the statistics.
     */
    data object NextPage : WebViewCommand
    data object PreviousPage : WebViewCommand
    /** Scrolls to a fraction of the chapter, in [0, 1]. */
    data class ScrollTo(val progress: Double) : WebViewCommand
    /** How many characters from a selection's start a look-up takes. */
    data class SetScanLength(val length: Int) : WebViewCommand
    /** How far (in dp) a swipe at a chapter's end must go to turn the chapter. */
    data class SetSwipeDistance(val distance: Int) : WebViewCommand
    /** Replaces the reader's style sheet. */
    data class ApplyStyle(val css: String) : WebViewCommand
}
