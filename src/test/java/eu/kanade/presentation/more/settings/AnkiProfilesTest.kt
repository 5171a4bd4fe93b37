package eu.kanade.presentation.more.settings

import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ActivityScenario
import eu.kanade.tachiyomi.ui.dictionary.DictionaryPreferences
import eu.kanade.tachiyomi.ui.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

@RunWith(RobolectricTestRunner::class)
class AnkiProfilesTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private fun headerButtons(name: String) = compose.onAllNodes(hasClickAction() and hasAnySibling(hasText("Active profile: $name")))

    @Test
    fun aClonedProfileIsSwitchedToRenamedAndDeleted() {
        ActivityScenario.launch(MainActivity::class.java).use {
            val store = Injekt.get<DictionaryPreferences>().profileStore
            store.updateProfile(store.getActiveProfile().copy(name = "Default", deckName = "Mining"))
            compose.onNodeWithContentDescription("Settings").performClick()
            compose.onNodeWithText("Dictionary").performClick()

            // The clone keeps the active profile's settings under its own id, even with the same name.
            compose.onNodeWithText("Clone profile").performClick()
            compose.onNode(hasSetTextAction() and hasText("Default")).performTextReplacement("Default")
            compose.onNodeWithText("OK").performClick()
            compose.waitForIdle()
            val (first, clone) = store.getProfiles()
            assertEquals(listOf("Default", "Mining"), listOf(clone.name, clone.deckName))
            compose.onAllNodes(hasText("Default") and hasClickAction())[1].performClick()
            compose.waitForIdle()
            assertEquals(clone.id, store.getActiveProfile().id)

            headerButtons("Default")[0].performClick()
            compose.onNode(hasSetTextAction() and hasText("Default")).performTextReplacement("Kanji")
            compose.onNodeWithText("Save").performClick()
            compose.onNodeWithText("Active profile: Kanji").assertExists()
            assertEquals(listOf("Default", "Kanji"), store.getProfiles().map { it.name })

            headerButtons("Kanji")[1].performClick()
            compose.onNodeWithText("Delete the profile Kanji?").assertExists()
            compose.onNodeWithText("Delete").performClick()
            compose.onNodeWithText("Active profile: Default").assertExists()
            assertEquals(listOf(first.id), store.getProfiles().map { it.id })
            assertEquals(first.id, store.getActiveProfile().id)
        }
    }
}
