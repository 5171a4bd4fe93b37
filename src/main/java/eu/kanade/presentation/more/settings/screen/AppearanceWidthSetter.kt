/*
 * Writes an integer width value straight into the given preference, with no clamping or
 * conversion.
 */
package eu.kanade.presentation.more.settings.screen

import tachiyomi.core.common.preference.Preference

private suspend fun appearanceWidthSetter(
    value: Int,
    widthPref: Preference<Int>,
) {
    widthPref.set(value)
}

internal suspend fun appearanceWidthSetterFor(value: Int, widthPref: Preference<Int>) = appearanceWidthSetter(value, widthPref)
