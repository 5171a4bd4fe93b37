package eu.kanade.tachiyomi.ui.browse

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.onAllNodesWithText
import androidx.test.core.app.ActivityScenario
import eu.kanade.tachiyomi.extension.ExtensionManager
import eu.kanade.tachiyomi.ui.main.MainActivity
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import tachiyomi.core.common.preference.PreferenceStore
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

@RunWith(RobolectricTestRunner::class)
class ExtensionDetailsTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun aTrustedExtensionShowsItsPackageAndItsSourceOpensTheSourceFeed() {
        Injekt.get<PreferenceStore>().getStringSet("sideloaded_extensions").set(setOf("stubs.mangasource.SecondFolderSource:0ddba11"))
        val manager = Injekt.get<ExtensionManager>()
        manager.loadExtensions()
        manager.trust(manager.untrustedExtensions.value.single())
        ActivityScenario.launch(MainActivity::class.java).use {
            compose.onNodeWithText("Browse").performClick()
            compose.onNodeWithText("Extensions").performClick()
            compose.onNodeWithText("Second folder source").performClick()
            compose.onNodeWithText("Extension info").assertExists()
            compose.onNodeWithText("stubs.mangasource.secondfoldersource · 1.0 · en").assertExists()
            compose.onNodeWithText("Sources").assertExists()
            compose.onAllNodesWithText("Second folder source")[1].performClick()
            compose.waitUntil(5_000) { compose.onAllNodesWithText("Popular").fetchSemanticsNodes().isNotEmpty() }
        }
    }
}
