/*
 * Another FullTypeReference subclass, holding DictionaryPreferences as an Injekt runtime type
 * token.
 */
package eu.kanade.presentation.more.settings.screen

import eu.kanade.tachiyomi.ui.dictionary.DictionaryPreferences
import uy.kohesive.injekt.api.FullTypeReference

@Suppress("ClassName")
class WordAudioGroupPreferencesType : FullTypeReference<DictionaryPreferences>()
