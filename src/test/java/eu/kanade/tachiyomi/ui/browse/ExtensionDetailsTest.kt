/*
 * Checks an extension's details screen for extensions loaded from sideloaded entries under
 * Robolectric. It covers the header line of package, version and language, the Details action that
 * opens the system's app settings only for an extension with its own package, and a source row
 * that opens that source's feed.
 */
package eu.kanade.tachiyomi.ui.browse

import android.provider.Settings
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import eu.kanade.tachiyomi.extension.ExtensionManager
import eu.kanade.tachiyomi.extension.util.ExtensionLoader
import eu.kanade.tachiyomi.ui.main.MainActivity
import org.junit.Assert.assertEquals
import androidx.compose.ui.test.onAllNodesWithText
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import tachiyomi.core.common.preference.PreferenceStore
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

@RunWith(RobolectricTestRunner::class)
class ExtensionDetailsTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun detailsHeaderShowsTheExtensionAndOnlyAnOwnAppOffersItsAppPage() {
        val pkg = "stubs.mangasource.secondfoldersource"
        val prefs = Injekt.get<PreferenceStore>()
        prefs.getStringSet("sideloaded_extensions").set(setOf("stubs.mangasource.SecondFolderSource:0ddba11"))
        // The trust entry uses the package and the sideload entry's token, so the extension loads
        // already trusted.
        prefs.getStringSet(ExtensionLoader.PREF_TRUSTED).set(setOf("$pkg:3:0ddba11"))
        Injekt.get<ExtensionManager>().loadExtensions()
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            compose.onNodeWithText("Browse").performClick()
            compose.onNodeWithText("Extensions").performClick()
            compose.onNodeWithText("Second folder source").performClick()
            compose.onNodeWithText("$pkg · 1.4.3 · en").assertExists()
            compose.onNodeWithText("Details").performClick()
            scenario.onActivity {
                // Details must start the system's application details screen for the extension's
                // package.
                val intent = shadowOf(it).nextStartedActivity
                assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, intent.action)
                assertEquals("package:$pkg", intent.dataString)
                it.onBackPressedDispatcher.onBackPressed()
            }
            compose.onNodeWithText("Folder source").performClick()
            compose.onNodeWithText("stubs.mangasource.foldersource · 1.4.1 · en").assertExists()
            // The bundled Folder source ships with the app rather than as its own app, so no
            // Details action is offered.
            compose.onNodeWithText("Details").assertDoesNotExist()
        }
    }

    @Test
    fun aSourceOfTheDetailsOpensItsFeed() {
        Injekt.get<PreferenceStore>().getStringSet("sideloaded_extensions").set(setOf("stubs.mangasource.SecondFolderSource:0ddba11"))
        val manager = Injekt.get<ExtensionManager>()
        manager.loadExtensions()
        // Trusting through the manager replaces the Trust tap. single fails unless exactly one
        // extension is untrusted.
        manager.trust(manager.untrustedExtensions.value.single())
        ActivityScenario.launch(MainActivity::class.java).use {
            compose.onNodeWithText("Browse").performClick()
            compose.onNodeWithText("Extensions").performClick()
            compose.onNodeWithText("Second folder source").performClick()
            compose.onNodeWithText("Sources").assertExists()
            // Index 1 skips the title at the top of the screen and clicks the row under Sources.
            compose.onAllNodesWithText("Second folder source")[1].performClick()
            compose.waitUntil(5_000) { compose.onAllNodesWithText("Popular").fetchSemanticsNodes().isNotEmpty() }
        }
    }
}
