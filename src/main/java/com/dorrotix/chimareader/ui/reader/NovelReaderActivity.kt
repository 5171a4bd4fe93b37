/*
 * Opens one stored book in the reader and handles its dictionary look-ups. onCreate reads the book
 * folder from the intent, stamps the book's last access time and writes the metadata back. It then
 * sets the Compose content using the interface theme chosen in settings. A look-up from the page
 * stores a Lookup in the lookup state. While that state is non-null, the reader is told a popup is
 * active, and the popup content draws OcrLookupPopup at the selection. One WebView and one
 * DictionaryRepository serve the activity's whole life. Dismissing the popup sets the state back
 * to null.
 */
package com.dorrotix.chimareader.ui.reader

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import android.webkit.WebView
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.platform.LocalDensity
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import com.dorrotix.chimareader.data.BookStorage
import com.dorrotix.chimareader.data.Theme
import com.dorrotix.chimareader.data.novelReaderSettings
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import com.dorrotix.chimareader.ui.library.composeWith
import com.dorrotix.chimareader.ui.theme.ChimaReaderTheme
import eu.kanade.tachiyomi.ui.dictionary.DICTIONARY_BASE_URL
import eu.kanade.tachiyomi.ui.dictionary.getDictionaryBootstrapHtml
import eu.kanade.tachiyomi.ui.reader.viewer.OcrLookupPopup
import solvitia.DictionaryRepository
import java.io.File

/**
 * Hosts the reader for one book folder, passed as [EXTRA_BOOK_DIR]. Opening a book makes it the
 * last opened on the shelf. A look-up from the page shows the dictionaries' entries in the manga
 * reader's look-up popup, beside the selection.
 */
class NovelReaderActivity : ComponentActivity() {
    /** The text being looked up, the sentence around it, and the selection's box on the page in CSS pixels. */
    data class Lookup(val text: String, val sentence: String, val x: Float, val y: Float, val width: Float, val height: Float)

    /**
     * This is Compose state, so setting or clearing it redraws both the reader's isPopupActive
     * value and the popup content.
     */
    val lookup = mutableStateOf<Lookup?>(null)
    /**
     * One repository for the activity, handed to every popup.
     */
    val dictionaryRepository = DictionaryRepository()

    /** The web view the popup shows the entries in, made at the first look-up. */
    val lookupWebView: WebView by lazy {
        /**
         * Built on first use and then kept, so later look-ups reuse the loaded page instead of
         * loading the bootstrap HTML again.
         */
        WebView(this).apply {
            settings.javaScriptEnabled = true
            // The base URL gives the bootstrap page an origin against which its relative
            // references resolve.
            loadDataWithBaseURL(DICTIONARY_BASE_URL, getDictionaryBootstrapHtml(this@NovelReaderActivity), "text/html", "utf-8", null)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        // With no book folder in the intent, or no readable metadata in it, the activity finishes
        // without showing anything.
        val bookDir = File(intent.getStringExtra(EXTRA_BOOK_DIR) ?: return finish())
        val book = (BookStorage.readMetadata(bookDir) ?: return finish()).copy(lastAccess = System.currentTimeMillis())
        // Written before the content is set, so the shelf's next load sees this book as just
        // opened.
        BookStorage.writeMetadata(bookDir, book)
        @Suppress("UNCHECKED_CAST")
        val popup = AppearanceSheetScopedContent(this, 1) as @Composable ColumnScope.() -> Unit
        setContent {
            // The theme follows the system until the setting arrives.
            val uiTheme by novelReaderSettings.uiTheme.collectAsState(Theme.SYSTEM)
            val dark = when (uiTheme) {
                Theme.DARK -> true
                Theme.SYSTEM -> isSystemInDarkTheme()
                // Sepia is drawn on the light scheme.
                Theme.LIGHT, Theme.SEPIA -> false
            }
            ChimaReaderTheme(darkTheme = dark) {
                ReaderScreen(
                    book,
                    onBack = ::finish,
                    onShowHudChanged = ::showSystemBars,
                    onLookup = ReaderScreenKtExternalSyntheticLambda31(this, 1).lookup(),
                    onPopupDismissed = { lookup.value = null },
                    isPopupActive = lookup.value != null,
                    content = popup,
                )
            }
        }
    }

    /** The system bars show with the HUD and hide with it. */
    private fun showSystemBars(show: Boolean) {
        val controller = WindowCompat.getInsetsController(window, window.decorView)
        // While the bars are hidden, an edge swipe shows them briefly and they hide again.
        controller.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
        if (show) controller.show(WindowInsetsCompat.Type.systemBars()) else controller.hide(WindowInsetsCompat.Type.systemBars())
    }

    companion object {
        const val EXTRA_BOOK_DIR = "book_dir"

        fun launch(context: Context, bookDir: File) {
            // FLAG_ACTIVITY_NEW_TASK lets this start from a context that is not an activity. The
            // folder is passed as an absolute path.
            context.startActivity(
                Intent(context, NovelReaderActivity::class.java)
                    .putExtra(EXTRA_BOOK_DIR, bookDir.absolutePath)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
            )
        }

        /** The reader's look-up callback: opens the popup for the selected text. */
        fun `$r8$lambda$Qu50slu02XEkTMiTSUa1oJ_ckQ4`(
            activity: NovelReaderActivity, text: String, sentence: String, x: Float, y: Float, width: Float, height: Float,
        ): Any? {
            // A new selection replaces any open Lookup, and the popup redraws for it.
            activity.lookup.value = Lookup(text, sentence, x, y, width, height)
            return Unit
        }

        /**
         * The look-up popup drawn over the reader while a look-up is open: the entries for the text,
         * with nested look-ups and back. The page's CSS pixels are dp; the popup places itself in pixels.
         */
        fun lambdaColumnContent(activity: NovelReaderActivity, scope: ColumnScope, composer: Composer, changed: Int): Any? =
            composeWith(composer, changed) {
                // Draws nothing while no look-up is open.
                val current = activity.lookup.value ?: return@composeWith
                // Defaults to vertical writing until the setting arrives, so until then the popup
                // does not prefer the right side.
                val vertical by activity.novelReaderSettings.verticalWriting.collectAsState(true)
                val density = LocalDensity.current.density
                // Keyed on the Lookup, so each new look-up starts the popup with fresh state
                // instead of carrying over the last one's.
                key(current) {
                    // indexOf gives -1 when the text is not in the sentence, and coerceAtLeast
                    // turns that into 0. The anchor box is scaled from dp to pixels; for example,
                    // x = 100 at density 2.5 gives 250.
                    OcrLookupPopup(
                        lookupString = current.text,
                        fullText = current.sentence,
                        index = current.sentence.indexOf(current.text).coerceAtLeast(0),
                        onDismiss = { activity.lookup.value = null },
                        webView = activity.lookupWebView,
                        repository = activity.dictionaryRepository,
                        anchorX = current.x * density,
                        anchorY = current.y * density,
                        anchorWidth = current.width * density,
                        anchorHeight = current.height * density,
                        preferRight = !vertical,
                        info = null,
                        onClose = null,
                        onRequestScreenshot = null,
                        pendingLookup = null,
                        usePopup = false,
                        onMatchedLength = null,
                    )
                }
            }
    }
}
