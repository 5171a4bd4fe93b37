/*
 * Converts or wraps an untyped value according to a selector fixed at construction, then hands the
 * result to callback. Selectors 2 to 5 wrap a String in a DictionaryStringSetterLambda, and any
 * selector outside 0 to 5 wraps a Boolean in an AnkiProfileFlagLambda with first argument 1.
 */
package eu.kanade.presentation.more.settings.screen

import solvitia.anki.AnkiProfileFlagLambda

class SettingsCallbackLambda(
    private val selector: Int,
    private val callback: (Any?) -> Unit,
) : Function1<Any?, kotlin.Unit> {
    /**
     * A null or wrongly typed value throws ClassCastException before callback is called.
     */
    override fun invoke(value: Any?): Unit = when (selector) {
        0 -> {
            value as Boolean
            callback.invoke(
                if (value) {
                    SettingsEhScreen.LanguageDialogState.ColumnState.Enabled
                } else {
                    SettingsEhScreen.LanguageDialogState.ColumnState.Disabled
                },
            )
        }
        1 -> callback.invoke(value as String)
        2 -> callback.invoke(DictionaryStringSetterLambda(value as String, 0))
        // The argument does not follow the selector order here: selector 3 passes 2 and selector 4
        // passes 1.
        3 -> callback.invoke(DictionaryStringSetterLambda(value as String, 2))
        4 -> callback.invoke(DictionaryStringSetterLambda(value as String, 1))
        5 -> callback.invoke(DictionaryStringSetterLambda(value as String, 3))
        else -> callback.invoke(AnkiProfileFlagLambda(1, value as Boolean))
    }
}
