/*
 * Subclassing Injekt's FullTypeReference captures DictionaryPreferences as a runtime type token.
 */
package eu.kanade.presentation.more.settings.screen

import eu.kanade.tachiyomi.ui.dictionary.DictionaryPreferences
import uy.kohesive.injekt.api.FullTypeReference

@Suppress("ClassName")
class ImportGroupPreferencesType : FullTypeReference<DictionaryPreferences>()
