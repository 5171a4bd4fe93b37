/*
 * Stores an integer font size unchanged in the given preference, with no range check or conversion
 * of units.
 */
package eu.kanade.presentation.more.settings.screen

import tachiyomi.core.common.preference.Preference

private suspend fun fontSizeSetter(
    value: Int,
    fontSizePref: Preference<Int>,
) {
    fontSizePref.set(value)
}

internal suspend fun fontSizeSetterFor(value: Int, fontSizePref: Preference<Int>) = fontSizeSetter(value, fontSizePref)
