/*
 * Checks the reader itself under Robolectric: chapter navigation and resuming from the stored
 * bookmark, dictionary lookup from a page selection with its popup and HUD, and the error shown
 * when a book folder has no EPUB. Books come from writeTestEpub through the shelf. The page is
 * driven by calling the ReaderJavascriptBridge registered on the reader's WebView, not by running
 * page script. Chapter changes are observed as the last URL loaded into the WebView, and the
 * popup's contents as the HTML last loaded into its own WebView.
 */
package com.dorrotix.chimareader

import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.dorrotix.chimareader.data.BookMetadata
import com.dorrotix.chimareader.data.BookStorage
import com.dorrotix.chimareader.data.Bookmark
import com.dorrotix.chimareader.data.FileNames
import com.dorrotix.chimareader.ui.reader.NovelReaderActivity
import com.dorrotix.chimareader.ui.reader.ReaderAndroidWebView
import com.dorrotix.chimareader.ui.reader.ReaderJavascriptBridge
import android.os.Looper
import android.webkit.WebView
import eu.kanade.tachiyomi.ui.dictionary.DICTIONARY_BRIDGE
import eu.kanade.tachiyomi.ui.dictionary.DictionaryPageBridge
import eu.kanade.tachiyomi.ui.dictionary.importTestDictionary
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ReaderTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private val context = ApplicationProvider.getApplicationContext<Context>()

    /** Imports a three-chapter book and returns the intent the shelf starts the reader with. */
    private fun openFromShelf(): Intent =
        compose.importAndOpenFromShelf(writeTestEpub(File(context.cacheDir, "k.epub"), "urn:k", "Kokoro", "先生と私", "両親と私", "先生と遺書"), "Kokoro")

    /**
     * Collects every view of the given type in the tree under root, root first and then its
     * children depth-first; the tests use it for the reader's WebView, the popup's WebView and any
     * view keeping the screen on.
     */
    private fun <T : View> find(root: View, type: Class<T>): List<T> =
        listOfNotNull(type.takeIf { it.isInstance(root) }?.cast(root)) +
            if (root is ViewGroup) (0 until root.childCount).flatMap { find(root.getChildAt(it), type) } else emptyList()

    /**
     * Polls for 5 seconds for the first ReaderAndroidWebView in the window; !! holds because
     * waitUntil throws on timeout.
     */
    private fun webView(scenario: ActivityScenario<NovelReaderActivity>): ReaderAndroidWebView {
        var view: ReaderAndroidWebView? = null
        compose.waitUntil(5_000) {
            scenario.onActivity { view = find(it.window.decorView, ReaderAndroidWebView::class.java).firstOrNull() }
            view != null
        }
        return view!!
    }

    /**
     * A chapter change shows as the URL last loaded into the WebView ending with that chapter's
     * file, such as ch0.xhtml for the first chapter.
     */
    private fun waitForChapter(web: ReaderAndroidWebView, file: String) =
        compose.waitUntil(5_000) { shadowOf(web).lastLoadedUrl?.endsWith("/OEBPS/text/$file") == true }

    /**
     * Moves from the first chapter to the second, then to the third through the Chapters list, and
     * expects both the bookmark and a reopening to land on the third.
     */
    @Test
    fun readsChaptersAndResumesWhereItLeft() {
        val intent = openFromShelf()
        val bookDir = File(intent.getStringExtra(NovelReaderActivity.EXTRA_BOOK_DIR)!!)
        ActivityScenario.launch<NovelReaderActivity>(intent).use { scenario ->
            val web = webView(scenario)
            waitForChapter(web, "ch0.xhtml")
            // Some view in the window must keep the screen on while reading.
            scenario.onActivity { assertTrue(find(it.window.decorView, View::class.java).any { v -> v.keepScreenOn }) }

            compose.onNodeWithContentDescription("Next chapter").performClick()
            waitForChapter(web, "ch1.xhtml")

            compose.onNodeWithContentDescription("Chapters").performClick()
            // Chapter 3 in the list is the third spine item, file ch2.xhtml.
            compose.onNodeWithText("Chapter 3").performClick()
            waitForChapter(web, "ch2.xhtml")
        }
        val bookmark = BookStorage.readJson<Bookmark>(bookDir, FileNames.bookmark)!!
        // Index 2 is the third chapter; 8 equals the characters of the two chapters before it, 4 +
        // 4, with the third opened at its start.
        assertEquals(2, bookmark.chapterIndex)
        assertEquals(8, bookmark.characterCount)

        // Reopening with the same intent starts at the bookmarked chapter rather than the first.
        ActivityScenario.launch<NovelReaderActivity>(intent).use { waitForChapter(webView(it), "ch2.xhtml") }
    }

    @Test
    fun hudAndLookUpFollowThePage() {
        // The dictionary has two entries: 先生 read せんせい meaning teacher, and 私 read わたし meaning I;
        // me.
        importTestDictionary(context, "Test Dict", mapOf("term_bank_1.json" to """[["先生","せんせい","n","",1,["teacher"],1,""],["私","わたし","pn","",1,["I; me"],2,""]]"""))
        ActivityScenario.launch<NovelReaderActivity>(openFromShelf()).use { scenario ->
            val web = webView(scenario)
            // The bridge is the object the reader registered under the JavaScript name
            // ChimaReader; calling it stands in for the page script.
            val bridge = shadowOf(web).getJavascriptInterface("ChimaReader") as ReaderJavascriptBridge
            var popup: WebView? = null
            // page is the HTML last loaded into the popup WebView, empty while there is none;
            // popupFound looks for any WebView other than the reader's.
            val page = { popup?.let { shadowOf(it).lastLoadDataWithBaseURL?.data }.orEmpty() }
            val popupFound = {
                scenario.onActivity { popup = find(it.window.decorView, WebView::class.java).firstOrNull { view -> view !is ReaderAndroidWebView } }
                popup != null
            }

            // The selection is looked up in the imported dictionary; a word in the entries is looked up on top, and back returns.
            bridge.lookup("先生と私", "先生と私", 10f, 10f, 40f, 20f)
            compose.waitForIdle()
            compose.waitUntil(5_000) { popupFound() && "teacher" in page() }
            assertTrue("せんせい" in page())
            // Word audio is on, and no source has 先生.
            compose.onNodeWithText("▶ 先生").performClick()
            compose.waitUntil(5_000) { compose.onAllNodesWithText("No audio found for 先生").fetchSemanticsNodes().isNotEmpty() }
            (shadowOf(popup).getJavascriptInterface(DICTIONARY_BRIDGE) as DictionaryPageBridge).lookup("私")
            // Idling the main looper runs the work the bridge call posted.
            shadowOf(Looper.getMainLooper()).idle()
            compose.waitUntil(5_000) { "わたし" in page() }
            // The popup's back, after the HUD's.
            compose.onAllNodesWithContentDescription("Back").onLast().performClick()
            compose.waitForIdle()
            compose.waitUntil(5_000) { "teacher" in page() }

            // Closing the popup (its handle) clears the selection, which was kept while it was open.
            assertFalse(shadowOf(web).lastEvaluatedJavascript.orEmpty().contains("clearSelection"))
            // The selected text labels more than one unmerged node; the first one is clicked.
            compose.onAllNodesWithText("先生と私", useUnmergedTree = true)[0].performClick()
            compose.waitUntil(5_000) { shadowOf(web).lastEvaluatedJavascript?.contains("clearSelection") == true }
            // The activity's lookup state is null once the popup has closed.
            scenario.onActivity { assertEquals(null, it.lookup.value) }

            bridge.lookup("両親と私", "両親と私", 10f, 10f, 40f, 20f)
            compose.waitForIdle()
            // A selection with no entry still opens the popup, showing a no-results message.
            compose.waitUntil(5_000) { "No results for 両親と私" in page() }
            // A tap on the page closes it too.
            bridge.tap()
            compose.waitForIdle()
            scenario.onActivity { assertEquals(null, it.lookup.value) }

            // With no popup open, a tap toggles the HUD: the first hides the chapter title, the
            // second shows it again.
            bridge.tap()
            compose.waitUntil(5_000) { compose.onAllNodesWithText("Chapter 1").fetchSemanticsNodes().isEmpty() }
            bridge.tap()
            compose.onNodeWithText("Chapter 1").assertExists()
        }
    }

    @Test
    fun aFolderWithoutItsEpubCannotBeOpened() {
        // A book folder gets metadata naming a folder, but no EPUB is put in it, and the reader is
        // started directly with its path; it must show an error instead of opening.
        val dir = BookStorage.getBookDirectory(context, "empty")
        BookStorage.writeMetadata(dir, BookMetadata("empty", "Empty", folder = "empty"))
        val intent = Intent(context, NovelReaderActivity::class.java).putExtra(NovelReaderActivity.EXTRA_BOOK_DIR, dir.absolutePath)
        ActivityScenario.launch<NovelReaderActivity>(intent).use {
            compose.waitUntil(5_000) { compose.onAllNodesWithText("Could not open book").fetchSemanticsNodes().isNotEmpty() }
        }
    }
}
