package eu.kanade.presentation.more.settings.screen

import solvitia.anki.AnkiProfileFlagLambda

class `SettingsCallbackLambda`(
    private val selector: Int,
    private val other: Function1<Any?, kotlin.Unit>,
) : Function1<Any?, kotlin.Unit> {
    /**
     * A null or wrongly typed value throws ClassCastException before other is called.
     */
    override fun invoke(value: Any?): Unit = when (selector) {
        0 -> {
            value as Boolean
            other.invoke(
                if (value) {
                    // True maps to Enabled and false to Disabled.
                    SettingsEhScreen.LanguageDialogState.ColumnState.Enabled
                } else {
                    SettingsEhScreen.LanguageDialogState.ColumnState.Disabled
                },
            )
        }
        1 -> other.invoke(value as String)
        2 -> other.invoke(DictionaryStringSetterLambda(value as String, 0))
        // The codes passed on do not follow selector order: selector 3 passes 2 and selector 4
        // passes 1.
        3 -> other.invoke(DictionaryStringSetterLambda(value as String, 2))
        4 -> other.invoke(DictionaryStringSetterLambda(value as String, 1))
        5 -> other.invoke(DictionaryStringSetterLambda(value as String, 3))
        else -> other.invoke(AnkiProfileFlagLambda(1, value as Boolean))
    }
}
