/*
 * Injekt full type reference that captures DictionaryPreferences as a generic type for dependency
 * lookups.
 */
package eu.kanade.presentation.more.settings.screen

import eu.kanade.tachiyomi.ui.dictionary.DictionaryPreferences
import uy.kohesive.injekt.api.FullTypeReference

class DictionaryListGroupDictionaryPreferencesType : FullTypeReference<DictionaryPreferences>()
