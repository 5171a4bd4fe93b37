package eu.kanade.presentation.manga

/** The singleton bodies under the name the ComposableSingletons files call them by. */
typealias `DuplicateMangaDialogKt$$ExternalSyntheticLambda17` = MangaComponentSingletons

/** What the cover dialog's buttons ask for. */
enum class EditCoverAction { EDIT, DELETE }
