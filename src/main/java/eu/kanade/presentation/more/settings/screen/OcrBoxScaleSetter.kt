/*
 * Turns an integer percentage from the settings UI into a fractional scale and stores it in the
 * float preference.
 */
package eu.kanade.presentation.more.settings.screen

import tachiyomi.core.common.preference.Preference

private suspend fun ocrBoxScaleSetter(
    value: Int,
    ocrBoxScalePref: Preference<Float>,
) {
    // Divides by 100, so 150 is stored as 1.5 and 100 as 1.0.
    ocrBoxScalePref.set(value.toFloat() / 100f)
}

internal suspend fun ocrBoxScaleSetterFor(value: Int, ocrBoxScalePref: Preference<Float>) = ocrBoxScaleSetter(value, ocrBoxScalePref)
