package eu.kanade.tachiyomi.ui.reader.viewer

import android.content.Context
import solvitia.DictionaryStyle
import solvitia.LookupResult
import solvitia.MediaInfo
import solvitia.anki.AnkiCardCreator

internal suspend fun AnkiCardCreator.findExistingExpressions(context: Context, expressions: List<String>, deck: String, scope: String) =
    checkExistingCards(context, expressions, deck, scope)

@Suppress("UNUSED_PARAMETER")
internal fun AnkiCardCreator.addNote(
    context: Context, deck: String, model: String, fieldMap: String, tags: String, duplicateCheck: Boolean, duplicateScope: String,
    duplicateAction: String, result: LookupResult, glossary: String, dictionaryName: String?, frequency: String?, pitch: String?,
    styles: List<DictionaryStyle>, sentence: String, sentenceIndex: Int, mediaInfo: MediaInfo?, screenshot: String?,
): Boolean = false
