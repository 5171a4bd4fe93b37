/*
 * Checks that MainActivity's bookshelf shows a book from metadata already on disk: the metadata
 * for id b1 is written before launch, so the title must come from storage when the shelf starts.
 */
package com.dorrotix.chimareader

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.dorrotix.chimareader.data.BookMetadata
import com.dorrotix.chimareader.data.BookStorage
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun bookshelfShowsStoredBook() {
        val context = ApplicationProvider.getApplicationContext<android.content.Context>()
        // No EPUB is stored for b1, so the metadata alone must be enough for the shelf to list the
        // book.
        BookStorage.writeMetadata(BookStorage.getBookDirectory(context, "b1"), BookMetadata("b1", "Kokoro"))
        ActivityScenario.launch(MainActivity::class.java).use {
            compose.onNodeWithText("Kokoro").assertExists()
        }
    }
}
