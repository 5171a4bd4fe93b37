/*
 * Drives the whole app through Robolectric and Compose to log in to Kitsu tracking, attach a
 * folder-source manga to a Kitsu series, and remove it again, checking both the screens and what
 * KitsuStub recorded. Before the activity starts, the test empties the manga, chapter and sync
 * tables. It also points the folder source at a temporary folder and the Kitsu API preference at
 * the KitsuStub URL, and deletes the stored token so the tracker starts logged out. Control then
 * runs from Settings back to Browse and into the manga screen's tracking sheet.
 */
package eu.kanade.tachiyomi.ui.manga

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.core.app.ActivityScenario
import app.cash.sqldelight.db.SqlDriver
import eu.kanade.tachiyomi.ui.main.MainActivity
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.kitsu.KitsuStub
import tachiyomi.core.common.preference.PreferenceStore
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get
import java.io.File

/**
 * The tall window keeps the settings list, manga screen and tracking sheet largely on screen;
 * Tracking is still scrolled to before its click.
 */
@Config(qualifiers = "w400dp-h1200dp")
@RunWith(RobolectricTestRunner::class)
class TrackingTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @get:Rule
    val folder = TemporaryFolder()

    /**
     * True once any node carries exactly this text; fetchSemanticsNodes returns an empty list on
     * no match instead of failing as onNodeWithText would.
     */
    private fun shown(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()
    /**
     * Polls shown for up to 10 seconds, for screens that fill in asynchronously such as the folder
     * listing and search results.
     */
    private fun waitFor(text: String) = compose.waitUntil(10_000) { shown(text) }

    @Test
    fun aMangaAddedToKitsuAfterLoggingInIsOnItsListAndOnTheSheet() = KitsuStub(mapOf(7L to "Kokoro", 8L to "Kokoro Extra", 9L to "Botchan")).use { kitsu ->
        listOf("mangas", "chapters", "manga_sync").forEach { Injekt.get<SqlDriver>().execute(null, "DELETE FROM $it", 0) }
        // A single manga folder with a Chapter 1 subfolder is all the folder source can list.
        File(folder.root, "Kokoro/Chapter 1").mkdirs()
        val prefs = Injekt.get<PreferenceStore>()
        prefs.getString("manga_source_folder").set(folder.root.path)
        prefs.getString("kitsu_api_url").set(kitsu.url)
        // With no token stored, the first tap on Kitsu ends in Logged in, while the second opens
        // the logout dialog checked below.
        prefs.getString("track_token_Kitsu").delete()
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            compose.onNodeWithContentDescription("Settings").performClick()
            compose.onNodeWithText("Tracking").performScrollTo().performClick()
            compose.onNodeWithText("Kitsu").performClick()
            compose.onNodeWithText("Logged in").assertExists()
            // The logout dialog's outlined button cancels: the tracker stays logged in.
            compose.onNodeWithText("Kitsu").performClick()
            compose.onNodeWithText("Cancel").performClick()
            compose.onNodeWithText("Logged in").assertExists()
            // Presses back one screen at a time until the Browse tab shows, so the depth of the
            // settings screens is not assumed.
            while (!shown("Browse")) scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }

            compose.onNodeWithText("Browse").performClick()
            compose.onNodeWithText("Folder source").performClick()
            waitFor("Kokoro")
            // Index 0 because the title can match more than one node.
            compose.onAllNodesWithText("Kokoro")[0].performClick()
            waitFor("Chapter 1")
            compose.onNodeWithText("Tracking").performClick()
            compose.onNodeWithText("Add tracking").performClick()
            waitFor("Kokoro Extra")
            // Series 8 is chosen among the three KitsuStub offers; its id and title are checked
            // below against the recorded entry.
            compose.onNodeWithText("Kokoro Extra").performClick()
            // The sheet's Kitsu row shows the entry, with its item menu.
            compose.waitUntil(5_000) { compose.onAllNodesWithContentDescription("Edit").fetchSemanticsNodes().isNotEmpty() }
            compose.onNodeWithText("Kokoro Extra").assertExists()

            // The double single requires exactly one list in KitsuStub holding exactly one entry.
            val entry = kitsu.lists.values.single().single()
            assertEquals("8", entry.getValue("series").jsonObject.getValue("id").jsonPrimitive.content)
            assertEquals("Kokoro Extra", entry.getValue("series").jsonObject.getValue("title").jsonPrimitive.content)
            assertEquals("0", entry.getValue("list_id").jsonPrimitive.content)

            compose.onNodeWithContentDescription("Edit").performClick()
            listOf("Open in browser", "Edit").forEach { compose.onNodeWithText(it).assertExists() }
            // Removing deletes the entry on Kitsu; the row falls back to Add tracking and the
            // stub's list ends empty.
            compose.onNodeWithText("Remove").performClick()
            compose.waitUntil(5_000) { shown("Add tracking") }
            assertEquals(emptyList<Any>(), kitsu.lists.values.single())
        }
        // Logged out again, so that later tests do not track through the closed stand-in.
        prefs.getString("track_token_Kitsu").delete()
    }
}
