package solvitia.anki

import android.content.Context
import android.net.Uri

/** AnkiDroid, reached through its content provider. */
class AnkiDroidBridge(private val context: Context) {

    data class Note(val id: Long, val fields: List<String>)

    /** The notes that an Anki search finds ("" finds all). */
    fun findNotes(search: String): List<Note> =
        context.contentResolver.query(NOTES_URI, arrayOf(NOTE_ID, NOTE_FIELDS), search, null, null)?.use { cursor ->
            generateSequence { if (cursor.moveToNext()) Note(cursor.getLong(0), cursor.getString(1).split(FIELD_SEPARATOR)) else null }.toList()
        }.orEmpty()

    companion object {
        const val AUTHORITY = "com.ichi2.anki.flashcards"
        val NOTES_URI: Uri = Uri.parse("content://$AUTHORITY/notes")
        const val NOTE_ID = "_id"
        const val NOTE_FIELDS = "flds"
        const val FIELD_SEPARATOR = '\u001f'
    }
}
