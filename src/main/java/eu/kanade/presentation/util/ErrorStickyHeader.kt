/*
 * Draws the sticky header of the library-update error list: one error message, full width, as a
 * function taking the item scope, index, composer and change flags.
 */
package eu.kanade.presentation.util

import eu.kanade.presentation.browse.composeIn
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import eu.kanade.presentation.libraryUpdateError.components.LibraryUpdateErrorUiModel

/** The library-update errors' sticky header (8): the error message over the rows it heads. */
class ErrorStickyHeader(private val header: LibraryUpdateErrorUiModel.Header, private val id: Int) :
    Function4<LazyItemScope, Int, Composer, Int, Unit> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: LazyItemScope, index: Int, composer: Composer, changed: Int) {
        composeIn(composer, 1) {
            // The opaque background is applied before the padding, so the whole header, padding
            // included, covers rows that scroll under it while it sticks. The padding is 16 dp
            // sideways and 8 dp above and below.
            Text(
                header.errorMessage,
                style = MaterialTheme.typography.titleSmall,
                modifier = Modifier.fillMaxWidth().background(MaterialTheme.colorScheme.background).padding(16.dp, 8.dp),
            )
        }
    }
}
