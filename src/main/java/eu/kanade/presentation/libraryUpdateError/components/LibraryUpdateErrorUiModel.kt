/*
 * Shapes the update-errors list as a flat run of rows, each either a header for one error message
 * or an item carrying everything LibraryUpdateErrorUiItem draws.
 */
package eu.kanade.presentation.libraryUpdateError.components

import tachiyomi.domain.libraryUpdateError.model.LibraryUpdateErrorWithRelations

/** A row of the update-errors list: a message's header, or one manga that met it. */
sealed interface LibraryUpdateErrorUiModel {
    data class Header(val errorMessage: String) : LibraryUpdateErrorUiModel

    data class Item(val item: LibraryUpdateErrorItem) : LibraryUpdateErrorUiModel
}

data class LibraryUpdateErrorItem(
    val error: LibraryUpdateErrorWithRelations,
    val mangaCover: String?,
    val sourceName: String,
    val selected: Boolean,
)
