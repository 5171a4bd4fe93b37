/*
 * Tests the History tab against rows written straight into the database. The tests cover
 * newest-first order, search, deleting one entry, clearing everything, and deleting a selection.
 * The last test reads chapters in ReaderActivity, checks that history rows with a reading time are
 * written, and checks that resuming opens the right chapter. readTwoManga seeds the tables before
 * each test, and historyRows and timeRead read the history table back for the asserts.
 */
package eu.kanade.tachiyomi.ui.history

import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.longClick
import androidx.test.core.app.ActivityScenario
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlDriver
import eu.kanade.tachiyomi.ui.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import android.app.Application
import androidx.test.core.app.ApplicationProvider
import android.content.Intent
import android.os.Looper
import eu.kanade.tachiyomi.ui.reader.ReaderActivity
import org.robolectric.Robolectric
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

@RunWith(RobolectricTestRunner::class)
class HistoryTabTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private val driver get() = Injekt.get<SqlDriver>()

    /**
     * Binds Strings as text and every other argument as a Long, at 0-based positions. An argument
     * that is neither a String nor a Number throws ClassCastException.
     */
    private fun exec(sql: String, vararg args: Any) = driver.execute(null, sql, args.size) {
        args.forEachIndexed { i, arg -> if (arg is String) bindString(i, arg) else bindLong(i, (arg as Number).toLong()) }
    }

    /**
     * count(*) always returns one row, so the cursor is read without checking next().
     */
    private fun historyRows() = driver.executeQuery(null, "SELECT count(*) FROM history", { c -> c.next(); QueryResult.Value(c.getLong(0)!!) }, 0).value

    /** Two manga with a chapter read each: Kokoro at 1000, Botchan later at 2000. */
    private fun readTwoManga() {
        // Both manga use source 1. Their ids, chapter ids and chapter numbers are the same (1 or
        // 2), and last_read is id * 1000, giving Kokoro 1000 and Botchan 2000; time_read is 5 for
        // both.
        listOf("history", "chapters", "mangas").forEach { exec("DELETE FROM $it") }
        for ((id, title) in listOf(1 to "Kokoro", 2 to "Botchan")) {
            exec("INSERT INTO mangas(_id, source, url, title) VALUES (?, ?, ?, ?)", id, 1, "/m$id", title)
            exec("INSERT INTO chapters(_id, manga_id, url, name, read, bookmark, last_page_read, chapter_number, source_order, date_fetch, date_upload) VALUES (?, ?, ?, ?, 0, 0, 0, ?, 0, 0, 0)", id, id, "/c$id", "Ch", id)
            exec("INSERT INTO history(chapter_id, last_read, time_read) VALUES (?, ?, ?)", id, id * 1000, 5)
        }
    }

    private fun openHistory() {
        compose.onNodeWithText("History").performClick()
        // Waits for the list to load, using Kokoro as the marker.
        compose.waitUntil(5_000) { compose.onAllNodesWithText("Kokoro").fetchSemanticsNodes().isNotEmpty() }
    }

    private fun shown(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()

    @Test
    fun historyListsNewestFirstSearchesAndDeletes() {
        readTwoManga()
        ActivityScenario.launch(MainActivity::class.java).use {
            openHistory()
            val top = { name: String -> compose.onNodeWithText(name).fetchSemanticsNode().boundsInRoot.top }
            // A smaller top means higher on screen, so Botchan, read at 2000, must come before
            // Kokoro, read at 1000.
            assert(top("Botchan") < top("Kokoro"))

            compose.onNodeWithText("Search…").performTextInput("koko")
            // "koko" matches Kokoro regardless of case and hides Botchan.
            compose.waitUntil(5_000) { !shown("Botchan") }
            // The field now shows "koko", so it is found by that text. Appending x makes "kokox",
            // which matches neither title.
            compose.onNodeWithText("koko").performTextInput("x")
            compose.waitUntil(5_000) { !shown("Kokoro") }
        }
    }

    @Test
    fun deletingOneEntryAndClearingAllEmptyTheTable() {
        readTwoManga()
        ActivityScenario.launch(MainActivity::class.java).use {
            openHistory()
            // The first Delete icon belongs to the top row, Botchan; the dialog's Delete button
            // then confirms it.
            compose.onAllNodesWithContentDescription("Delete")[0].performClick()
            compose.onNodeWithText("Delete").performClick()
            compose.waitUntil(5_000) { !shown("Botchan") }
            assertEquals(1L, historyRows())

            compose.onNodeWithContentDescription("Clear history").performClick()
            compose.onNodeWithText("Delete").performClick()
            compose.waitUntil(5_000) { !shown("Kokoro") }
            assertEquals(0L, historyRows())
            // With no entries left, Clear history is disabled.
            compose.onNodeWithContentDescription("Clear history").assertIsNotEnabled()
        }
    }

    @Test
    fun selectionActionsRemoveTheSelectedEntries() {
        readTwoManga()
        ActivityScenario.launch(MainActivity::class.java).use {
            openHistory()
            // The long click selects Kokoro. Inverting the selection swaps it for Botchan, so the
            // count shows 1.
            compose.onNodeWithText("Kokoro").performTouchInput { longClick() }
            compose.onNodeWithContentDescription("Invert selection").performClick()
            compose.onNodeWithText("1").assertExists()
            // In selection mode, Clear history deletes only the selected entry, so Kokoro and one
            // history row remain.
            compose.onNodeWithContentDescription("Clear history").performClick()
            compose.onNodeWithText("Delete").performClick()
            compose.waitUntil(5_000) { !shown("Botchan") }
            assertEquals(listOf(true, 1L), listOf(shown("Kokoro"), historyRows()))
            // Select all disappears once the delete ends selection mode.
            compose.onNodeWithContentDescription("Select all").assertDoesNotExist()
        }
    }

    /**
     * Null when the chapter has no history row; otherwise its time_read.
     */
    private fun timeRead(chapterId: Long) = driver.executeQuery(null, "SELECT time_read FROM history WHERE chapter_id = ?", { c ->
        QueryResult.Value(if (c.next().value) c.getLong(0) else null)
    }, 1) { bindLong(0, chapterId) }.value

    /** Runs the reader of [intent] until it has noted its chapter, then puts it in the background a moment later. */
    private fun read(intent: Intent) {
        // Idles the main looper every 20 ms until the condition holds or 5 seconds pass. It
        // returns without failing on timeout, so the later asserts catch a miss.
        val idleUntil = { done: () -> Boolean ->
            val end = System.currentTimeMillis() + 5_000
            while (!done() && System.currentTimeMillis() < end) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
        }
        val chapter = intent.getLongExtra("chapter", 0)
        val reader = Robolectric.buildActivity(ReaderActivity::class.java, intent).setup()
        // The reader first writes a history row for the chapter when it opens.
        idleUntil { timeRead(chapter) != null }
        // Lets some time pass before the pause, so the reading time written on pause can be above
        // 0.
        Thread.sleep(50)
        reader.pause()
        // The pause is expected to store the reading time.
        idleUntil { (timeRead(chapter) ?: 0) > 0 }
        reader.stop().destroy()
    }

    @Test
    fun readingInTheReaderAddsHistoryAndResumeOpensTheNextChapter() {
        readTwoManga()
        exec("DELETE FROM history")
        // Kokoro keeps one unread chapter, Kokoro 1. Botchan gets a read chapter, Botchan 2, and
        // an unread chapter, Botchan 3. Both manga go into the library so they show on the Library
        // tab, and history starts empty so only the reader adds rows.
        exec("INSERT INTO chapters(_id, manga_id, url, name, read, bookmark, last_page_read, chapter_number, source_order, date_fetch, date_upload) VALUES (3, 2, '/c3', 'Botchan 3', 0, 0, 0, 3, 0, 0, 0)")
        exec("UPDATE chapters SET name = 'Kokoro 1' WHERE _id = 1")
        exec("UPDATE chapters SET read = 1, name = 'Botchan 2' WHERE _id = 2")
        exec("UPDATE mangas SET favorite = 1")
        // Takes the next activity start recorded on the application, or null when there is none.
        val started = { shadowOf(ApplicationProvider.getApplicationContext<Application>()).nextStartedActivity }
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            compose.onNodeWithText("Library").performClick()
            for ((manga, chapter) in listOf("Kokoro" to "Kokoro 1", "Botchan" to "Botchan 2")) {
                compose.waitUntil(5_000) { shown(manga) }
                compose.onNodeWithText(manga).performClick()
                compose.waitUntil(5_000) { shown(chapter) }
                compose.onNodeWithText(chapter).performClick()
                // The chapter click started a reader intent; read runs that intent in a separately
                // built ReaderActivity.
                read(started())
                scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
            }
            scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
            openHistory()
            // Botchan was read second, so it is listed above Kokoro.
            assert(compose.onNodeWithText("Botchan").fetchSemanticsNode().boundsInRoot.top < compose.onNodeWithText("Kokoro").fetchSemanticsNode().boundsInRoot.top)
            compose.onNodeWithText("Botchan").performClick()
            // Resuming Botchan opens chapter 3 because chapter 2 is read; resuming Kokoro opens
            // its unread chapter 1. The lambda asserts the chapter and returns true once an
            // activity has started.
            compose.waitUntil(5_000) { started()?.let { assertEquals(3L, it.getLongExtra("chapter", 0)) } != null }
            compose.onNodeWithText("Kokoro").performClick()
            compose.waitUntil(5_000) { started()?.let { assertEquals(1L, it.getLongExtra("chapter", 0)) } != null }
        }
        // Each chapter that was read has exactly one history row with a reading time above 0.
        assertEquals(2L, historyRows())
        assert(timeRead(1)!! > 0 && timeRead(2)!! > 0)
    }
}
