/*
 * Checks the reader's download-ahead step: with chapters 1 to 4 of one manga and chapter 3 marked
 * read, nothing is queued while the passed chapter has no files. Once that chapter has a page on
 * disk, the next unread chapter is queued. Both calls go through the same ReaderViewModel, so its
 * downloadManager holds the queue state that the assertions read between steps.
 */
package eu.kanade.tachiyomi.ui.reader

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.cash.sqldelight.db.SqlDriver
import eu.kanade.tachiyomi.data.database.models.toDbChapter
import eu.kanade.tachiyomi.data.download.DownloadManager.State
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import tachiyomi.data.Database
import tachiyomi.domain.chapter.model.toDomain
import tachiyomi.domain.manga.model.Manga
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ReaderDownloadAheadTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()

    @Test
    fun queuesUnreadChaptersAfterADownloadedNextOneOnly() = runBlocking {
        val driver = Injekt.get<SqlDriver>()
        // Both tables are emptied first so rows left by earlier tests can't add chapters to manga
        // 1 or shift which chapters count as next.
        listOf("mangas", "chapters").forEach { driver.execute(null, "DELETE FROM $it", 0) }
        driver.execute(null, "INSERT INTO mangas(_id, source, url, title) VALUES (1, 1, '/m', 'Manga')", 0)
        val db = Injekt.get<Database>()
        // The fifth argument is the read flag, so only chapter 3 is stored as read and the queuing
        // step has to skip it.
        listOf(1, 2, 3, 4).forEach { db.chaptersQueries.insert(1, "/c$it", "Chapter $it", null, it == 3, false, 0, it.toDouble(), 0, 0, 0, 0) }
        // Rows are sorted by chapter number so the destructuring gives c1 to c4 whatever order the
        // query returns.
        val (c1, c2, c3, c4) = db.chaptersQueries.getChaptersByMangaId(1).executeAsList().map { it.toDomain() }.sortedBy { it.chapterNumber }
        // The download-ahead count of 2 is written straight into the default shared-preferences
        // file and committed synchronously, before the view model is built.
        context.getSharedPreferences(context.packageName + "_preferences", Context.MODE_PRIVATE).edit()
            .putInt("auto_download_while_reading", 2).commit()
        val manga = Manga(1, 1, "/m", "Manga", favorite = true)
        val vm = ReaderViewModel()
        // At this point c2 has no files, so this call must queue nothing and c4 stays
        // NOT_DOWNLOADED.
        vm.downloadNextChapters(c2.toDbChapter(), manga, manga, mapOf(1L to manga))
        assertEquals(State.NOT_DOWNLOADED, vm.downloadManager.getState(c4.id))
        // One page file in a folder named after c2's id is what makes the second call treat c2 as
        // downloaded.
        File(context.getExternalFilesDir(null), "downloads/${c2.id}").apply { mkdirs(); File(this, "0.png").writeText("x") }
        vm.downloadNextChapters(c2.toDbChapter(), manga, manga, mapOf(1L to manga))
        // c3 is read and stays unqueued, while c4, the next unread chapter, is now in the queue.
        assertEquals(listOf(State.NOT_DOWNLOADED, State.QUEUE), listOf(c3, c4).map { vm.downloadManager.getState(it.id) })
        vm.downloadManager.cancel(listOf(c4.id))
        // Chapter 1 comes before the current chapter and is never queued.
        assertEquals(State.NOT_DOWNLOADED, vm.downloadManager.getState(c1.id))
    }
}
