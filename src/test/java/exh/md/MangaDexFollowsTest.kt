/*
 * Exercises the MangaDex settings flow against a local MangaDexStub. It logs in, lists the
 * account's follows with their covers, adds one title to the library by tapping it, long-presses
 * and opens another, then logs out. The stub serves titles and covers from PNG files in a
 * temporary folder and records which cover paths were served. Follows are registered under the
 * token the app gets at login, so they can only be set after the login step.
 */
package exh.md

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTouchInput
import androidx.test.core.app.ActivityScenario
import app.cash.sqldelight.db.SqlDriver
import eu.kanade.tachiyomi.ui.main.MainActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.mangadex.MangaDexStub
import tachiyomi.core.common.preference.PreferenceStore
import tachiyomi.data.manga.MangaRepository
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO

@RunWith(RobolectricTestRunner::class)
class MangaDexFollowsTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @get:Rule
    val folder = TemporaryFolder()

    /**
     * Uses the onAll query, so a missing text returns false instead of failing an assertion.
     */
    private fun shown(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()
    private fun waitFor(text: String) = compose.waitUntil(10_000) { shown(text) }

    @Test
    fun theSignedInAccountsFollowsAreListedWithCoversAddedAndOpenedUntilLoggingOut() {
        // Each manga id gets its own folder holding a 20×30 PNG, and the stub serves them from the
        // folder root as id/file paths.
        for ((id, file) in listOf("md-1" to "a.png", "md-2" to "b.png", "md-3" to "c.png")) {
            ImageIO.write(BufferedImage(20, 30, BufferedImage.TYPE_INT_RGB), "png", File(folder.newFolder(id), file))
        }
        // The map gives the stub a title for each id, and use closes the stub when the block ends.
        MangaDexStub(mapOf("md-1" to "Kokoro", "md-2" to "Botchan", "md-3" to "Sanshiro"), folder.root).use { md ->
            Injekt.get<SqlDriver>().execute(null, "DELETE FROM mangas", 0)
            val prefs = Injekt.get<PreferenceStore>()
            // Both the API and the uploads URL point at the stub, so the follows list and the
            // cover images both come from it.
            listOf("mangadex_api_url", "mangadex_uploads_url").forEach { prefs.getString(it).set(md.url) }
            val token = prefs.getString("mangadex_token", "")
            // The stored token is removed so the screen starts logged out.
            token.delete()
            ActivityScenario.launch(MainActivity::class.java).use { scenario ->
                compose.onNodeWithContentDescription("Settings").performClick()
                compose.onNodeWithText("MangaDex").performScrollTo().performClick()
                // Follows must not be offered while logged out.
                assertFalse(shown("Follows"))
                compose.onNodeWithText("Not logged in").performClick()
                waitFor("Logged in")
                // Follows are keyed by the token the app just received. Only md-1 and md-2 are
                // listed, so Sanshiro (md-3) must never appear.
                md.follows[token.get()] = listOf("md-1", "md-2")

                compose.onNodeWithText("Follows").performClick()
                waitFor("Botchan")
                compose.onNodeWithText("Kokoro").assertExists()
                assertFalse(shown("Sanshiro"))
                // Exactly the two followed covers must be fetched, and md-3's cover never
                // requested.
                compose.waitUntil(10_000) { md.served.toSet() == setOf("md-1/a.png", "md-2/b.png") }

                compose.onNodeWithText("Kokoro").performClick()
                // A tap must add the title to the library: exactly one "In library" marker
                // appears, and the repository's favourites hold only Kokoro.
                compose.waitUntil(5_000) { compose.onAllNodesWithContentDescription("In library").fetchSemanticsNodes().size == 1 }
                assertEquals(listOf("Kokoro"), runBlocking { Injekt.get<MangaRepository>().getFavoritesOnce() }.map { it.title })

                // After a long press on Botchan, a node reading "1" must exist.
                compose.onNodeWithText("Botchan").performTouchInput { longClick() }
                compose.onNodeWithText("1").assertExists()
                // A tap then opens Botchan's entry, which offers "Add to library" because it isn't
                // a favourite.
                compose.onNodeWithText("Botchan").performClick()
                waitFor("Add to library")
                assertTrue(shown("Botchan"))

                // Two back presses return to the MangaDex settings screen where "Log out" is
                // shown.
                repeat(2) { scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() } }
                compose.onNodeWithText("Log out").performClick()
                compose.onNodeWithText("Log out of MangaDex?").assertExists()
                // Confirming the dialog must clear the stored token and hide Follows again.
                compose.onNodeWithText("OK").performClick()
                waitFor("Not logged in")
                assertEquals("", token.get())
                assertFalse(shown("Follows"))
            }
        }
    }
}
