/*
 * Label and selection flag for one look-up tab in the tab row.
 */
package eu.kanade.tachiyomi.ui.dictionary

data class TabInfo(val label: String, val active: Boolean)
