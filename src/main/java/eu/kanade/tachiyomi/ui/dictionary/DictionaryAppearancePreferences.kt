/*
 * Each function returns a preference from the dictionary preferences' store, under a fixed key
 * with its default. Values are read and written through the Preference returned.
 */
package eu.kanade.tachiyomi.ui.dictionary

import tachiyomi.core.common.preference.Preference

// The look-up popup's appearance, set in the dictionary settings and read by the reader's popup.

fun DictionaryPreferences.popupWidth(): Preference<Int> = preferenceStore.getInt("pref_dict_popup_width", 340)

/**
 * The popup's height; its width defaults to 340 and its height to 420.
 */
fun DictionaryPreferences.popupHeight(): Preference<Int> = preferenceStore.getInt("pref_dict_popup_height", 420)

/**
 * Font size for the popup's text, default 14.
 */
fun DictionaryPreferences.fontSize(): Preference<Int> = preferenceStore.getInt("pref_dict_font_size", 14)

/**
 * Stored as text: a value that does not parse as a number reads back as 1f, the same as unset.
 */
fun DictionaryPreferences.ocrBoxScale(): Preference<Float> =
    preferenceStore.getObject("pref_dict_ocr_box_scale", 1f, { it.toString() }, { it.toFloatOrNull() ?: 1f })

/** The result pages' font family: a built-in family or an imported font's name; empty for the default. */
fun DictionaryPreferences.fontFamily(): Preference<String> = preferenceStore.getString("pref_dictionary_font_family", "")
