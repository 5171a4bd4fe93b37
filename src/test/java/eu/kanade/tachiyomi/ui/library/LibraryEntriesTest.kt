/*
 * Drives the main activity under Robolectric against a seeded database to check the library,
 * updates and update-error screens. Every test starts from the @Before seed, which empties four
 * tables and inserts three manga with two chapters each. A test may then rewrite rows through
 * exec, and it must do so before ActivityScenario.launch. The screen helpers find semantics nodes
 * by text: shown tests for presence, top reads the vertical position used to assert ordering, and
 * await blocks up to five seconds. Database checks go through count and the shared queryColumn
 * helper on the injected driver.
 */
package eu.kanade.tachiyomi.ui.library

import android.app.Application
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.cash.sqldelight.db.SqlDriver
import eu.kanade.tachiyomi.ui.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.mangasource.FolderSource
import tachiyomi.core.common.preference.PreferenceStore
import tachiyomi.domain.library.model.LibraryDisplayMode
import java.io.File
import tachiyomi.data.queryColumn
import tachiyomi.domain.library.service.LibraryPreferences
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

@RunWith(RobolectricTestRunner::class)
class LibraryEntriesTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @get:Rule
    val folder = TemporaryFolder()

    private val driver get() = Injekt.get<SqlDriver>()

    /**
     * Binds each argument by index. Strings are bound as text and everything else is cast to
     * Number and bound as a Long, so any other argument type fails the cast.
     */
    private fun exec(sql: String, vararg args: Any) = driver.execute(null, sql, args.size) {
        args.forEachIndexed { i, arg -> if (arg is String) bindString(i, arg) else bindLong(i, (arg as Number).toLong()) }
    }

    /**
     * The table argument is pasted into the SQL, so it may carry a WHERE clause such as "chapters
     * WHERE manga_id = 1". single() throws unless the query returns exactly one row.
     */
    private fun count(table: String) = queryColumn("SELECT count(*) FROM $table").single()!!.toLong()

    private fun shown(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()

    /**
     * onNodeWithText requires exactly one match, so the text must be unique on screen. The
     * position is in root coordinates, which lets nodes in different rows or cells be compared.
     */
    private fun top(text: String) = compose.onNodeWithText(text).fetchSemanticsNode().boundsInRoot.top

    private fun await(text: String) = compose.waitUntil(5_000) { shown(text) }

    /** Kokoro and Botchan in the library (added at 100), Sanshiro not; each with chapter 1 fetched at 50 and chapter 2 at 1000 + id. */
    @Before
    fun library() {
        // Rows that refer to a manga are deleted before the manga rows themselves.
        listOf("library_update_error", "history", "chapters", "mangas").forEach { exec("DELETE FROM $it") }
        for ((id, title) in listOf(1 to "Kokoro", 2 to "Botchan", 3 to "Sanshiro")) {
            // Only ids 1 and 2 are favourites, and every row is added at 100.
            exec("INSERT INTO mangas(_id, source, url, title, favorite, date_added) VALUES (?, 1, ?, ?, ?, 100)", id, "/m$id", title, if (id < 3) 1 else 0)
            for (n in 1..2) {
                // Chapter ids are id * 10 + n, so Kokoro's chapters are 11 and 12 and Botchan's
                // are 21 and 22. Chapter 1 is fetched at 50, before the manga was added at 100;
                // chapter 2 is fetched at 1001, 1002 or 1003, after it.
                exec(
                    "INSERT INTO chapters(_id, manga_id, url, name, read, bookmark, last_page_read, chapter_number, source_order, date_fetch, date_upload) VALUES (?, ?, ?, ?, 0, 0, 0, ?, 0, ?, 0)",
                    id * 10 + n, id, "/c$id$n", "$title $n", n, if (n == 1) 50 else 1000 + id,
                )
            }
        }
    }

    @Test
    fun libraryShowsItsMangaInTheDisplayMode() {
        val mode = Injekt.get<LibraryPreferences>().displayMode()
        // The display mode is set before launch, so the library first opens as a list.
        mode.set(LibraryDisplayMode.List)
        // Sanshiro comes from the folder source, whose listing opens its manga screen.
        File(folder.root, "Sanshiro/Chapter 1").mkdirs()
        Injekt.get<PreferenceStore>().getString("manga_source_folder").set(folder.root.path)
        // The row is moved to the folder source by its id, and its url 'Sanshiro' matches the
        // directory made in the temporary folder above.
        exec("UPDATE mangas SET source = ?, url = 'Sanshiro' WHERE _id = 3", FolderSource().id)
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            compose.onNodeWithText("Library").performClick()
            await("Kokoro")
            assert(!shown("Sanshiro"))
            // In the list Botchan's row sits above Kokoro's. After the switch to the grid both
            // share a top edge because they sit in the same row.
            assert(top("Botchan") < top("Kokoro"))
            mode.set(LibraryDisplayMode.ComfortableGrid)
            compose.waitUntil(5_000) { top("Botchan") == top("Kokoro") }
            scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
            compose.onNodeWithText("Browse").performClick()
            compose.onNodeWithText("Folder source").performClick()
            await("Sanshiro")
            compose.onAllNodesWithText("Sanshiro")[0].performClick()
            await("Add to library")
            compose.onNodeWithText("Add to library").performClick()
            await("In library")
            // Presses back until the bottom bar's Library entry shows again, however many screens
            // were stacked.
            while (!shown("Library")) scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
            compose.onNodeWithText("Library").performClick()
            // Adding the folder manga from its screen makes it appear in the library.
            await("Sanshiro")
        }
    }

    @Test
    fun updatesListsTheLibraryChaptersFetchedAfterAddingNewestFirst() {
        ActivityScenario.launch(MainActivity::class.java).use {
            compose.onNodeWithText("Updates").performClick()
            await("Kokoro")
            // Only chapters fetched after their manga was added are listed. Botchan 2 at 1002
            // shows; Kokoro 1 at 50 does not; Sanshiro is not a favourite at all.
            assert(compose.onAllNodesWithText("Botchan 2", substring = true).fetchSemanticsNodes().size == 1)
            assert(!shown("Sanshiro") && compose.onAllNodesWithText("Kokoro 1", substring = true).fetchSemanticsNodes().isEmpty())
            // Newest first: Botchan 2, fetched at 1002, sits above Kokoro 2, fetched at 1001.
            assert(top("Botchan") < top("Kokoro"))
            compose.onNodeWithText("Kokoro 2", substring = true).performClick()
            // Robolectric records the started activity instead of running it. Its extras must name
            // manga 1 and chapter 12, Kokoro's second chapter.
            val started = shadowOf(ApplicationProvider.getApplicationContext<Application>()).nextStartedActivity
            assertEquals(listOf("eu.kanade.tachiyomi.ui.reader.ReaderActivity", 1L, 12L), listOf(started.component!!.className, started.getLongExtra("manga", 0), started.getLongExtra("chapter", 0)))
        }
    }

    @Test
    fun updatingTheLibraryRefreshesItsMangaAndListsTheFailuresUnderTheirMessage() {
        // Kokoro comes from the folder source; Botchan's source (101) and Sanshiro's (102) are not installed.
        File(folder.root, "Kokoro/Chapter 3").mkdirs()
        Injekt.get<PreferenceStore>().getString("manga_source_folder").set(folder.root.path)
        exec("UPDATE mangas SET source = ?, url = 'Kokoro' WHERE _id = 1", FolderSource().id)
        exec("UPDATE mangas SET source = 101 WHERE _id = 2")
        // Sanshiro is made a favourite so that all three manga take part in the update.
        exec("UPDATE mangas SET source = 102, favorite = 1 WHERE _id = 3")
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            compose.onNodeWithText("Library").performClick()
            compose.onNodeWithContentDescription("Update library").performClick()
            // The favourites update by title: Botchan, Kokoro, Sanshiro.
            compose.waitUntil(10_000) { count("library_update_error") == 2L }
            assertEquals(3L, count("chapters WHERE manga_id = 1"))
            scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
            compose.onNodeWithText("Updates").performClick()
            compose.onNodeWithContentDescription("Update errors").performClick()
            await("Sanshiro")
            assert(!shown("Kokoro"))
            // Each error message heads its group, and the manga that failed with it sits beneath
            // it.
            assert(top("Source 101 is not installed") < top("Botchan") && top("Botchan") < top("Source 102 is not installed") && top("Source 102 is not installed") < top("Sanshiro"))

            // The long press selects Botchan, and inverting leaves only Sanshiro selected, so the
            // count reads 1. Select all then makes it 2, and delete removes both error rows.
            compose.onNodeWithText("Botchan").performTouchInput { longClick() }
            compose.onNodeWithContentDescription("Invert selection").performClick()
            compose.onNodeWithText("1").assertExists()
            compose.onNodeWithContentDescription("Select all").performClick()
            compose.onNodeWithText("2").assertExists()
            compose.onNodeWithContentDescription("Delete").performClick()
            compose.waitUntil(5_000) { !shown("Botchan") && !shown("Sanshiro") }
            assertEquals(0L, count("library_update_error"))
        }
    }
}
