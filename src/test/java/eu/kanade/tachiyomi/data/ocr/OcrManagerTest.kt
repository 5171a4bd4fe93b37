/*
 * Runs OCR chapters end to end against a local Lens stub shared by the class. Page images are
 * written into a chapter's download folder, the chapter is queued on the injected OcrManager, and
 * each test watches the queueState flow until the task reaches a status. It then checks the OCR
 * cache, the chapter's ocr_ready column and the task store. setUp resets what the Injekt
 * singletons carry over between tests, and the last two tests drive the cache directly, through
 * the settings helpers and in a read that races a rewrite.
 */
package eu.kanade.tachiyomi.data.ocr

import solvitia.ocr.japanesePage
import android.content.Context
import androidx.compose.runtime.mutableStateOf
import androidx.test.core.app.ApplicationProvider
import eu.kanade.presentation.more.settings.screen.clearOcrCache
import eu.kanade.presentation.more.settings.screen.loadOcrCacheSize
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import solvitia.ocr.LensClient
import solvitia.ocr.OcrChapterData
import solvitia.ocr.OcrPageData
import stubs.lensocr.LensOcrStub
import tachiyomi.data.Database
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get
import java.io.File
import kotlin.concurrent.thread

@RunWith(RobolectricTestRunner::class)
class OcrManagerTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val manager = Injekt.get<OcrManager>()
    private val store = manager.ocrStore
    private val chapters = Injekt.get<Database>().chaptersQueries

    // Injekt's singletons outlive each test's Application: the stub is the class's, and the queue,
    // cache and tables start empty.
    @Before
    fun setUp() {
        listOf(context, manager.context).forEach {
            // The endpoint goes into the default preferences of both contexts, because the
            // manager's context may belong to an earlier test's Application.
            it.getSharedPreferences(it.packageName + "_preferences", Context.MODE_PRIVATE).edit().putString(LensClient.ENDPOINT_KEY, stub.endpoint).commit()
        }
        store.preferences.edit().clear().commit()
        // The queue state is reloaded only after the store's preferences are cleared, so
        // queueState starts with no tasks.
        runBlocking { manager.refreshQueueState() }
        manager.ocrCacheManager.clear()
        listOf("mangas", "chapters").forEach { table -> Injekt.get<app.cash.sqldelight.db.SqlDriver>().execute(null, "DELETE FROM $table", 0) }
        Injekt.get<app.cash.sqldelight.db.SqlDriver>().execute(null, "INSERT INTO mangas(_id, source, url, title) VALUES (1, 1, '/m', 'M')", 0)
        // The tests refer to these two chapters by ids 1 and 2, in insert order.
        chapters.insert(1, "/c1", "Ch 1", null, false, false, 0, 1.0, 0, 0, 0, 1)
        chapters.insert(1, "/c2", "Ch 2", null, false, false, 0, 2.0, 0, 0, 0, 1)
    }

    @After
    fun tearDown() {
        store.preferences.edit().clear().commit()
    }

    companion object {
        /**
         * One stub serves every test of the class and is closed once, after the last test.
         */
        private val stub = LensOcrStub()

        @JvmStatic
        @AfterClass
        fun stop() = stub.close()
    }

    private fun pagesDir(chapterId: Long) = File(manager.context.getExternalFilesDir(null), "downloads/$chapterId").apply { mkdirs() }

    /**
     * Page files are named by index, so the second page becomes 001.png, and writing again with
     * the same count overwrites the earlier files.
     */
    private fun download(chapterId: Long, vararg pages: ByteArray) =
        pages.forEachIndexed { i, bytes -> File(pagesDir(chapterId), "%03d.png".format(i)).writeBytes(bytes) }

    /**
     * Suspends until some emission of queueState holds the chapter with that status, and fails
     * with a timeout after 60 seconds.
     */
    private suspend fun awaitStatus(chapterId: Long, status: OcrQueueStatus) = withTimeout(60_000) {
        manager.queueState.first { tasks -> tasks.any { it.chapterId == chapterId && it.status == status } }
    }

    @Test
    fun enqueuedChapterIsReadIntoTheCacheAndMarkedReady(): Unit = runBlocking {
        download(1, render("今日は晴れです"), render("猫が好きです"))
        val seen = mutableListOf<OcrTask>()
        // An Unconfined collector records each emission as it comes, so the short-lived states
        // between PENDING and COMPLETED are seen too.
        val watcher = CoroutineScope(Dispatchers.Unconfined).launch { manager.queueState.collect { seen += it.filter { task -> task.chapterId == 1L } } }
        manager.enqueue(1)
        awaitStatus(1, OcrQueueStatus.COMPLETED)
        watcher.cancel()

        // distinct folds repeated emissions together. With two pages, progress counts the finished
        // pages, 1 then 2, and COMPLETED keeps 2.
        assertEquals(
            listOf(OcrQueueStatus.PENDING to 0, OcrQueueStatus.PROCESSING to 1, OcrQueueStatus.PROCESSING to 2, OcrQueueStatus.COMPLETED to 2),
            seen.map { it.status to it.progress }.distinct(),
        )
        val pages = manager.ocrCacheManager.get(1)!!.pages
        assertEquals(listOf("今日は晴れです", "猫が好きです"), (0..1).map { pages[it]!!.blocks.single().lines.joinToString("") })
        assertTrue(chapters.getChapterById(1).executeAsOne().ocr_ready)

        // Removing undoes all three effects: the cache entry, the ocr_ready flag and the stored
        // task.
        manager.remove(1)
        assertNull(manager.ocrCacheManager.get(1))
        assertFalse(chapters.getChapterById(1).executeAsOne().ocr_ready)
        assertTrue(store.getAll().isEmpty())
    }

    @Test
    fun failingPageErrorsTheTaskAndEnqueueingAgainRetriesIt(): Unit = runBlocking {
        // An empty byte array is no image, so the second page fails. The whole task errors, and
        // even the first page is not cached.
        download(1, render("今日は晴れです"), ByteArray(0))
        manager.enqueue(1)
        awaitStatus(1, OcrQueueStatus.ERROR)
        assertNull(manager.ocrCacheManager.get(1))
        assertFalse(chapters.getChapterById(1).executeAsOne().ocr_ready)

        download(1, render("今日は晴れです"), render("猫が好きです"))
        manager.enqueue(1)
        awaitStatus(1, OcrQueueStatus.COMPLETED)
        assertEquals(2, manager.ocrCacheManager.get(1)!!.pages.size)
    }

    @Test
    fun chapterQueuedBeforeItsDownloadWaitsForIt(): Unit = runBlocking {
        manager.enqueue(2)
        // Chapter 2 has no pages on disk yet, so its task waits instead of running. startupTasks
        // picks it up once the pages exist.
        assertEquals(OcrQueueStatus.WAITING_FOR_DOWNLOAD, store.get(2)!!.status)
        download(2, render("猫が好きです"))
        manager.startupTasks()
        awaitStatus(2, OcrQueueStatus.COMPLETED)
    }

    @Test
    fun startKeepsTheCounterDropsFinishedTasksAndRunsInterruptedOnesAgain(): Unit = runBlocking {
        download(1, render("今日は晴れです"))
        // The counter is set above every stored order, 5, 6, 3 and 4, to show that start neither
        // resets it nor recomputes it from the tasks.
        store.preferences.edit().putInt("__counter", 7).commit()
        // A task left PROCESSING runs again and an ERROR one is kept as it is, while COMPLETED and
        // CANCELLED ones are dropped.
        store.put(OcrTask(1, OcrQueueStatus.PROCESSING, progress = 1, total = 1, order = 5))
        store.put(OcrTask(2, OcrQueueStatus.ERROR, order = 6))
        store.put(OcrTask(3, OcrQueueStatus.COMPLETED, order = 3))
        store.put(OcrTask(4, OcrQueueStatus.CANCELLED, order = 4))
        manager.startupTasks()
        awaitStatus(1, OcrQueueStatus.COMPLETED)

        assertEquals(listOf(1L to OcrQueueStatus.COMPLETED, 2L to OcrQueueStatus.ERROR), store.getAll().map { it.chapterId to it.status })
        assertEquals(7, store.preferences.getInt("__counter", 0))
        assertTrue(chapters.getChapterById(1).executeAsOne().ocr_ready)
    }

    @Test
    fun clearingTheCacheEmptiesItAndTheShownSizeDrops() {
        // Six hundred repetitions of "ja" make 1200 characters of text.
        manager.ocrCacheManager.put(1, OcrChapterData(mapOf(0 to OcrPageData(emptyList(), "ja".repeat(600)))))
        val size = mutableStateOf("")
        // Main runs on Robolectric's main looper, so each idleMainLooper call drives the work just
        // launched.
        val scope = CoroutineScope(Dispatchers.Main)
        scope.launch { loadOcrCacheSize(manager, size) }
        ShadowLooper.idleMainLooper()
        val before = size.value
        scope.launch { clearOcrCache(this, manager, context, size) }
        ShadowLooper.idleMainLooper()
        assertEquals("Cache cleared", ShadowToast.getTextOfLatestToast())
        // Right after the clear, the shown size stays blank until it is loaded again.
        assertEquals("", size.value)
        scope.launch { loadOcrCacheSize(manager, size) }
        ShadowLooper.idleMainLooper()
        assertEquals("1.24 kB" to "0 B", before to size.value)
        assertNull(manager.ocrCacheManager.get(1))
    }

    @Test
    fun aChapterReadWhileItsCacheIsRewrittenIsReadWhole() {
        val data = OcrChapterData((0 until 300).associateWith { OcrPageData(emptyList(), "ja".repeat(100)) })
        manager.ocrCacheManager.put(1, data)
        val writer = thread { repeat(100) { manager.ocrCacheManager.put(1, data) } }
        // Every read taken during the rewrites must return all 300 pages. A half-written entry,
        // read as fewer pages or as null, fails here.
        while (writer.isAlive) assertEquals(300, manager.ocrCacheManager.get(1)!!.pages.size)
        writer.join()
    }

    private fun render(text: String) = japanesePage(480, 160) { drawString(text, 40, 90) }
}
