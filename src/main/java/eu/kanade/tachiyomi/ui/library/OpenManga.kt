package eu.kanade.tachiyomi.ui.library

import android.content.Context
import cafe.adriel.voyager.navigator.Navigator
import eu.kanade.tachiyomi.ui.manga.MangaScreen
import eu.kanade.tachiyomi.ui.reader.ReaderActivity

/** Opens the manga screen of [mangaId]: the one place the library, updates, history and update-error lists go through. */
fun Navigator.openManga(mangaId: Long) = push(MangaScreen(mangaId))

/** Opens the reader at [chapterId] of [mangaId]. */
fun Context.openReader(mangaId: Long, chapterId: Long) = startActivity(ReaderActivity.newIntent(this, mangaId, chapterId))
