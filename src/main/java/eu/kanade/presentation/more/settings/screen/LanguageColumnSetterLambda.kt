/*
 * Stores a ColumnState into one column of a language dialog row, with the column chosen once by
 * selector.
 */
package eu.kanade.presentation.more.settings.screen

class LanguageColumnSetterLambda(
    private val row: SettingsEhScreen.LanguageDialogState.RowState,
    private val selector: Int
) : Function1<SettingsEhScreen.LanguageDialogState.ColumnState, kotlin.Unit> {
    override fun invoke(columnState: SettingsEhScreen.LanguageDialogState.ColumnState): Unit {
        // Only 0 and 1 are mapped explicitly, so any other selector writes rewrite.
        when (selector) {
            0 -> row.original = columnState
            1 -> row.translated = columnState
            else -> row.rewrite = columnState
        }
    }
}
