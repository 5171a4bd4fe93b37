/*
 * Closed set of outcomes, so a when over it can be exhaustive; Success and OpenCard carry a note
 * id, and Error carries a message.
 */
package solvitia.anki

/** How adding a look-up to Anki ended. */
sealed class AnkiResult {
    data class Success(val noteId: Long) : AnkiResult()
    data object CardExists : AnkiResult()
    /** The term has a note already and it is to be opened: [noteId]. */
    data class OpenCard(val noteId: Long) : AnkiResult()
    data object PermissionDenied : AnkiResult()
    data class Error(val message: String) : AnkiResult()
    /** No deck or note type is set. */
    data object NotConfigured : AnkiResult()
}
