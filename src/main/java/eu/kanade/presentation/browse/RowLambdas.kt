@file:Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")

package eu.kanade.presentation.browse

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import eu.kanade.presentation.libraryUpdateError.components.LibraryUpdateErrorItem
import eu.kanade.presentation.libraryUpdateError.components.LibraryUpdateErrorUiModel
import eu.kanade.presentation.libraryUpdateError.errorItem

/** One library-update error's row (R8 name), the screen's row body. */
class `SourceFeedScreenKt$$ExternalSyntheticLambda12`(
    private val model: LibraryUpdateErrorUiModel.Item,
    private val selectionMode: Boolean,
    private val onErrorSelected: Function4<*, *, *, *, *>,
    private val onClick: Function1<*, *>,
    private val onClickCover: Function1<*, *>,
    private val onClickShowDetails: Function1<*, *>,
) : Function3<LazyItemScope, Composer, Int, Unit> {
    override fun invoke(scope: LazyItemScope, composer: Composer, changed: Int) {
        val body = errorItem(
            model, selectionMode, onErrorSelected as (LibraryUpdateErrorItem, Boolean, Boolean, Boolean) -> Unit,
            onClick as (LibraryUpdateErrorItem) -> Unit, onClickCover as (LibraryUpdateErrorItem) -> Unit,
            onClickShowDetails as (LibraryUpdateErrorItem) -> Unit,
        )
        val row: @Composable () -> Unit = { with(scope) { body() } }
        (row as (Composer, Int) -> Unit)(composer, 1)
    }
}
