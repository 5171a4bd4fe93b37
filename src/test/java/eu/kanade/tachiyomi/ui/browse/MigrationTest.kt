/*
 * Runs the app under Robolectric and Compose UI tests to migrate a manga from FolderSource to
 * SecondFolderSource, then checks the database rows for both sources. Before each test, setUp
 * empties mangas and chapters and builds a temporary folder of three titles with two chapters
 * each. It then points the folder preference at that folder and loads the second source as a
 * sideloaded, trusted extension. Each test adds a title through Browse with its first chapter
 * read, using addReadFirstChapter, and migrates it. After the activity closes, it compares
 * libraryState for both source ids.
 */
package eu.kanade.tachiyomi.ui.browse

import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.test.core.app.ActivityScenario
import app.cash.sqldelight.db.SqlDriver
import eu.kanade.tachiyomi.extension.util.ExtensionLoader
import eu.kanade.tachiyomi.extension.ExtensionManager
import eu.kanade.tachiyomi.ui.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.mangasource.FolderSource
import stubs.mangasource.SecondFolderSource
import tachiyomi.core.common.preference.PreferenceStore
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get
import java.io.File
import tachiyomi.data.queryColumn

/**
 * Every test runs on a 400dp by 1200dp screen configuration.
 */
@Config(qualifiers = "w400dp-h1200dp")
@RunWith(RobolectricTestRunner::class)
class MigrationTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @get:Rule
    val folder = TemporaryFolder()

    /**
     * A getter, so each use looks up the SqlDriver in Injekt at that moment rather than when the
     * test instance is built.
     */
    private val driver get() = Injekt.get<SqlDriver>()
    /**
     * These source ids filter the mangas.source column in libraryState, so the old and new entries
     * of a migration are read separately.
     */
    private val first = FolderSource().id
    private val second = SecondFolderSource().id

    private fun query(sql: String) = queryColumn(sql)

    /** Kokoro, Botchan and Botchan Extra, two chapters each, in the folder both stand-in sources list; the second source installed and trusted. */
    @Before
    fun setUp() {
        // Starts from empty tables so rows left by an earlier test can't appear in libraryState;
        // the 0 means the statement binds no parameters.
        listOf("mangas", "chapters").forEach { driver.execute(null, "DELETE FROM $it", 0) }
        // Creates root/Title/Chapter c for c in 1..2, for example "Botchan Extra/Chapter 2";
        // mkdirs also creates the title folder above it.
        for (title in listOf("Kokoro", "Botchan", "Botchan Extra")) for (c in 1..2) File(folder.root, "$title/Chapter $c").mkdirs()
        val prefs = Injekt.get<PreferenceStore>()
        prefs.getString("manga_source_folder").set(folder.root.path)
        // Both extension preferences are written before loadExtensions runs, so that call already
        // sees the second source as sideloaded and trusted.
        prefs.getStringSet("sideloaded_extensions").set(setOf("stubs.mangasource.SecondFolderSource:0ddba11"))
        prefs.getStringSet(ExtensionLoader.PREF_TRUSTED).set(setOf("stubs.mangasource.secondfoldersource:3:0ddba11"))
        Injekt.get<ExtensionManager>().loadExtensions()
    }

    /**
     * Matches nodes whose text equals the argument; unlike assertExists, fetching an empty match
     * list does not fail, so this works as a poll condition.
     */
    private fun shown(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()
    /**
     * Polls for up to 10 seconds; waitUntil throws on timeout, which fails the test.
     */
    private fun waitFor(text: String) = compose.waitUntil(10_000) { shown(text) }

    /** Adds [title] of the first source to the library with its first chapter read. */
    private fun addReadFirstChapter(title: String) {
        // Starts from the Browse screen, which the caller must already have opened.
        compose.onNodeWithText("Folder source").performClick()
        waitFor(title)
        // Takes the first node with the title, because more than one node can carry the same text.
        compose.onAllNodesWithText(title)[0].performClick()
        waitFor("Chapter 1")
        compose.onNodeWithText("Add to library").performClick()
        waitFor("In library")
        // The long click selects the chapter, which brings up the Mark as read action used next.
        compose.onNodeWithText("Chapter 1").performTouchInput { longClick() }
        compose.onNodeWithContentDescription("Mark as read").performClick()
        // Waits on the database, not the screen, until a chapter of this title has read = 1; the
        // title is spliced into the SQL, so it must not contain a quote.
        compose.waitUntil(5_000) { query("SELECT C.name FROM chapters C JOIN mangas M ON M._id = C.manga_id WHERE C.read = 1 AND M.title = '$title'").isNotEmpty() }
    }

    /** Each manga of [source] with chapters: its title, library flag and chapters with their read flag. */
    private fun libraryState(source: Long) = query(
        "SELECT M.title || ':' || M.favorite || ':' || (SELECT group_concat(C.name || '=' || C.read) FROM " +
            "(SELECT name, read FROM chapters WHERE manga_id = M._id ORDER BY name) C) FROM mangas M " +
            "WHERE M.source = $source AND EXISTS (SELECT 1 FROM chapters WHERE manga_id = M._id) ORDER BY M.title",
    )

    /**
     * Expects the migrated entry to be in the library on the second source with the same read
     * flags, and the old entry to drop out of the library while keeping its chapters.
     */
    @Test
    fun aMangaMigratedFromItsScreenKeepsItsLibraryStateOnTheOtherSource() {
        ActivityScenario.launch(MainActivity::class.java).use {
            compose.onNodeWithText("Browse").performClick()
            addReadFirstChapter("Kokoro")
            compose.onNodeWithContentDescription("Migrate").performClick()
            waitFor("Second folder source")
            // The matcher needs both the text and a click action, so it picks the clickable result
            // card rather than other nodes that show "Kokoro".
            val card = hasText("Kokoro") and hasClickAction()
            compose.waitUntil(10_000) { compose.onAllNodes(card).fetchSemanticsNodes().isNotEmpty() }
            compose.onNode(card).performClick()
            // This is the confirming button; the toolbar's Migrate icon was matched by content
            // description.
            compose.onNodeWithText("Migrate").performClick()
            // Migration is done once the second source has a manga with chapter rows.
            compose.waitUntil(10_000) { libraryState(second).isNotEmpty() }
            waitFor("In library")
        }
        assertEquals(listOf("Kokoro:1:Chapter 1=1,Chapter 2=0"), libraryState(second))
        assertEquals(listOf("Kokoro:0:Chapter 1=1,Chapter 2=0"), libraryState(first))
    }

    @Test
    fun mangaSelectedInTheLibraryMigrateToTheMatchPickedInTheList() {
        // Migrates from a library selection and replaces the suggested match with another title
        // before confirming.
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            compose.onNodeWithText("Browse").performClick()
            addReadFirstChapter("Botchan")
            // Presses back until the Library tab is on screen, however deep the Browse screens
            // are.
            while (!shown("Library")) scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
            compose.onNodeWithText("Library").performClick()
            waitFor("Botchan")
            compose.onNodeWithText("Botchan").performTouchInput { longClick() }
            compose.onNodeWithContentDescription("More for the selection").performClick()
            compose.onNodeWithText("Migrate").performClick()
            // Waits until the row shows a match on the second source; clicking the row on the next
            // line opens the list the other match is picked from.
            waitFor("→ Botchan (Second folder source)")
            compose.onNodeWithText("Botchan (Folder source)").performClick()
            waitFor("Botchan Extra")
            compose.onNodeWithText("Botchan Extra").performClick()
            // After the pick, the row's target is Botchan Extra, which the migration must use
            // instead of the first match.
            waitFor("→ Botchan Extra (Second folder source)")
            // The toolbar icon opens the dialog; the text button with the same label then confirms
            // it.
            compose.onNodeWithContentDescription("Migrate").performClick()
            compose.onNodeWithText("Migrate").performClick()
            compose.waitUntil(10_000) { libraryState(second).isNotEmpty() }
        }
        // Only Botchan Extra appears on the second source, carrying Botchan's library flag and
        // read flags; Botchan on the first source stays with favorite 0.
        assertEquals(listOf("Botchan Extra:1:Chapter 1=1,Chapter 2=0"), libraryState(second))
        assertEquals(listOf("Botchan:0:Chapter 1=1,Chapter 2=0"), libraryState(first))
    }
}
