package eu.kanade.tachiyomi.ui.library

import android.content.Context
import android.content.Intent
import cafe.adriel.voyager.navigator.Navigator

/**
 * Opens the manga screen of [mangaId]: the one place the library, updates, history and update-error
 * lists go through, joined to `push(eu.kanade.tachiyomi.ui.manga.MangaScreen(mangaId))` once that
 * screen is in the build.
 */
@Suppress("UNUSED_PARAMETER")
fun Navigator.openManga(mangaId: Long) {
}

/** Opens the reader at [chapterId] of [mangaId] (ReaderActivity.newIntent once the reader is in the build). */
fun Context.openReader(mangaId: Long, chapterId: Long) = startActivity(
    Intent().setClassName(this, "eu.kanade.tachiyomi.ui.reader.ReaderActivity")
        .putExtra("manga", mangaId)
        .putExtra("chapter", chapterId)
        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP),
)
