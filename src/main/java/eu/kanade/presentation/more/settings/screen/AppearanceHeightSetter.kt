/*
 * Writes an integer height value straight into the given preference, with no clamping or
 * conversion.
 */
package eu.kanade.presentation.more.settings.screen

import tachiyomi.core.common.preference.Preference

private suspend fun appearanceHeightSetter(
    value: Int,
    heightPref: Preference<Int>,
) {
    heightPref.set(value)
}

internal suspend fun appearanceHeightSetterFor(value: Int, heightPref: Preference<Int>) = appearanceHeightSetter(value, heightPref)
