/*
 * Sets the webtoon rotate-to-fit preference to false and always returns true once set completes.
 */
package eu.kanade.presentation.more.settings.screen

import tachiyomi.core.common.preference.Preference

/**
 * Resets the webtoon rotate-to-fit preference.
 */
internal suspend fun resetWebtoonRotateToFit(
    rotateToFitPref: Preference<Boolean>,
): Boolean {
    rotateToFitPref.set(false)
    return true
}
