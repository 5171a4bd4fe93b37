package tachiyomi.domain.libraryUpdateError.model

/** An error a library update met, with its manga. */
data class LibraryUpdateErrorWithRelations(
    val errorId: Long,
    val mangaId: Long,
    val mangaTitle: String,
    val mangaSource: Long,
    val mangaCover: String?,
    val message: String,
)
