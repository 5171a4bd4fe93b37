/*
 * Either copies an AnkiProfile with one text field replaced or filters preference entries by text,
 * chosen by classId. Ids 0 to 5 set deckName, noteType, glossaryMarkup, imageMarkup, modelName and
 * tagMarkup in that order.
 */
package eu.kanade.presentation.more.settings.screen

import solvitia.anki.AnkiProfile
import eu.kanade.presentation.more.settings.Preference

private class SettingsDictionaryScreenTextAction(
    private val text: String,
    private val classId: Int
) : (Any) -> Any {
    override fun invoke(target: Any): Any = when (classId) {
        0 -> {
            val profile = target as AnkiProfile
            profile.copy(deckName = text)
        }
        1 -> {
            val profile = target as AnkiProfile
            profile.copy(noteType = text)
        }
        2 -> {
            val profile = target as AnkiProfile
            profile.copy(glossaryMarkup = text)
        }
        3 -> {
            val profile = target as AnkiProfile
            profile.copy(imageMarkup = text)
        }
        4 -> {
            val profile = target as AnkiProfile
            // Setting the model also resets fieldMappings to "{}", dropping any mappings made for
            // the previous model.
            profile.copy(modelName = text, fieldMappings = "{}")
        }
        5 -> {
            val profile = target as AnkiProfile
            profile.copy(tagMarkup = text)
        }
        else -> {
            val pair = target as Pair<*, *>
            val item = pair.second as Preference.PreferenceItem<*, DictionaryScreenState.Dialog?>
            // Any other id expects a pair whose second element is a preference item. It returns
            // whether the title or subtitle contains the text, case-sensitively, and a null
            // subtitle counts as no match.
            item.title.contains(text) || item.subtitle?.contains(text) == true
        }
    }
}

internal fun dictionaryTextAction(text: String, classId: Int): (Any) -> Any = SettingsDictionaryScreenTextAction(text, classId)
