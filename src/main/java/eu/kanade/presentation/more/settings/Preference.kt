/*
 * Sealed hierarchy of settings rows: every row has a title, and rows that edit a value add an
 * optional subtitle.
 */
package eu.kanade.presentation.more.settings

/** A row of a settings screen. */
sealed class Preference {
    abstract val title: String

    /** A row that edits a value of type [T]; [R] is what clicking it opens. */
    abstract class PreferenceItem<T, R> : Preference() {
        abstract val subtitle: String?
    }
}
