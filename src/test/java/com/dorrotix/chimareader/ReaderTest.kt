package com.dorrotix.chimareader

import android.app.Application
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.dorrotix.chimareader.data.BookImporter
import com.dorrotix.chimareader.data.BookMetadata
import com.dorrotix.chimareader.data.BookStorage
import com.dorrotix.chimareader.data.Bookmark
import com.dorrotix.chimareader.data.FileNames
import com.dorrotix.chimareader.ui.reader.NovelReaderActivity
import com.dorrotix.chimareader.ui.reader.ReaderAndroidWebView
import com.dorrotix.chimareader.ui.reader.ReaderJavascriptBridge
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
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
    private fun openFromShelf(): Intent {
        val epub = writeTestEpub(File(context.cacheDir, "k.epub"), "urn:k", "Kokoro", "先生と私", "両親と私", "先生と遺書")
        runBlocking { BookImporter.importEpub(context, Uri.fromFile(epub)) }
        ActivityScenario.launch(MainActivity::class.java).use {
            compose.onNodeWithText("Kokoro", useUnmergedTree = true).performClick()
        }
        return shadowOf(context as Application).nextStartedActivity
    }

    private fun <T : View> find(root: View, type: Class<T>): List<T> =
        listOfNotNull(type.takeIf { it.isInstance(root) }?.cast(root)) +
            if (root is ViewGroup) (0 until root.childCount).flatMap { find(root.getChildAt(it), type) } else emptyList()

    private fun webView(scenario: ActivityScenario<NovelReaderActivity>): ReaderAndroidWebView {
        var view: ReaderAndroidWebView? = null
        compose.waitUntil(5_000) {
            scenario.onActivity { view = find(it.window.decorView, ReaderAndroidWebView::class.java).firstOrNull() }
            view != null
        }
        return view!!
    }

    private fun waitForChapter(web: ReaderAndroidWebView, file: String) =
        compose.waitUntil(5_000) { shadowOf(web).lastLoadedUrl?.endsWith("/OEBPS/text/$file") == true }

    @Test
    fun readsChaptersAndResumesWhereItLeft() {
        val intent = openFromShelf()
        val bookDir = File(intent.getStringExtra(NovelReaderActivity.EXTRA_BOOK_DIR)!!)
        ActivityScenario.launch<NovelReaderActivity>(intent).use { scenario ->
            val web = webView(scenario)
            waitForChapter(web, "ch0.xhtml")
            scenario.onActivity { assertTrue(find(it.window.decorView, View::class.java).any { v -> v.keepScreenOn }) }

            compose.onNodeWithContentDescription("Next chapter").performClick()
            waitForChapter(web, "ch1.xhtml")

            compose.onNodeWithContentDescription("Chapters").performClick()
            compose.onNodeWithText("Chapter 3").performClick()
            waitForChapter(web, "ch2.xhtml")
        }
        val bookmark = BookStorage.readJson<Bookmark>(bookDir, FileNames.bookmark)!!
        assertEquals(2, bookmark.chapterIndex)
        assertEquals(8, bookmark.characterCount)

        ActivityScenario.launch<NovelReaderActivity>(intent).use { waitForChapter(webView(it), "ch2.xhtml") }
    }

    @Test
    fun hudAndLookUpFollowThePage() {
        ActivityScenario.launch<NovelReaderActivity>(openFromShelf()).use { scenario ->
            val web = webView(scenario)
            val bridge = shadowOf(web).getJavascriptInterface("ChimaReader") as ReaderJavascriptBridge

            bridge.lookup("先生", "先生と私", 10f, 10f, 40f, 20f)
            compose.onNodeWithText("先生と私").assertExists()
            compose.onNodeWithText("Close").performClick()
            compose.waitForIdle()
            compose.waitUntil(5_000) { shadowOf(web).lastEvaluatedJavascript?.contains("clearSelection") == true }

            bridge.tap()
            compose.waitUntil(5_000) { compose.onAllNodesWithText("Chapter 1").fetchSemanticsNodes().isEmpty() }
            bridge.tap()
            compose.onNodeWithText("Chapter 1").assertExists()
        }
    }

    @Test
    fun aFolderWithoutItsEpubCannotBeOpened() {
        val dir = BookStorage.getBookDirectory(context, "empty")
        BookStorage.writeMetadata(dir, BookMetadata("empty", "Empty", folder = "empty"))
        val intent = Intent(context, NovelReaderActivity::class.java).putExtra(NovelReaderActivity.EXTRA_BOOK_DIR, dir.absolutePath)
        ActivityScenario.launch<NovelReaderActivity>(intent).use {
            compose.waitUntil(5_000) { compose.onAllNodesWithText("Could not open book").fetchSemanticsNodes().isNotEmpty() }
        }
    }
}
