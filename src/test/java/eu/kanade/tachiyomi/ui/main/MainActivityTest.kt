/*
 * Exercises the main activity's navigation tabs, settings hub and release check under Robolectric.
 * The tab test rewrites the stored tab layout after launch and checks that the screen follows it.
 * The release test starts a local feed for each case and points the release URL preference at it
 * before launching the activity. It then checks whether the new-version screen appears.
 */
package eu.kanade.tachiyomi.ui.main

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import eu.kanade.domain.ui.UiPreferences
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.releasefeed.ReleaseFeedStub
import tachiyomi.domain.release.interactor.GetApplicationRelease
import tachiyomi.domain.release.model.Release
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun navigationShowsTheStoredTabsAndNovelsOpensTheBookshelf() {
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            Injekt.get<UiPreferences>().navTabLayout().set("NAVBAR:Novels,MORE:History,DISABLED:Library")
            compose.onNodeWithText("History").assertExists()
            compose.onNodeWithText("Library").assertDoesNotExist()
            compose.onNodeWithText("Novels").performClick()
            scenario.onActivity {
                // Once Novels is clicked the activity reports ready, and the recorded start
                // targets a different MainActivity class than this one.
                assertTrue(it.ready)
                val started = shadowOf(it).nextStartedActivity
                assertEquals(com.dorrotix.chimareader.MainActivity::class.java.name, started.component?.className)
            }
        }
    }

    @Test
    fun settingsHubOpensTheNavigationArrangement() {
        ActivityScenario.launch(MainActivity::class.java).use {
            compose.onNodeWithContentDescription("Settings").performClick()
            compose.onNodeWithText("Navigation").performClick()
            compose.onNodeWithText("Navigation bar").assertExists()
        }
    }

    @Test
    fun aNewerReleaseOpensTheNewVersionScreenAndTheSameVersionNothing() {
        // Each feed version is paired with whether the screen should appear: 1.0 shows nothing and
        // 1.1 shows its notes.
        for ((version, shown) in listOf("1.0" to false, "1.1" to true)) {
            ReleaseFeedStub(Release(version, "Notes of $version", "http://localhost/r", "http://localhost/d")).use { feed ->
                Injekt.get<GetApplicationRelease>().releaseUrl().set(feed.url)
                ActivityScenario.launch(MainActivity::class.java).use {
                    if (shown) {
                        compose.waitUntil(5_000) { compose.onAllNodesWithText("Notes of 1.1").fetchSemanticsNodes().isNotEmpty() }
                    } else {
                        // The negative case has no event to wait for, so it sleeps a second and
                        // idles before checking that the main screen is up and no prompt appeared.
                        Thread.sleep(1_000)
                        compose.waitForIdle()
                        compose.onNodeWithText("Novels").assertExists()
                    }
                    assertEquals(shown, compose.onAllNodesWithText("New version available").fetchSemanticsNodes().isNotEmpty())
                }
            }
        }
    }
}
