/*
 * Type token that also captures DictionaryPreferences for Injekt, as a class separate from the
 * lookup one.
 */
package eu.kanade.tachiyomi.ui.reader

import eu.kanade.tachiyomi.ui.dictionary.DictionaryPreferences
import uy.kohesive.injekt.api.FullTypeReference

internal class DictionaryPreferencesTypeRefOnCreate : FullTypeReference<DictionaryPreferences>()
