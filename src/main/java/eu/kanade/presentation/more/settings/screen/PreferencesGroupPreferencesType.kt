/*
 * Captures DictionaryPreferences as an Injekt full type token through a FullTypeReference
 * subclass.
 */
package eu.kanade.presentation.more.settings.screen

import eu.kanade.tachiyomi.ui.dictionary.DictionaryPreferences
import uy.kohesive.injekt.api.FullTypeReference

@Suppress("ClassName")
class PreferencesGroupPreferencesType : FullTypeReference<DictionaryPreferences>()
