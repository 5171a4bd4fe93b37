package solvitia.anki

import kotlinx.serialization.Serializable
import java.util.UUID

/**
 * One set of Anki and dictionary settings: the deck and note type cards go to, the field map
 * (a JSON object of Anki field to marker template), tags, duplicate handling, and the order and
 * enabled set of dictionary folders (empty: all of them), and the markups and note type the text settings set.
 */
@Serializable
data class AnkiProfile(
    val id: String = UUID.randomUUID().toString(),
    val name: String,
    val enabled: Boolean = false,
    val deckName: String = "",
    val modelName: String = "",
    val fieldMapJson: String = "{}",
    val tags: String = "solvitia",
    val duplicateCheck: Boolean = true,
    val duplicateScope: String = "deck",
    val duplicateAction: String = "prevent",
    val cropMode: String = "full",
    val dictionaryOrder: List<String> = emptyList(),
    val enabledDictionaries: List<String> = emptyList(),
    val glossaryMarkup: String = "",
    val imageMarkup: String = "",
    val tagMarkup: String = "",
    val noteType: String = "",
)
