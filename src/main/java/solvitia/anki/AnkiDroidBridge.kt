/*
 * Talks to AnkiDroid only through its flashcards content provider. It reads decks, note types and
 * notes as string rows, writes notes and media, and opens AnkiDroid's note editor by intent. A
 * note's fields travel as one string joined by FIELD_SEPARATOR, split on read and joined on write.
 * AnkiCardCreator's add checks installation and permission before it calls the rest.
 */
package solvitia.anki

import android.app.Activity
import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import java.io.File

/** AnkiDroid, reached through its content provider. */
class AnkiDroidBridge(private val context: Context) {

    /**
     * fields are the note's flds string split on FIELD_SEPARATOR, in the note type's order.
     */
    data class Note(val id: Long, val fields: List<String>)

    /** The notes that an Anki search finds ("" finds all). */
    fun findNotes(search: String): List<Note> =
        context.contentResolver.query(NOTES_URI, arrayOf(NOTE_ID, NOTE_FIELDS), search, null, null)?.use { cursor ->
            generateSequence { if (cursor.moveToNext()) Note(cursor.getLong(0), cursor.getString(1).split(FIELD_SEPARATOR)) else null }.toList()
        }.orEmpty()

    /** Ids of the note type and the deck with these names; null when there is none. */
    fun modelId(name: String): Long? = idOf(MODELS_URI, "_id", MODEL_NAME, name)

    fun deckId(name: String): Long? = idOf(DECKS_URI, "deck_id", DECK_NAME, name)

    /**
     * Reads every id and name row and takes the first exact, case-sensitive name match; no match
     * gives null.
     */
    private fun idOf(uri: Uri, idColumn: String, nameColumn: String, name: String): Long? =
        column(uri, idColumn, nameColumn).firstOrNull { it[1] == name }?.get(0)?.toLong()

    /** Adds a note of note type [modelId] and moves its cards to [deckId]; answers the note's id. */
    fun addNote(modelId: Long, deckId: Long, fields: List<String>, tags: List<String>): Long {
        val values = ContentValues().apply {
            put("mid", modelId)
            put(NOTE_FIELDS, fields.joinToString(FIELD_SEPARATOR.toString()))
            put("tags", tags.joinToString(" "))
        }
        // A null answer from the provider throws here, which add reports as an Error.
        val note = context.contentResolver.insert(NOTES_URI, values)!!
        // The note's cards are then moved to the deck by updating its cards path with no
        // selection, so every card of the note moves.
        context.contentResolver.update(Uri.withAppendedPath(note, "cards"), ContentValues().apply { put("deck_id", deckId) }, null, null)
        // The note's id is the inserted URI's last segment.
        return ContentUris.parseId(note)
    }

    fun updateNoteFields(noteId: Long, fields: List<String>) {
        val values = ContentValues().apply { put(NOTE_FIELDS, fields.joinToString(FIELD_SEPARATOR.toString())) }
        // Only the fields are written; tags and deck are left alone.
        context.contentResolver.update(ContentUris.withAppendedId(NOTES_URI, noteId), values, null, null)
    }

    /** Copies an image file into AnkiDroid's media; answers the name a field refers to it by. */
    fun addMedia(file: File, preferredName: String): String? {
        val values = ContentValues().apply {
            put("file_uri", Uri.fromFile(file).toString())
            put("preferred_name", preferredName)
        }
        // The name is the returned URI's path without its leading slash; it is null when the
        // insert gives nothing.
        return context.contentResolver.insert(MEDIA_URI, values)?.path?.removePrefix("/")
    }

    /** Opens the note in AnkiDroid's editor. */
    fun guiEditNote(noteId: Long) {
        // FLAG_ACTIVITY_NEW_TASK lets this start from a context that is not an Activity.
        context.startActivity(Intent(ACTION_EDIT_NOTE).putExtra(EXTRA_NOTE_ID, noteId).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    /**
     * Installed means the provider's authority resolves on this device.
     */
    fun isAnkiDroidInstalled(): Boolean = context.packageManager.resolveContentProvider(AUTHORITY, 0) != null

    fun hasPermission(): Boolean = ContextCompat.checkSelfPermission(context, PERMISSION) == PackageManager.PERMISSION_GRANTED

    fun requestPermission(activity: Activity) = ActivityCompat.requestPermissions(activity, arrayOf(PERMISSION), 0)

    /** True when the permission is held already; else asks for it. */
    fun requestPermission(context: Context, activity: Activity): Boolean =
        ContextCompat.checkSelfPermission(context, PERMISSION) == PackageManager.PERMISSION_GRANTED || run { requestPermission(activity); false }

    /**
     * Deck names come in the order the provider returns them.
     */
    fun deckNames(): List<String> = column(DECKS_URI, DECK_NAME).map { it[0] }

    fun modelNames(): List<String> = column(MODELS_URI, MODEL_NAME).map { it[0] }

    /** The field names of the note type [model]; none when there is no such type. */
    fun modelFieldNames(model: String): List<String> =
        column(MODELS_URI, MODEL_NAME, MODEL_FIELD_NAMES).firstOrNull { it[0] == model }?.get(1)?.split(FIELD_SEPARATOR).orEmpty()

    /**
     * Each row's named columns as strings, in the order named; a null cursor gives no rows.
     */
    private fun column(uri: Uri, vararg names: String): List<List<String>> =
        context.contentResolver.query(uri, arrayOf(*names), null, null, null)?.use { cursor ->
            generateSequence { if (cursor.moveToNext()) names.indices.map { cursor.getString(it) } else null }.toList()
        }.orEmpty()

    companion object {
        const val ACTION_EDIT_NOTE = "com.ichi2.anki.action.EDIT_NOTE"
        const val EXTRA_NOTE_ID = "note_id"
        val MEDIA_URI: Uri = Uri.parse("content://$AUTHORITY/media")
        const val PERMISSION = "com.ichi2.anki.permission.READ_WRITE_DATABASE"
        val DECKS_URI: Uri = Uri.parse("content://$AUTHORITY/decks")
        val MODELS_URI: Uri = Uri.parse("content://$AUTHORITY/models")
        const val DECK_NAME = "deck_name"
        const val MODEL_NAME = "name"
        const val MODEL_FIELD_NAMES = "field_names"
        const val AUTHORITY = "com.ichi2.anki.flashcards"
        val NOTES_URI: Uri = Uri.parse("content://$AUTHORITY/notes")
        const val NOTE_ID = "_id"
        const val NOTE_FIELDS = "flds"
        // Separates a note's fields inside the flds string.
        const val FIELD_SEPARATOR = '\u001f'
    }
}
