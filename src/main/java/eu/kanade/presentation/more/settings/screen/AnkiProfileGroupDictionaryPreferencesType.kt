/*
 * Another Injekt full type reference for DictionaryPreferences, used for injection lookups by
 * generic type.
 */
package eu.kanade.presentation.more.settings.screen

import eu.kanade.tachiyomi.ui.dictionary.DictionaryPreferences
import uy.kohesive.injekt.api.FullTypeReference

class AnkiProfileGroupDictionaryPreferencesType : FullTypeReference<DictionaryPreferences>()
