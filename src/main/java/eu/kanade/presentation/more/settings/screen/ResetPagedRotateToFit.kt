/*
 * Sets the paged rotate-to-fit preference to false and always returns true once set completes.
 */
package eu.kanade.presentation.more.settings.screen

import tachiyomi.core.common.preference.Preference

/**
 * Resets the paged rotate-to-fit preference.
 */
internal suspend fun resetPagedRotateToFit(
    rotateToFitPref: Preference<Boolean>,
): Boolean {
    rotateToFitPref.set(false)
    return true
}
