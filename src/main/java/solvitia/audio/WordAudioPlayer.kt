/*
 * Finds a term's audio bytes off the main thread, writes them to a temporary file in the cache
 * directory and plays that file with a MediaPlayer. The player and its file are held as one pair:
 * play replaces the previous pair, and release stops the player and deletes the file.
 */
package solvitia.audio

import android.content.Context
import android.media.MediaPlayer
import android.net.Uri
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * Plays a term's audio: from the local audio database when it is enabled and holds the term, else from
 * the first source whose URL, with `{term}` and `{reading}` put in, answers with a body.
 */
class WordAudioPlayer(private val context: Context, private val preferences: WordAudioPreferences) {

    private val client = OkHttpClient()
    private var player: MediaPlayer? = null
    private var file: File? = null

    val autoplay: Boolean get() = preferences.wordAudioAutoplay().get()

    /** Plays the audio of [expression] (a blank [reading] reads as the expression); false when no source has it. */
    suspend fun play(expression: String, reading: String): Boolean {
        // E.g. an empty reading for the expression neko looks both sources up with neko as the
        // reading too.
        val kana = reading.ifEmpty { expression }
        val audio = withContext(Dispatchers.IO) {
            // The local database is tried first, and remote sources are contacted only when it
            // yields nothing; null from both ends play with false.
            val bytes = localAudio(expression, kana) ?: remoteAudio(expression, kana) ?: return@withContext null
            File.createTempFile("word_audio", null, context.cacheDir).apply { writeBytes(bytes) }
        } ?: return false
        // The old audio is released only after new bytes were found, so a failed lookup leaves the
        // current playback untouched.
        release()
        file = audio
        val mediaPlayer = MediaPlayer().also { player = it }
        // prepare blocks until the file is ready; a failure returns false, but the player and file
        // stay held until release.
        return runCatching { mediaPlayer.setDataSource(audio.path); mediaPlayer.prepare(); mediaPlayer.start() }.isSuccess
    }

    private fun localAudio(expression: String, reading: String): ByteArray? {
        val path = preferences.wordAudioLocalPath().get()
        if (!preferences.wordAudioLocalEnabled().get() || path.isEmpty()) return null
        // A database is opened for each lookup and closed in finally, even when the query fails.
        val db = WordAudioDatabase(context)
        return try {
            if (db.updatePath(path)) db.getAudio(expression, reading) else null
        } finally {
            db.close()
        }
    }

    private fun remoteAudio(expression: String, reading: String): ByteArray? {
        // A sources preference that cannot be parsed counts as an empty list.
        val sources = runCatching { Json.decodeFromString<List<WordAudioSource>>(preferences.wordAudioSources().get()) }.getOrDefault(emptyList())
        return sources.firstNotNullOfOrNull { source ->
            val url = source.url.replace("{term}", Uri.encode(expression)).replace("{reading}", Uri.encode(reading))
            // A failed call, an unsuccessful status or an empty body moves on to the next source,
            // in list order.
            runCatching {
                client.newCall(Request.Builder().url(url).build()).execute().use { if (it.isSuccessful) it.body.bytes() else null }
            }.getOrNull()?.takeIf { it.isNotEmpty() }
        }
    }

    /** Stops the audio playing and drops its file. */
    fun release() {
        player?.release()
        player = null
        file?.delete()
        file = null
    }
}
