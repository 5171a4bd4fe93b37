package eu.kanade.presentation.more.settings.screen

import solvitia.anki.AnkiProfile
import eu.kanade.presentation.more.settings.Preference

private class SettingsDictionaryScreenTextAction(
    private val text: String,
    private val classId: Int
) : (Any) -> Any {
    /**
     * classId picks which AnkiProfile field receives text. Values 0 to 5 return a modified copy of
     * the profile. Any other value returns a Boolean search match.
     */
    override fun invoke(target: Any): Any = when (classId) {
        0 -> {
            val p = target as AnkiProfile
            with(SettingsDictionaryScreen) {
                p.copy(deckName = text)
            }
        }
        1 -> {
            val p = target as AnkiProfile
            with(SettingsDictionaryScreen) {
                p.copy(noteType = text)
            }
        }
        2 -> {
            val p = target as AnkiProfile
            with(SettingsDictionaryScreen) {
                p.copy(glossaryMarkup = text)
            }
        }
        3 -> {
            val p = target as AnkiProfile
            with(SettingsDictionaryScreen) {
                p.copy(imageMarkup = text)
            }
        }
        4 -> {
            val p = target as AnkiProfile
            with(SettingsDictionaryScreen) {
                // Changing the model resets fieldMappings to an empty JSON object, so mappings
                // from the previous model are never carried over.
                p.copy(modelName = text, fieldMappings = "{}")
            }
        }
        5 -> {
            val p = target as AnkiProfile
            with(SettingsDictionaryScreen) {
                p.copy(tagMarkup = text)
            }
        }
        else -> {
            val p = target as Pair<*, *>
            val item = p.second as Preference.PreferenceItem<*, DictionaryScreenState.Dialog?>
            // Case-sensitive match on the title or the subtitle. A null subtitle counts as no
            // match.
            item.title.contains(text) || item.subtitle?.contains(text) == true
        }
    }
}

internal fun dictionaryTextAction(text: String, classId: Int): (Any) -> Any = SettingsDictionaryScreenTextAction(text, classId)
