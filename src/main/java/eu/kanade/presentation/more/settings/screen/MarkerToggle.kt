/*
 * Builds string callbacks for settings values: one sets the profile's model name only when the
 * choice differs, the other toggles a marker substring within a stored value.
 */
package eu.kanade.presentation.more.settings.screen

import solvitia.anki.AnkiProfile

private class ProfileValueSelection(
    private val prevVal: String,
    private val updateProfile: (AnkiProfile.() -> AnkiProfile) -> Unit,
) : (String) -> Unit {
    override fun invoke(newVal: String) {
        if (newVal == prevVal) return
        updateProfile { copy(modelName = newVal) }
    }
}

private class MarkerToggle(
    private val prevVal: String,
    private val onAdd: (String) -> Unit,
) : (String) -> Unit {
    override fun invoke(markerText: String) {
        // "{}" stands for an empty value
        val current = if (prevVal == "{}") "" else prevVal
        // Removal drops every occurrence, so prev "ab" with marker "b" gives "a", while marker "c"
        // gives "abc".
        val toggled = if (current.contains(markerText)) {
            current.replace(markerText, "")
        } else {
            current + markerText
        }
        // Removing the last marker leaves a blank string, which is sent back as "{}".
        onAdd(if (toggled.isNotBlank()) toggled else "{}")
    }
}

internal fun markerToggle(prevVal: String, onAdd: (String) -> Unit): (String) -> Unit = MarkerToggle(prevVal, onAdd)

internal fun profileValueSelection(prevVal: String, updateProfile: (AnkiProfile.() -> AnkiProfile) -> Unit): (String) -> Unit =
    ProfileValueSelection(prevVal, updateProfile)
