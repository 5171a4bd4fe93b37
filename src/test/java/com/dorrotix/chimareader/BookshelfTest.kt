/*
 * Checks the bookshelf end to end under Robolectric. It covers importing EPUBs through the system
 * file picker, their order, opening the reader, deleting, rejecting a non-EPUB, relinking a book
 * whose file is missing, the sync action and the permissions menu. Most tests launch the main
 * Activity and answer its picker requests through pick. They then read book folders back through
 * BookStorage, to confirm that what the screen shows matches what was stored.
 */
package com.dorrotix.chimareader

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.dorrotix.chimareader.data.BookImporter
import com.dorrotix.chimareader.data.BookInfo
import com.dorrotix.chimareader.data.BookMetadata
import com.dorrotix.chimareader.data.BookStorage
import com.dorrotix.chimareader.data.FileNames
import com.dorrotix.chimareader.ui.reader.NovelReaderActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import com.dorrotix.chimareader.ui.library.BookshelfScreen
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class BookshelfTest {
    /**
     * An empty rule, because each test launches its own Activity that sets the content.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    private val context = ApplicationProvider.getApplicationContext<Context>()

    /**
     * Builds a test EPUB through writeTestEpub at cacheDir/name and returns a file Uri to it.
     */
    private fun epub(name: String, id: String, title: String, vararg chapters: String): Uri =
        Uri.fromFile(writeTestEpub(File(context.cacheDir, name), id, title, *chapters))

    /** Answers the picker that the last click opened with [uri]. */
    private fun pick(scenario: ActivityScenario<MainActivity>, uri: Uri) {
        // Lets the click's launch happen before the started request is read.
        compose.waitForIdle()
        scenario.onActivity { activity ->
            val shadow = shadowOf(activity)
            // A null here, meaning the click opened nothing for a result, fails the test.
            val request = shadow.nextStartedActivityForResult
            assertEquals(Intent.ACTION_GET_CONTENT, request.intent.action)
            // Delivers the Uri as a successful result, as the picker would.
            shadow.receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(uri))
        }
    }

    /**
     * Waits up to five seconds for any node whose text equals text exactly.
     */
    private fun waitForText(text: String) =
        compose.waitUntil(5_000) { compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    @Test
    fun importOpenAndDeleteBooks() {
        // Two imports in turn, each waiting for its title to show before the next click.
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            compose.onNodeWithContentDescription("Import EPUB").performClick()
            pick(scenario, epub("a.epub", "urn:a", "Kokoro", "先生と私", "両親と私"))
            waitForText("Kokoro")
            Thread.sleep(5)
            compose.onNodeWithContentDescription("Import EPUB").performClick()
            pick(scenario, epub("b.epub", "urn:b", "Botchan", "親譲りの無鉄砲"))
            waitForText("Botchan")

            // The last imported (last opened) comes first.
            val places = listOf("Botchan", "Kokoro").map { compose.onNodeWithText(it).fetchSemanticsNode().boundsInRoot }
            // Botchan must come first in reading order: higher up, or on the same row and further
            // left, so the check holds for both a list and a grid.
            assertTrue(places[0].top < places[1].top || places[0].top == places[1].top && places[0].left < places[1].left)

            // The book is found by id; single fails if the import made zero entries or two.
            val kokoro = BookStorage.listBooks(context).single { it.id == "urn:a" }
            val info = BookStorage.readJson<BookInfo>(BookStorage.getBookDirectory(context, kokoro.folder!!), FileNames.bookinfo)!!
            // 8 matches the 4 + 4 characters of the two chapter texts.
            assertEquals(8, info.characterCount)

            // The unmerged tree finds the title's Text itself, even when a parent merges its
            // semantics.
            compose.onNodeWithText("Kokoro", useUnmergedTree = true).performClick()
            // The Application's shadow yields the intent of the next started activity.
            val started = shadowOf(context as Application).nextStartedActivity
            assertEquals(NovelReaderActivity::class.java.name, started.component?.className)
            // The reader is given the book's folder path.
            assertEquals(
                BookStorage.getBookDirectory(context, kokoro.folder!!).absolutePath,
                started.getStringExtra(NovelReaderActivity.EXTRA_BOOK_DIR),
            )

            // Botchan's folder is looked up before the delete, while its metadata still exists.
            val botchanDir = BookStorage.getBookDirectory(context, BookStorage.listBooks(context).single { it.id == "urn:b" }.folder!!)
            // Index 0 is Botchan's delete button, since Botchan is listed first; the next click
            // confirms in the dialog.
            compose.onAllNodesWithContentDescription("Delete")[0].performClick()
            compose.onNodeWithText("Delete").performClick()
            // The delete is done once Botchan's text is gone. Its folder must then be removed from
            // disk, and Kokoro must remain.
            compose.waitUntil(5_000) { compose.onAllNodesWithText("Botchan").fetchSemanticsNodes().isEmpty() }
            assertFalse(botchanDir.exists())
            compose.onNodeWithText("Kokoro").assertExists()
        }
    }

    @Test
    fun aFileThatIsNotAnEpubShowsTheError() {
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            val notEpub = File(context.cacheDir, "notes.txt").apply { writeText("just text") }
            compose.onNodeWithContentDescription("Import EPUB").performClick()
            // A plain text file goes through the same picker path as an EPUB.
            pick(scenario, Uri.fromFile(notEpub))
            // The importer's error message must appear, and the shelf must stay empty.
            waitForText(BookImporter.NOT_AN_EPUB)
            compose.onNodeWithText("No books yet").assertExists()
        }
    }

    @Test
    fun aGhostBookAsksForItsFileAndIsRelinked() {
        // Only metadata is written, before launch, so the shelf starts with a book that has no
        // content.
        val dir = BookStorage.getBookDirectory(context, "ghost")
        BookStorage.writeMetadata(dir, BookMetadata("urn:g", "Sanshiro", folder = "ghost"))
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            compose.onNodeWithText("EPUB missing, tap to re-supply").assertExists()
            // Tapping the title opens the picker rather than the reader.
            compose.onNodeWithText("Sanshiro", useUnmergedTree = true).performClick()
            // The supplied EPUB carries the same id, urn:g, as the ghost's metadata.
            pick(scenario, epub("g.epub", "urn:g", "Sanshiro", "熊本"))
            // Relinking fills the existing folder: the prompt goes away, the title shows once
            // rather than twice, and the ghost folder now has content.
            compose.waitUntil(5_000) { compose.onAllNodes(hasText("EPUB missing, tap to re-supply")).fetchSemanticsNodes().isEmpty() }
            compose.onAllNodesWithText("Sanshiro").assertCountEquals(1)
            assertTrue(BookStorage.hasContent(dir))
        }
    }

    @Test
    fun syncRunsTheGivenRequest() {
        var synced = false
        // A bare ComponentActivity hosts BookshelfScreen on its own, so that onSyncRequest can be
        // replaced by the lambda below.
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent {
            // The lambda records the call, adds a folder r holding only metadata, and returns
            // true.
            BookshelfScreen(onSyncRequest = {
                synced = true
                BookStorage.writeMetadata(BookStorage.getBookDirectory(context, "r"), BookMetadata("r", "Kusamakura"))
                true
            })
        }
        compose.onNodeWithContentDescription("Sync").performClick()
        // The new title appearing shows that the shelf read storage again after the request.
        waitForText("Kusamakura")
        assertTrue(synced)
    }

    @Test
    fun permissionsAreRequestedFromTheMenu() {
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            compose.onNodeWithContentDescription("Permissions").performClick()
            // Tapping Notifications in the Permissions menu must start a permission request.
            compose.onNodeWithText("Notifications").performClick()
            compose.waitForIdle()
            // Robolectric records requestPermissions as an activity started for a result, whose
            // intent lists the permission names under the extra read below.
            scenario.onActivity { activity ->
                val request = shadowOf(activity).nextStartedActivityForResult.intent
                // Exactly one permission, POST_NOTIFICATIONS, must be asked for.
                assertEquals(
                    listOf(android.Manifest.permission.POST_NOTIFICATIONS),
                    request.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES")?.toList(),
                )
            }
        }
    }
}
