package eu.kanade.tachiyomi.ui.main

import androidx.compose.ui.test.junit4.createEmptyComposeRule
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
                assertTrue(it.ready)
                val started = shadowOf(it).nextStartedActivity
                assertEquals(com.dorrotix.chimareader.MainActivity::class.java.name, started.component?.className)
            }
        }
    }
}
