/*
 * The app's theme choice, stored through UiPreferences.appTheme.
 */
package eu.kanade.domain.ui.model

enum class AppTheme {
    DEFAULT,

    /** Colours made from the colour chosen in the theme colour picker. */
    CUSTOM,
}
