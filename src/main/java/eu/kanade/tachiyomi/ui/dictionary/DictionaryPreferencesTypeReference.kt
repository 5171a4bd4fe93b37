/*
 * Gives Injekt a full generic type token for DictionaryPreferences.
 */
package eu.kanade.tachiyomi.ui.dictionary

import uy.kohesive.injekt.api.FullTypeReference

class DictionaryPreferencesTypeReference : FullTypeReference<DictionaryPreferences>()
