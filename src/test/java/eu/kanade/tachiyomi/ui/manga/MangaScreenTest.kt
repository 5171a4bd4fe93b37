/*
 * Drives the manga screen reached from Browse through the folder source: details, notes, the
 * library entry, downloads with OCR, chapter filters, text boxes in the reader, widget intents and
 * title search. Each test starts from @Before. It empties mangas, chapters and the downloads
 * directory, clears the OCR store and refreshes its queue, and points the OCR client's endpoint at
 * a local stub. It also writes Kokoro with info.json and two chapters of rendered text pages. The
 * stub lives in the companion object and is closed once after all tests. Tests break pages on disk
 * to force failures, then check the screen, the database and the downloads directory.
 */
package eu.kanade.tachiyomi.ui.manga

import android.app.Application
import android.content.Context
import android.content.Intent
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assertIsOff
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.assertIsOn
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTouchInput
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.cash.sqldelight.db.SqlDriver
import eu.kanade.tachiyomi.data.ocr.OcrManager
import eu.kanade.tachiyomi.ui.main.MainActivity
import eu.kanade.tachiyomi.ui.reader.ReaderActivity
import eu.kanade.tachiyomi.ui.reader.viewer.pager.PagerPageHolder
import eu.kanade.tachiyomi.ui.reader.viewer.pager.PagerViewer
import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import solvitia.ocr.LensClient
import stubs.lensocr.LensOcrStub
import stubs.mangasource.FolderSource
import tachiyomi.core.common.preference.PreferenceStore
import tachiyomi.domain.manga.model.Manga
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get
import java.awt.Color
import java.awt.Font
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.io.File
import javax.imageio.ImageIO
import tachiyomi.data.queryColumn

// Tall enough that the header and both chapters are laid out.
@Config(qualifiers = "w400dp-h1200dp")
@RunWith(RobolectricTestRunner::class)
class MangaScreenTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @get:Rule
    val folder = TemporaryFolder()

    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val driver get() = Injekt.get<SqlDriver>()

    private fun query(sql: String) = queryColumn(sql)

    /**
     * Renders the word in black bold 48 pt on a white 480 by 160 PNG, at x 20 with baseline 100,
     * so each page holds readable text.
     */
    private fun page(text: String) = ByteArrayOutputStream().also { out ->
        val image = BufferedImage(480, 160, BufferedImage.TYPE_INT_RGB)
        image.createGraphics().apply {
            color = Color.WHITE; fillRect(0, 0, 480, 160)
            color = Color.BLACK; font = Font(Font.SANS_SERIF, Font.BOLD, 48); drawString(text, 20, 100)
        }
        ImageIO.write(image, "png", out)
    }.toByteArray()

    /** Kokoro with info.json and two chapters of two pages each, in the stand-in source's folder. */
    @Before
    fun setUp() {
        listOf("mangas", "chapters").forEach { driver.execute(null, "DELETE FROM $it", 0) }
        File(context.getExternalFilesDir(null), "downloads").deleteRecursively()
        // The stored OCR entries are cleared first, and the queue state is then refreshed from the
        // emptied store.
        Injekt.get<OcrManager>().ocrStore.preferences.edit().clear().commit()
        runBlocking { Injekt.get<OcrManager>().refreshQueueState() }
        // The endpoint goes into the default shared preferences file under
        // LensClient.ENDPOINT_KEY, pointing the client at the stub.
        context.getSharedPreferences(context.packageName + "_preferences", Context.MODE_PRIVATE).edit()
            .putString(LensClient.ENDPOINT_KEY, stub.endpoint).commit()
        File(folder.root, "Kokoro").mkdirs()
        File(folder.root, "Kokoro/info.json").writeText("""{"author": "Soseki", "description": "A novel", "genre": ["Drama"]}""")
        for (c in 1..2) {
            File(folder.root, "Kokoro/Chapter $c").mkdirs()
            // In each chapter, 000.png reads HELLO and 001.png reads WORLD.
            listOf("HELLO", "WORLD").forEachIndexed { i, t -> File(folder.root, "Kokoro/Chapter $c/00$i.png").writeBytes(page(t)) }
        }
        Injekt.get<PreferenceStore>().getString("manga_source_folder").set(folder.root.path)
    }

    companion object {
        /**
         * Created once when the class loads, so every test uses the same endpoint.
         */
        private val stub = LensOcrStub()

        @JvmStatic
        @AfterClass
        fun stop() = stub.close()
    }

    private fun shown(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()
    private fun described(text: String) = compose.onAllNodesWithContentDescription(text).fetchSemanticsNodes().isNotEmpty()
    private fun waitFor(text: String) = compose.waitUntil(10_000) { shown(text) }
    private fun waitForDescribed(text: String, timeout: Long = 10_000) = compose.waitUntil(timeout) { described(text) }

    private fun openKokoro() {
        compose.onNodeWithText("Browse").performClick()
        compose.onNodeWithText("Folder source").performClick()
        waitFor("Kokoro")
        compose.onAllNodesWithText("Kokoro")[0].performClick()
        waitFor("Chapter 1")
    }

    /**
     * single() fails unless exactly one chapter has that name.
     */
    private fun chapterId(name: String) = query("SELECT _id FROM chapters WHERE name = '$name'").single()!!.toLong()
    /**
     * Returns the sorted file names of the chapter's download directory, or null when it was never
     * downloaded or was deleted.
     */
    private fun pagesOf(id: Long) = File(context.getExternalFilesDir(null), "downloads/$id").list()?.sorted()

    @Test
    fun mangaOpensWithDetailsAndChaptersAndNotesStay() {
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            openKokoro()
            waitFor("Soseki")
            listOf("A novel", "Drama", "Chapter 2").forEach { compose.onNodeWithText(it).assertExists() }
            // The source lists the newest chapter first.
            assert(compose.onNodeWithText("Chapter 2").fetchSemanticsNode().boundsInRoot.top <
                compose.onNodeWithText("Chapter 1").fetchSemanticsNode().boundsInRoot.top)

            compose.onNodeWithText("Notes").performClick()
            compose.onNodeWithText("Save").assertExists()
            // The notes dialog's text field is found by its set-text action.
            compose.onNode(androidx.compose.ui.test.hasSetTextAction()).performTextInput("Read slowly")
            compose.onNodeWithText("Save").performClick()
            waitFor("Read slowly")
            scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
            compose.onAllNodesWithText("Kokoro")[0].performClick()
            waitFor("Read slowly")
        }
        // The note is read from the database after the activity has closed, so it must have been
        // stored.
        assertEquals(listOf("Read slowly"), query("SELECT notes FROM mangas"))
    }

    @Test
    fun aMangaAddedToTheLibraryOpensFromIt() {
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            openKokoro()
            compose.onNodeWithText("Add to library").performClick()
            waitFor("In library")
            while (!shown("Library")) scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
            compose.onNodeWithText("Library").performClick()
            waitFor("Kokoro")
            compose.onNodeWithText("Kokoro").performClick()
            waitFor("Soseki")
        }
    }

    @Test
    fun downloadOcrAndDeleteAChapter() {
        ActivityScenario.launch(MainActivity::class.java).use {
            openKokoro()
            val id = chapterId("Chapter 1")
            // Index 1 is Chapter 1's button, because Chapter 2 is listed first.
            compose.onAllNodesWithContentDescription("Download")[1].performClick()
            waitForDescribed("Downloaded")
            // Downloaded pages are renamed to four-digit indices, so 000.png becomes 0000.png.
            assertEquals(listOf("0000.png", "0001.png"), pagesOf(id))

            compose.onNodeWithContentDescription("Downloaded").performClick()
            compose.onNodeWithText("Run OCR").performClick()
            waitForDescribed("OCR done", 60_000)
            // The column comes back as text, so a finished OCR reads "1".
            assertEquals(listOf("1"), query("SELECT ocr_ready FROM chapters WHERE _id = $id"))

            compose.onNodeWithContentDescription("Downloaded").performClick()
            compose.onNodeWithText("Delete OCR data").performClick()
            compose.waitUntil(5_000) { !described("OCR done") }
            assertEquals(listOf("0"), query("SELECT ocr_ready FROM chapters WHERE _id = $id"))

            compose.onNodeWithContentDescription("Downloaded").performClick()
            compose.onNodeWithText("Delete").performClick()
            compose.waitUntil(5_000) { !described("Downloaded") }
            // Deleting the download removes the chapter's directory, so pagesOf returns null.
            assertEquals(null, pagesOf(id))
        }
    }

    @Test
    fun downloadAndOcrWaitsForThePagesAndAFailedDownloadLeavesNothing() {
        // A page the source lists that cannot be read fails the chapter's download.
        File(folder.root, "Kokoro/Chapter 2/001.png").delete()
        // A link to a missing file keeps the page listed while any read of it fails.
        java.nio.file.Files.createSymbolicLink(File(folder.root, "Kokoro/Chapter 2/001.png").toPath(), File(folder.root, "gone").toPath())
        ActivityScenario.launch(MainActivity::class.java).use {
            openKokoro()
            // The long press on Chapter 1's button opens the menu holding the combined
            // download-and-OCR action.
            compose.onAllNodesWithContentDescription("Download")[1].performTouchInput { longClick() }
            compose.onNodeWithText("Download and run OCR").performClick()
            waitForDescribed("OCR done", 60_000)
            compose.onNodeWithContentDescription("Downloaded").assertExists()
            assertEquals(listOf("0000.png", "0001.png"), pagesOf(chapterId("Chapter 1")))

            // Only Chapter 2 still shows a Download button, so the single-node lookup finds it.
            compose.onNodeWithContentDescription("Download").performTouchInput { longClick() }
            compose.onNodeWithText("Start downloading now").performClick()
            waitForDescribed("Download failed")
            // The failed download leaves no directory behind: only Chapter 1's id remains under
            // downloads.
            assertEquals(listOf(chapterId("Chapter 1").toString()), File(context.getExternalFilesDir(null), "downloads").list()?.toList())
        }
    }

    @Test
    fun aFailedOcrShowsAndRetriesAndClearingEmptiesThePendingQueue() {
        // Chapter 1's second page is empty, which the OCR service refuses; Chapter 2's second page cannot be downloaded.
        File(folder.root, "Kokoro/Chapter 1/001.png").writeBytes(ByteArray(0))
        File(folder.root, "Kokoro/Chapter 2/001.png").delete()
        java.nio.file.Files.createSymbolicLink(File(folder.root, "Kokoro/Chapter 2/001.png").toPath(), File(folder.root, "gone").toPath())
        ActivityScenario.launch(MainActivity::class.java).use {
            openKokoro()
            val id = chapterId("Chapter 1")
            compose.onAllNodesWithContentDescription("Download")[1].performTouchInput { longClick() }
            compose.onNodeWithText("Download and run OCR").performClick()
            waitForDescribed("OCR failed", 60_000)

            compose.onNodeWithContentDescription("Download").performTouchInput { longClick() }
            compose.onNodeWithText("Download and run OCR").performClick()
            waitForDescribed("Download failed")
            // Chapter 2's download fails, yet its OCR request stays queued and is described as
            // running with zero of zero pages.
            waitForDescribed("Running OCR 0/0")
            compose.onNodeWithContentDescription("Download failed").performTouchInput { longClick() }
            compose.onNodeWithText("Clear pending OCR").performClick()
            compose.waitUntil(5_000) { !described("Running OCR 0/0") }
            // Clearing the pending queue removes only Chapter 2's entry, while Chapter 1's failed
            // entry stays in the store.
            assertEquals(listOf(id), Injekt.get<OcrManager>().ocrStore.getAll().map { it.chapterId })

            // A readable page is written into the downloaded copy, so the rerun succeeds and the
            // failed marker goes away.
            File(context.getExternalFilesDir(null), "downloads/$id/0001.png").writeBytes(page("WORLD"))
            compose.onNodeWithContentDescription("Downloaded").performClick()
            compose.onNodeWithText("Run OCR").performClick()
            waitForDescribed("OCR done", 60_000)
            compose.onNodeWithContentDescription("OCR failed").assertDoesNotExist()
        }
    }

    @Test
    fun aChapterFilterHidesChaptersStaysOnReopeningAndShowsAsOn() {
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            openKokoro()
            compose.onNodeWithText("Chapter 1").performTouchInput { longClick() }
            // Chapter 1 is marked read while the filter is still off.
            compose.onNodeWithContentDescription("Mark as read").performClick()
            waitForDescribed("Filter")
            compose.onNodeWithContentDescription("Filter").assertIsOff().performClick()
            // Unread hides the read Chapter 1.
            compose.onNodeWithText("Unread").performClick()
            compose.waitUntil(5_000) { !shown("Chapter 1") }
            compose.onNodeWithText("OK").performClick()
            scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
            compose.onAllNodesWithText("Kokoro")[0].performClick()
            waitFor("Chapter 2")
            assert(!shown("Chapter 1"))
            // The filter stays applied after reopening and its button reports on.
            compose.onNodeWithContentDescription("Filter").assertIsOn().performClick()
            // A second click keeps only the read chapters, a third turns the filter off.
            compose.onNodeWithText("Unread").performClick()
            compose.waitUntil(5_000) { shown("Chapter 1") && !shown("Chapter 2") }
            compose.onNodeWithText("Unread").performClick()
            compose.waitUntil(5_000) { shown("Chapter 2") }
            // The display page chooses chapter numbers over the source's titles.
            compose.onNodeWithText("Display").performClick()
            // The second radio button picks chapter numbers. With the filter now off,
            // chapter_flags must equal exactly CHAPTER_DISPLAY_NUMBER, with no filter bits set.
            compose.onAllNodes(SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.RadioButton))[1].performClick()
            compose.waitUntil(5_000) { query("SELECT chapter_flags FROM mangas") == listOf(Manga.CHAPTER_DISPLAY_NUMBER.toString()) }
            compose.onNodeWithText("OK").performClick()
            compose.onNodeWithContentDescription("Filter").assertIsOff()
        }
    }

    @Test
    fun aDownloadedChapterWithAMokuroFileShowsItsTextAsBoxesInTheReader() {
        // The file lists the pages in the other order, and its text is not the pages' (so it is not what Lens would read).
        File(folder.root, "Kokoro/Chapter 1/Chapter 1.mokuro").writeText(
            """{"pages": [
              {"img_path": "Chapter 1/001.png", "img_width": 480, "img_height": 160, "blocks": [{"box": [20, 40, 300, 120], "vertical": false, "lines": ["さようなら"]}]},
              {"img_path": "Chapter 1/000.png", "img_width": 480, "img_height": 160, "blocks": [{"box": [20, 40, 300, 120], "vertical": false, "lines": ["こんにちは"]}]}
            ]}""",
        )
        // The overlay is enabled before launch so the reader attaches text blocks to its pages.
        Injekt.get<PreferenceStore>().getBoolean("reader_ocr_overlay_enabled").set(true)
        ActivityScenario.launch(MainActivity::class.java).use {
            openKokoro()
            val id = chapterId("Chapter 1")
            compose.onAllNodesWithContentDescription("Download")[1].performClick()
            waitForDescribed("Downloaded")
            // With the text file present, the pages keep their source names and the file is copied
            // beside them.
            assertEquals(listOf("000.png", "001.png", "Chapter 1.mokuro"), pagesOf(id))

            compose.onNodeWithText("Chapter 1").performClick()
            val intent = shadowOf(context as Application).nextStartedActivity
            val reader = Robolectric.buildActivity(ReaderActivity::class.java, intent).setup().get()
            // Reads the pager of the reader's current viewer, which stays null until the viewer
            // has been created.
            val pager = { (reader.viewModel.state.value.viewer as PagerViewer?)?.pager }
            // Maps each laid-out page's number to its blocks' joined lines; a page without blocks
            // maps to null.
            val texts = {
                pager()?.let { p -> (0 until p.childCount).map { p.getChildAt(it) as PagerPageHolder } }.orEmpty()
                    .associate { it.page!!.number to it.ocrBlocks?.map { block -> block.lines.joinToString("") } }
            }
            // Pages are numbered from 1. Page 1 is 000.png and must get the text listed for
            // 000.png, although the file lists that page second, so text is matched by image path
            // and not by position.
            compose.waitUntil(30_000) { ShadowLooper.idleMainLooper(); texts()[1] != null && texts()[2] != null }
            assertEquals(listOf("こんにちは"), texts()[1])
            assertEquals(listOf("さようなら"), texts()[2])
        }
    }

    @Test
    fun theWidgetsIntentOpensItsMangaAtStartAndAsANewIntent() {
        File(folder.root, "Botchan/Chapter 1").mkdirs()
        val ids = listOf("Kokoro", "Botchan").map { title ->
            driver.execute(null, "INSERT INTO mangas(source, url, title) VALUES (?, ?, ?)", 3) {
                bindLong(0, FolderSource().id); bindString(1, title); bindString(2, title)
            }
            query("SELECT _id FROM mangas WHERE title = '$title'").single()!!.toLong()
        }
        // Builds the SHOW_MANGA intent carrying the manga id in the "manga" extra.
        val show = { id: Long -> Intent(context, MainActivity::class.java).setAction(MainActivity.SHOW_MANGA).putExtra("manga", id) }
        val controller = Robolectric.buildActivity(MainActivity::class.java, show(ids[0])).setup()
        waitFor("Soseki")
        // The new intent reaches the running activity, which switches to Botchan, so Kokoro's
        // author text disappears.
        controller.newIntent(show(ids[1]))
        compose.waitUntil(10_000) { shown("Botchan") && !shown("Soseki") }
        // The activity was built without ActivityScenario, so it is torn down by hand.
        controller.pause().stop().destroy()
    }

    @Test
    fun theTitlesSearchListsWhatTheMangasSourceFinds() {
        File(folder.root, "Botchan/Chapter 1").mkdirs()
        ActivityScenario.launch(MainActivity::class.java).use {
            openKokoro()
            waitFor("Soseki")
            // Only the title node has a click action, which picks it out from the other nodes
            // reading Kokoro.
            compose.onNode(hasText("Kokoro") and hasClickAction()).performTouchInput { longClick() }
            compose.onNodeWithText("Search").performClick()
            // The query under the source's name, and the one manga found.
            compose.waitUntil(10_000) { !shown("Soseki") && compose.onAllNodesWithText("Kokoro").fetchSemanticsNodes().size == 2 }
            assert(!shown("Botchan"))
        }
    }
}
