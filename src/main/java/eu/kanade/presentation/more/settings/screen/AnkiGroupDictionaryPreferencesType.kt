/*
 * Injekt type reference that captures DictionaryPreferences as a full generic type for injection
 * lookups.
 */
package eu.kanade.presentation.more.settings.screen

import eu.kanade.tachiyomi.ui.dictionary.DictionaryPreferences
import uy.kohesive.injekt.api.FullTypeReference

class AnkiGroupDictionaryPreferencesType : FullTypeReference<DictionaryPreferences>()
