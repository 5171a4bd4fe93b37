/*
 * Sets the paged dual-page-split preference to false and always returns true once set completes.
 */
package eu.kanade.presentation.more.settings.screen

import tachiyomi.core.common.preference.Preference

/**
 * Resets the paged dual-page-split preference.
 */
internal suspend fun resetPagedDualPageSplit(
    dualPageSplitPref: Preference<Boolean>,
): Boolean {
    dualPageSplitPref.set(false)
    return true
}
