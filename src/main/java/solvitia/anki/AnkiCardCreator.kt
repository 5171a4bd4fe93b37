package solvitia.anki

import android.content.Context

/** Builds Anki notes from look-ups and finds the terms that are in Anki already. */
object AnkiCardCreator {

    /**
     * The [expressions] that a note's first field holds, in [deck] when the duplicate scope is
     * "deck", else in all decks. Without AnkiDroid or its permission none are.
     */
    suspend fun checkExistingCards(context: Context, expressions: List<String>, deck: String?, dupScope: String?): Set<String> {
        val search = if (dupScope == "deck" && !deck.isNullOrEmpty()) "deck:\"$deck\"" else ""
        val firstFields = runCatching { AnkiDroidBridge(context).findNotes(search) }.getOrDefault(emptyList())
            .mapNotNull { note -> note.fields.firstOrNull()?.replace(HTML_TAG, "")?.trim() }.toSet()
        return expressions.filter { it in firstFields }.toSet()
    }

    private val HTML_TAG = Regex("<[^>]*>")
}
