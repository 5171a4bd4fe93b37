/*
 * Tests the categories screen from start to finish. Three categories are added and a case-only
 * duplicate is refused; one category is renamed, one deleted, and one dragged to the top. Then
 * Kokoro from Folder source is filed under a category, and deleting that category unlinks it. The
 * steps must run in this order because each relies on the rows left by the previous one. The
 * screen is checked against the categories and mangas_categories tables through queryColumn.
 */
package eu.kanade.tachiyomi.ui.category

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.assertIsOff
import androidx.compose.ui.test.assertIsOn
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTouchInput
import androidx.test.core.app.ActivityScenario
import app.cash.sqldelight.db.SqlDriver
import eu.kanade.tachiyomi.ui.main.MainActivity
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import tachiyomi.core.common.preference.PreferenceStore
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get
import java.io.File
import tachiyomi.data.queryColumn

@RunWith(RobolectricTestRunner::class)
class CategoriesTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @get:Rule
    val folder = TemporaryFolder()

    /**
     * A getter, so the SqlDriver is taken from Injekt each time it is used.
     */
    private val driver get() = Injekt.get<SqlDriver>()

    private fun query(sql: String) = queryColumn(sql)

    private fun shown(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()

    /**
     * Names come back in sort order, so the list shows the stored order of the categories, not the
     * order on screen.
     */
    private fun stored() = query("SELECT name FROM categories ORDER BY sort")

    /**
     * One row per manga-category link, so an empty list means no manga is filed anywhere.
     */
    private fun filed() = query("SELECT C.name FROM mangas_categories MC JOIN categories C ON C._id = MC.category_id")

    /**
     * Clears and then types into the node with a set-text action. onNode fails if more than one
     * such node exists, so this is used only while a dialog with one field is open.
     */
    private fun name(text: String) {
        compose.onNode(hasSetTextAction()).performTextClearance()
        compose.onNode(hasSetTextAction()).performTextInput(text)
    }

    private fun openCategories() {
        compose.onNodeWithContentDescription("Settings").performClick()
        // Scrolls to the entry first, so the click is made on a node inside the visible part of
        // the settings list.
        compose.onNodeWithText("Categories").performScrollTo().performClick()
    }

    @Test
    fun categoriesAreAddedRenamedMovedAndDeletedAndAMangaFiledUnderOneKeepsIt() {
        // Empties both the categories and the tables that refer to them, so stored() and filed()
        // start from nothing.
        listOf("categories", "mangas_categories", "mangas", "chapters").forEach { driver.execute(null, "DELETE FROM $it", 0) }
        File(folder.root, "Kokoro/Chapter 1").mkdirs()
        Injekt.get<PreferenceStore>().getString("manga_source_folder").set(folder.root.path)
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            val back = { scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() } }
            openCategories()
            for (category in listOf("Drama", "Comedy", "Later")) {
                compose.onNodeWithText("Add").performClick()
                name(category)
                compose.onNodeWithText("OK").performClick()
                // Each name is waited for before the next Add, so the three dialogs never overlap.
                compose.waitUntil(5_000) { shown(category) }
            }
            // A name already taken, in any case, is refused.
            compose.onNodeWithText("Add").performClick()
            name("drama")
            compose.onNodeWithText("OK").assertIsNotEnabled()
            compose.onNodeWithText("Cancel").performClick()

            compose.onNodeWithContentDescription("Rename Later").performClick()
            name("Someday")
            compose.onNodeWithText("OK").performClick()
            compose.onNodeWithContentDescription("Delete Comedy").performClick()
            // Waits for the database and the screen together: the rename and the delete must both
            // be stored and shown.
            compose.waitUntil(5_000) { stored() == listOf("Drama", "Someday") && !shown("Comedy") && shown("Someday") }

            // The drag starts at the center of Someday's move handle.
            val handle = compose.onNodeWithContentDescription("Move Someday").fetchSemanticsNode().boundsInRoot.center
            // The target is 20 pixels above Drama's top edge, so the dragged row is let go above
            // Drama.
            val top = compose.onNodeWithText("Drama").fetchSemanticsNode().boundsInRoot.top - 20f
            compose.onRoot().performTouchInput {
                down(handle)
                // Moves in 10 equal steps along y. Step k is at handle.y + (top - handle.y) * k /
                // 10, so the last step lands exactly on top.
                repeat(10) { moveTo(Offset(handle.x, handle.y + (top - handle.y) * (it + 1) / 10)) }
                up()
            }
            // The new order is stored a row at a time.
            compose.waitUntil(5_000) { stored() == listOf("Someday", "Drama") && query("SELECT sort FROM categories ORDER BY sort") == listOf("0", "1") }

            // Presses back until the Library tab shows, then goes to Browse from there.
            while (!shown("Library")) back()
            compose.onNodeWithText("Browse").performClick()
            compose.onNodeWithText("Folder source").performClick()
            compose.waitUntil(10_000) { shown("Kokoro") }
            // Takes the first of the nodes showing Kokoro.
            compose.onAllNodesWithText("Kokoro")[0].performClick()
            compose.waitUntil(5_000) { shown("Chapter 1") }
            compose.onNodeWithText("Add to library").performClick()
            compose.waitUntil(5_000) { shown("In library") }
            compose.onNodeWithContentDescription("Categories").performClick()
            compose.waitUntil(5_000) { shown("Drama") }
            compose.onNodeWithText("Drama").performClick()
            compose.onNodeWithText("OK").performClick()
            // Exactly one link must exist, and it must point to Drama.
            compose.waitUntil(5_000) { filed() == listOf("Drama") }

            // Reopens the manga so the category dialog is rebuilt from stored data rather than
            // from the dialog state that was just closed.
            back()
            compose.onAllNodesWithText("Kokoro")[0].performClick()
            compose.waitUntil(5_000) { shown("In library") }
            compose.onNodeWithContentDescription("Categories").performClick()
            compose.waitUntil(5_000) { shown("Drama") }
            // Drama is checked and Someday is not, so the link was saved for Drama alone.
            compose.onNode(hasText("Drama") and isToggleable()).assertIsOn()
            compose.onNode(hasText("Someday") and isToggleable()).assertIsOff()
            compose.onNodeWithText("Cancel").performClick()

            // Deleting a category takes its manga out of it.
            while (!shown("Library")) back()
            // After leaving the manga screens, the categories list is opened again from Library.
            openCategories()
            compose.onNodeWithContentDescription("Delete Drama").performClick()
            compose.waitUntil(5_000) { stored() == listOf("Someday") && filed().isEmpty() }
        }
    }
}
