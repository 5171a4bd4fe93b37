/*
 * Shows a book's chapter files in a WebView and drives them through a small page script.
 * loadChapter either loads a new file or scrolls the one already shown. When a page finishes,
 * SCRIPT is installed, the last style, scan length and swipe distance are applied again along with
 * any pending position, and then onPageLoaded runs. run turns each WebViewCommand into a call on
 * window.chima and remembers the values it sets, so they carry over to the next chapter. The
 * script reports progress, taps, chapter ends and look-ups back through the bridge.
 */
package com.dorrotix.chimareader.ui.reader

import android.annotation.SuppressLint
import android.content.Context
import android.webkit.WebView
import android.webkit.WebViewClient
import org.json.JSONObject

/**
 * The reader's page: shows one chapter file at a time, runs [WebViewCommand]s as script, and
 * gives the page's script [bridge] as `ChimaReader`.
 */
@SuppressLint("SetJavaScriptEnabled", "ViewConstructor")
class ReaderAndroidWebView(context: Context, bridge: ReaderJavascriptBridge) : WebView(context) {
    /**
     * Runs last in onPageFinished, once the script and the saved settings are in place.
     */
    var onPageLoaded: () -> Unit = ReaderScreenKtExternalSyntheticLambda12(1).action()

    /** The chapter file shown, and the reader's current style sheet. */
    var chapterUrl: String? = null
        private set
    var style: String = ""
        private set
    /**
     * These start at the script's own defaults and are kept so that each newly loaded chapter gets
     * the last values again.
     */
    private var scanLength = 16
    private var swipeDistance = 96
    /**
     * Set for a new chapter and used once when it finishes loading, since window.chima does not
     * exist before then.
     */
    private var pendingProgress: Double? = null

    init {
        settings.javaScriptEnabled = true
        settings.allowFileAccess = true
        // The bridge is visible to page scripts as the global ChimaReader.
        addJavascriptInterface(bridge, "ChimaReader")
        webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String) {
                // The script returns early if window.chima already exists, so running it again
                // does not add its listeners twice. It must run before the commands below, which
                // are skipped without it.
                evaluateJavascript(SCRIPT, null)
                run(WebViewCommand.ApplyStyle(style))
                run(WebViewCommand.SetScanLength(scanLength))
                run(WebViewCommand.SetSwipeDistance(swipeDistance))
                pendingProgress?.let { run(WebViewCommand.ScrollTo(it)) }
                // Cleared so that a later reload of the same page does not jump back to this
                // position.
                pendingProgress = null
                onPageLoaded()
            }
        }
    }

    /** Shows [url] at [progress] (a fraction of the chapter); an already shown chapter only scrolls. */
    fun loadChapter(url: String, progress: Double) {
        // The same URL only scrolls, keeping the page and its selection. For example,
        // loadChapter(a, 0.5) followed by loadChapter(a, 0.8) loads once and then scrolls to 0.8.
        if (url == chapterUrl) return run(WebViewCommand.ScrollTo(progress))
        chapterUrl = url
        pendingProgress = progress
        loadUrl(url)
    }

    fun run(command: WebViewCommand) {
        // Commands that set a value also store it in the matching field. ScrollTo passes a
        // fraction that the script multiplies by the scrollable extent, so 0.25 of a 4000 pixel
        // extent scrolls to 1000.
        val script = when (command) {
            WebViewCommand.ClearSelection -> "chima.clearSelection()"
            // chima.page moves by one screen, clamped to the extent. At either end it calls
            // chapterEnd or chapterStart on the bridge instead of moving.
            WebViewCommand.NextPage -> "chima.page(1)"
            WebViewCommand.PreviousPage -> "chima.page(-1)"
            is WebViewCommand.ScrollTo -> "chima.scrollTo(${command.progress})"
            is WebViewCommand.SetScanLength -> "chima.scanLength = ${command.length.also { scanLength = it }}"
            is WebViewCommand.SetSwipeDistance -> "chima.swipeDistance = ${command.distance.also { swipeDistance = it }}"
            is WebViewCommand.ApplyStyle -> "chima.style(${JSONObject.quote(command.css.also { style = it })})"
        }
        // The window.chima guard makes every command do nothing until the script is installed.
        // JSONObject.quote, above, turns the CSS into a JavaScript string literal.
        evaluateJavascript("window.chima && $script", null)
    }

    /**
     * SCRIPT reports progress as position divided by extent, and as 1 when nothing can scroll. In
     * vertical writing it scrolls through a negative scrollLeft. A touch that moves sideways less
     * than swipeDistance is ignored. A click with a selection sends the parent element's text as
     * the sentence, and the whole selection when the anchor is not a text node.
     */
    companion object {
        /** Gives the page a style sheet, such as the appearance sheet's. */
        fun setWebString(view: ReaderAndroidWebView, value: String): Any? = view.run(WebViewCommand.ApplyStyle(value))

        /**
         * These functions match the shapes of the view's callbacks, the look-up one taking the
         * same arguments as the bridge's look-up call, and each does nothing.
         */
        fun `$r8$lambda$Ap6_zXSaV7cfKq6VxXiJiXGQ7xs`(text: String, sentence: String, x: Float, y: Float, width: Float, height: Float): Any? = Unit
        fun ignorePageLoaded(): Any? = Unit
        fun `$r8$lambda$yeCxinVOlPadn3qQd5PKLjWsW5A`(): Any? = Unit
        fun `$r8$lambda$zoRDkmJbiNnyy16TXvmgH5Xns68`(): Any? = Unit
        fun `$r8$lambda$RM8Kud4ODDyArnbWYUkG2yNU28o`(): Any? = Unit
        fun `$r8$lambda$5g3zGe3sN_i6R_s5pu9tKA6Po_0`(value: String): Any? = Unit
        fun `$r8$lambda$J5A4hMptWVMC3gWVFc2T_jhqGfE`(value: String): Any? = Unit

        /**
         * The page side of the reader: style, paging and progress in both writing directions, a
         * swipe past a chapter's end turning the chapter, and look-ups of a selection (up to
         * scanLength characters from its start).
         */
        private const val SCRIPT = """(function () {
  if (window.chima) return;
  var sheet = document.createElement('style');
  (document.head || document.documentElement).appendChild(sheet);
  var root = document.scrollingElement || document.documentElement;
  function vertical() { return getComputedStyle(document.documentElement).writingMode.indexOf('vertical') === 0; }
  function extent() { return vertical() ? root.scrollWidth - root.clientWidth : root.scrollHeight - root.clientHeight; }
  function position() { return vertical() ? Math.abs(root.scrollLeft) : root.scrollTop; }
  function report() { var e = extent(); ChimaReader.progress(String(e > 0 ? position() / e : 1)); }
  function moveTo(p) { if (vertical()) root.scrollLeft = -p; else root.scrollTop = p; report(); }
  window.chima = {
    scanLength: 16,
    swipeDistance: 96,
    style: function (css) { sheet.textContent = css; },
    scrollTo: function (fraction) { moveTo(extent() * fraction); },
    page: function (dir) {
      var p = position(), e = extent(), step = vertical() ? root.clientWidth : root.clientHeight;
      if (dir > 0 && p >= e - 1) return ChimaReader.chapterEnd();
      if (dir < 0 && p <= 0) return ChimaReader.chapterStart();
      moveTo(Math.max(0, Math.min(e, p + dir * step)));
    },
    clearSelection: function () { window.getSelection().removeAllRanges(); }
  };
  document.addEventListener('scroll', report);
  var startX = 0;
  document.addEventListener('touchstart', function (e) { startX = e.touches[0].clientX; });
  document.addEventListener('touchend', function (e) {
    var dx = e.changedTouches[0].clientX - startX;
    if (Math.abs(dx) < chima.swipeDistance) return;
    var forward = vertical() ? dx > 0 : dx < 0;
    if (forward && position() >= extent() - 1) ChimaReader.chapterEnd();
    else if (!forward && position() <= 0) ChimaReader.chapterStart();
  });
  document.addEventListener('click', function () {
    var s = window.getSelection();
    if (!s || s.isCollapsed) return ChimaReader.tap();
    var node = s.anchorNode, r = s.getRangeAt(0).getBoundingClientRect();
    var text = node.nodeType === 3 ? node.data.substr(s.anchorOffset, chima.scanLength) : s.toString();
    var sentence = (node.parentElement || document.body).textContent;
    ChimaReader.lookup(text, sentence, r.left, r.top, r.width, r.height);
  });
})();"""
    }
}
