/*
 * Looks up the query in the dictionaries whose paths getDictionaryPaths picks for the context and
 * the active profile, which may be null.
 */
package eu.kanade.tachiyomi.ui.reader.viewer

import android.content.Context
import solvitia.DictionaryRepository
import solvitia.anki.AnkiProfile
import eu.kanade.tachiyomi.ui.dictionary.getDictionaryPaths

private suspend fun lookupDictionary(
        context: Context,
        activeProfile: AnkiProfile?,
        repository: DictionaryRepository,
        finalQuery: String,
    ): DictionaryRepository.LookupResponse {
        return repository.lookup(finalQuery, getDictionaryPaths(context, activeProfile))
    }
