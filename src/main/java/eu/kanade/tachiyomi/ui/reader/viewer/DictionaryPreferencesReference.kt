/*
 * An Injekt full type reference that keeps the DictionaryPreferences type for injection lookups.
 */
package eu.kanade.tachiyomi.ui.reader.viewer

import eu.kanade.tachiyomi.ui.dictionary.DictionaryPreferences
import uy.kohesive.injekt.api.FullTypeReference

class DictionaryPreferencesReference : FullTypeReference<DictionaryPreferences>()
