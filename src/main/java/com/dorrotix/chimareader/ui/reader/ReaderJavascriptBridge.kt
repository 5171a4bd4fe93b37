/*
 * Carries commands both ways between the reader and its page. send buffers WebViewCommand values
 * in an unbounded channel that the screen drains through commands. The page's calls land on the
 * annotated methods, which only forward to the replaceable on* handlers.
 */
package com.dorrotix.chimareader.ui.reader

import android.webkit.JavascriptInterface
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow

/**
 * The two-way link between the reader and its page: [send] queues commands that the web view
 * runs, and the page's script calls the @JavascriptInterface methods (as `ChimaReader.*`).
 */
class ReaderJavascriptBridge {
    /**
     * With unlimited capacity, trySend never has to wait. Commands sent before anyone collects are
     * kept until collection starts, and receiveAsFlow hands each one to a single collector.
     */
    private val queue = Channel<WebViewCommand>(Channel.UNLIMITED)
    val commands: Flow<WebViewCommand> = queue.receiveAsFlow()

    /**
     * The handlers are vars so the screen can swap in its current callbacks after each
     * recomposition. These defaults stand until then.
     */
    var onLookup: (String, String, Float, Float, Float, Float) -> Unit = ReaderScreenKtExternalSyntheticLambda10(2).lookup()
    var onProgress: (String) -> Any? = ReaderScreenLambda8(3)
    var onTap: () -> Unit = ReaderScreenKtExternalSyntheticLambda12(0).action()
    var onChapterEnd: () -> Unit = ReaderScreenKtExternalSyntheticLambda12(5).action()
    var onChapterStart: () -> Unit = ReaderScreenKtExternalSyntheticLambda12(6).action()

    fun send(command: WebViewCommand) {
        queue.trySend(command)
    }

    /** A selection to look up: its text, the sentence around it, and its box on screen. */
    @JavascriptInterface
    fun lookup(text: String, sentence: String, x: Float, y: Float, width: Float, height: Float) {
        onLookup(text, sentence, x, y, width, height)
    }

    /** The fraction of the chapter read, as a decimal string. */
    @JavascriptInterface
    fun progress(value: String) {
        onProgress(value)
    }

    /**
     * Calls from the page arrive on the web view's own background thread, not the main thread, so
     * each handler runs there.
     */
    @JavascriptInterface
    fun tap() {
        onTap()
    }

    /** Paging went past the chapter's last page. */
    @JavascriptInterface
    fun chapterEnd() {
        onChapterEnd()
    }

    /** Paging went back past the chapter's first page. */
    @JavascriptInterface
    fun chapterStart() {
        onChapterStart()
    }

    companion object {
        fun ignorePageLookup(text: String, sentence: String, x: Float, y: Float, width: Float, height: Float): Any? = Unit

        fun ignoreProgress(value: String): Any? = Unit
    }
}
