// Stand-in for AnkiDroid, the flashcard app the Anki export talks to: its content provider (decks, note types,
// notes, media, kept in an SQLite file), guarded by AnkiDroid's permission, and its note editor (the edit-note
// intent). Registered in the manifest by class name under AnkiDroid's authority, so the start finds it.
package stubs.ankidroid

import android.app.Activity
import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import android.net.Uri
import android.os.Bundle
import android.widget.EditText
import android.widget.LinearLayout
import java.io.File

class AnkiDroidProvider : ContentProvider() {
    private lateinit var db: SQLiteDatabase

    override fun onCreate(): Boolean {
        db = Helper(context!!).writableDatabase
        return true
    }

    private fun checkPermission() {
        if (context!!.checkCallingOrSelfPermission(PERMISSION) != 0) throw SecurityException("$PERMISSION not granted")
    }

    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sort: String?): Cursor {
        checkPermission()
        val s = uri.pathSegments
        return when (s[0]) {
            "decks" -> db.query("decks", projection, null, null, null, null, "deck_id")
            "models" -> db.query("models", projection, null, null, null, null, "_id")
            "notes" -> if (s.size > 1) {
                db.query("notes", projection, "_id = ?", arrayOf(s[1]), null, null, null)
            } else {
                // An Anki search of `deck:"name"` and `mid:id` terms, all of which must hold; "" finds every note.
                val terms = Regex("(deck|mid):(\"[^\"]*\"|\\S+)").findAll(selection.orEmpty()).toList()
                // Only deck: and mid: terms are understood, and any other words of the search are
                // dropped. AnkiDroid runs the whole selection as an Anki search.
                val where = terms.joinToString(" AND ") { if (it.groupValues[1] == "deck") "did = (SELECT deck_id FROM decks WHERE deck_name = ?)" else "mid = ?" }
                db.query("notes", projection, where.ifEmpty { null }, terms.map { it.groupValues[2].trim('"') }.toTypedArray(), null, null, "_id")
            }
            else -> throw IllegalArgumentException("Unknown URI $uri")
        }
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri {
        checkPermission()
        return when (uri.pathSegments[0]) {
            // A note goes to the default deck until its cards are moved.
            "notes" -> ContentUris.withAppendedId(uri, db.insertOrThrow("notes", null, ContentValues(values).apply { put("did", 1L) }))
            "decks" -> ContentUris.withAppendedId(uri, db.insertOrThrow("decks", null, values))
            "models" -> ContentUris.withAppendedId(uri, db.insertOrThrow("models", null, values))
            // Copies the file into the collection's media folder and answers its name there.
            "media" -> {
                val source = File(Uri.parse(values!!.getAsString("file_uri")).path!!)
                val name = values.getAsString("preferred_name") + "." + source.extension
                source.copyTo(File(mediaDir(context!!), name), overwrite = true)
                Uri.fromFile(File("/$name"))
            }
            else -> throw IllegalArgumentException("Unknown URI $uri")
        }
    }

    /** notes/<id>: new fields or tags; notes/<id>/cards: moves the note's cards to another deck. */
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?): Int {
        checkPermission()
        val s = uri.pathSegments
        if (s[0] != "notes" || s.size < 2) throw IllegalArgumentException("Unknown URI $uri")
        val change = if (s.size > 2) ContentValues().apply { put("did", values!!.getAsLong("deck_id")) } else values
        return db.update("notes", change, "_id = ?", arrayOf(s[1]))
    }

    override fun delete(uri: Uri, selection: String?, args: Array<out String>?): Int {
        checkPermission()
        return db.delete("notes", "_id = ?", arrayOf(uri.pathSegments[1]))
    }

    /**
     * Gives no MIME type for any URI, while AnkiDroid's provider names a type for each of its
     * URIs.
     */
    override fun getType(uri: Uri): String? = null

    /** A fresh collection: the "Default" deck and the "Basic" note type. */
    private class Helper(context: Context) : SQLiteOpenHelper(context, "ankidroid-standin.db", null, 1) {
        override fun onCreate(db: SQLiteDatabase) {
            db.execSQL("CREATE TABLE decks (deck_id INTEGER PRIMARY KEY, deck_name TEXT UNIQUE NOT NULL)")
            db.execSQL("CREATE TABLE models (_id INTEGER PRIMARY KEY, name TEXT UNIQUE NOT NULL, field_names TEXT NOT NULL)")
            db.execSQL("CREATE TABLE notes (_id INTEGER PRIMARY KEY, mid INTEGER NOT NULL, did INTEGER NOT NULL, flds TEXT NOT NULL, tags TEXT NOT NULL DEFAULT '')")
            db.execSQL("INSERT INTO decks (deck_id, deck_name) VALUES (1, 'Default')")
            db.execSQL("INSERT INTO models (name, field_names) VALUES ('Basic', 'Front\u001fBack')")
        }

        override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) = Unit
    }

    companion object {
        const val PERMISSION = "com.ichi2.anki.permission.READ_WRITE_DATABASE"

        fun mediaDir(context: Context) = File(context.filesDir, "ankidroid-media").apply { mkdirs() }
    }
}

/** The note editor: one text box per field of the note named by the intent; leaving it saves the fields. */
class NoteEditorActivity : Activity() {
    private val boxes = mutableListOf<EditText>()
    private val noteUri by lazy { Uri.parse("content://com.ichi2.anki.flashcards/notes/" + intent.getLongExtra("note_id", -1)) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val layout = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
        contentResolver.query(noteUri, arrayOf("flds"), null, null, null)!!.use { cursor ->
            if (cursor.moveToFirst()) cursor.getString(0).split('\u001f').forEach { boxes += EditText(this).apply { setText(it); layout.addView(this) } }
        }
        setContentView(layout)
    }

    override fun onPause() {
        super.onPause()
        if (boxes.isNotEmpty()) contentResolver.update(noteUri, ContentValues().apply { put("flds", boxes.joinToString("\u001f") { it.text }) }, null, null)
    }
}
