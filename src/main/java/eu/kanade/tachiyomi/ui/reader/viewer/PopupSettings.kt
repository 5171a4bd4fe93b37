/*
 * Adds typed accessors for the popup's dictionary settings to DictionaryPreferences and short
 * aliases for an AnkiProfile's fields, plus two DictionaryRepository helpers. Each accessor pairs
 * a fixed key with its default, so changing a key string loses the value already saved under it.
 * lookup resolves the profile's dictionary paths on every call. resolveMediaDataUris ignores its
 * text and returns the map that the look-up response already holds.
 */
package eu.kanade.tachiyomi.ui.reader.viewer

import android.content.Context
import eu.kanade.tachiyomi.ui.dictionary.DictionaryPreferences
import eu.kanade.tachiyomi.ui.dictionary.getDictionaryPaths
import solvitia.DictionaryRepository
import solvitia.anki.AnkiProfile

// The popup's settings in the dictionary preferences.
internal fun DictionaryPreferences.showFrequencyHarmonic() = preferenceStore.getBoolean("pref_dict_frequency_harmonic", false)
/**
 * Term grouping and all three pitch displays default to on, while the harmonic frequency and
 * AMOLED options default to off.
 */
internal fun DictionaryPreferences.groupTerms() = preferenceStore.getBoolean("pref_dict_group_terms", true)
internal fun DictionaryPreferences.showPitchDiagram() = preferenceStore.getBoolean("pref_dict_show_pitch_diagram", true)
internal fun DictionaryPreferences.showPitchNumber() = preferenceStore.getBoolean("pref_dict_show_pitch_number", true)
internal fun DictionaryPreferences.showPitchText() = preferenceStore.getBoolean("pref_dict_show_pitch_text", true)
internal fun DictionaryPreferences.customCss() = preferenceStore.getString("pref_dict_custom_css", "")
internal fun DictionaryPreferences.darkModeAmoled() = preferenceStore.getBoolean("pref_dict_amoled", false)
internal fun DictionaryPreferences.customColor() = preferenceStore.getInt("pref_dictionary_custom_color", 0)
/**
 * Stored as a plain string, so any saved text comes back as it is, with no check against a set of
 * modes.
 */
internal fun DictionaryPreferences.recursiveLookupMode() = preferenceStore.getString("pref_dict_recursive_lookup_mode", "stack")

// The profile's Anki settings under the names the popup reads.
internal val AnkiProfile.ankiEnabled get() = enabled
/**
 * These are getters over the profile, not copies, so ankiDeck always returns the profile's current
 * deckName.
 */
internal val AnkiProfile.ankiDeck get() = deckName
internal val AnkiProfile.ankiModel get() = modelName
internal val AnkiProfile.ankiFieldMap get() = fieldMapJson
internal val AnkiProfile.ankiDupCheck get() = duplicateCheck
internal val AnkiProfile.ankiDupScope get() = duplicateScope
internal val AnkiProfile.ankiDupAction get() = duplicateAction
internal val AnkiProfile.ankiTags get() = tags
internal val AnkiProfile.ankiCropMode get() = cropMode

/** Looks [text] up in the dictionaries of [profile]. */
internal fun DictionaryRepository.lookup(context: Context, profile: AnkiProfile, text: String) =
    lookup(text, getDictionaryPaths(context, profile))

/** The data URIs of the images in [result]'s entries; the engine resolves them with the look-up. */
internal fun DictionaryRepository.resolveMediaDataUris(text: String, result: DictionaryRepository.LookupResponse) = result.mediaDataUris
