/*
 * Runs the reader end to end under Robolectric with native graphics: it opens a chapter, turns OCR
 * on against LensOcrStub, taps recognised text boxes, and checks the dictionary popup, Anki cards,
 * saved pictures, double pages and word audio. setUp resets the OCR endpoint and cache and the
 * manga and chapter rows, writes two rendered pages into the chapter's download folder, imports a
 * test dictionary and enables an Anki profile, so each test starts from the same downloaded
 * chapter. idleUntil and tap drive the main looper and Compose clock by hand. Every tap position
 * is derived from the 480x160 picture that render draws and the way it is fitted into the page
 * view.
 */
package eu.kanade.tachiyomi.ui.reader

import solvitia.ocr.japanesePage
import android.app.Application
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.os.Environment
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.cash.sqldelight.db.SqlDriver
import eu.kanade.tachiyomi.data.ocr.OcrManager
import eu.kanade.tachiyomi.ui.main.MainActivity
import eu.kanade.tachiyomi.ui.dictionary.DICTIONARY_BRIDGE
import eu.kanade.tachiyomi.ui.dictionary.DictionaryPreferences
import eu.kanade.tachiyomi.ui.dictionary.DictionaryPageBridge
import eu.kanade.tachiyomi.ui.dictionary.TEST_PITCH
import eu.kanade.tachiyomi.ui.dictionary.TEST_TERMS
import eu.kanade.tachiyomi.ui.dictionary.ocrBoxScale
import eu.kanade.tachiyomi.ui.dictionary.importTestDictionary
import eu.kanade.tachiyomi.ui.reader.viewer.pager.PagerPageHolder
import eu.kanade.tachiyomi.ui.reader.viewer.pager.R2LPagerViewer
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.util.DataSource
import solvitia.anki.AnkiDroidBridge
import solvitia.audio.WordAudioSource
import solvitia.ocr.LensClient
import stubs.ankidroid.AnkiDroidProvider
import stubs.lensocr.LensOcrStub
import stubs.wordaudio.WordAudioStub
import tachiyomi.core.common.preference.PreferenceStore
import tachiyomi.data.Database
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get
import java.io.File
import kotlinx.serialization.json.Json

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ReaderActivityTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private val context = ApplicationProvider.getApplicationContext<Context>()

    /**
     * One LensOcrStub serves every test in the class and is closed once after the last; setUp
     * points each run's preferences at its endpoint.
     */
    companion object {
        private val stub = LensOcrStub()

        @JvmStatic
        @AfterClass
        fun stop() = stub.close()
    }

    @Before
    fun setUp() {
        val manager = Injekt.get<OcrManager>()
        // Both the test context and the OCR manager's context get their default preferences
        // cleared and the endpoint written; commit stores it synchronously, before any recognition
        // request.
        listOf(context, manager.context).forEach {
            it.getSharedPreferences(it.packageName + "_preferences", Context.MODE_PRIVATE).edit().clear()
                .putString(LensClient.ENDPOINT_KEY, stub.endpoint).commit()
        }
        // An empty OCR cache makes each test recognise its pages through the stub again instead of
        // reusing blocks.
        manager.ocrCacheManager.clear()
        val driver = Injekt.get<SqlDriver>()
        listOf("mangas", "chapters").forEach { driver.execute(null, "DELETE FROM $it", 0) }
        // Manga id 1 is fixed because every ReaderActivity.newIntent below passes manga 1.
        driver.execute(null, "INSERT INTO mangas(_id, source, url, title) VALUES (1, 1, '/m', 'Manga')", 0)
        Injekt.get<Database>().chaptersQueries.insert(1, "/c1", "Chapter 1", null, false, false, 0, 1.0, 0, 0, 0, 1)
        // The chapter id is read back since the insert does not return it; it names the download
        // folder and goes into the reader intents.
        val chapterId = Injekt.get<Database>().chaptersQueries.getChaptersByMangaId(1).executeAsList().single()._id
        // The folder is wiped first so only these two pages exist; names 000.png and 001.png give
        // page order 食べ物を then 今日は晴れです.
        File(manager.context.getExternalFilesDir(null), "downloads/$chapterId").apply { deleteRecursively(); mkdirs() }.let { dir ->
            listOf("食べ物を", "今日は晴れです").forEachIndexed { i, text -> File(dir, "00$i.png").writeBytes(render(text)) }
        }
        importTestDictionary(context, "Test Dict", mapOf("term_bank_1.json" to TEST_TERMS))
        // The application is granted AnkiDroidBridge.PERMISSION so the card tests can reach the
        // Anki provider.
        shadowOf(context as android.app.Application).grantPermissions(AnkiDroidBridge.PERMISSION)
        val store = Injekt.get<DictionaryPreferences>().profileStore
        // The active profile maps Front to the expression and Back to the sentence plus a
        // screenshot, which the card assertions read back.
        store.updateProfile(
            store.getActiveProfile().copy(
                enabled = true, deckName = "Default", modelName = "Basic", fieldMapJson = """{"Front":"{expression}","Back":"{sentence} {screenshot}"}""",
            ),
        )
        this.chapterId = chapterId
    }

    /**
     * Set at the end of setUp and read by the tests' reader intents.
     */
    private var chapterId = 0L

    /**
     * Each pass advances the Compose clock and the main looper by 50 ms, then sleeps 20 ms of real
     * time for background work. It repeats until condition holds, and check throws timed out after
     * 60 seconds of wall time.
     */
    private fun idleUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 60_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            compose.mainClock.advanceTimeBy(50)
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50))
            Thread.sleep(20)
        }
    }

    /**
     * Dispatches DOWN and UP at one point directly to view. With long, one second of looper time
     * passes between them so a long-press timeout can fire; otherwise the events are 50 ms apart.
     * The final idle runs any posted handling before the caller asserts.
     */
    private fun tap(view: View, x: Float, y: Float, long: Boolean = false) {
        val time = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0))
        if (long) shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0))
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun chapterOpensTurnsPagesLooksUpAnOcrBoxAndSavesAPage() {
        // setup() takes the activity through create, start and resume without going through the
        // library screens.
        val activity = Robolectric.buildActivity(ReaderActivity::class.java, ReaderActivity.newIntent(context, 1, chapterId)).setup().get()
        val state = { activity.viewModel.state.value }
        // Page numbers here start at 1; the taps wait for both pages to load.
        idleUntil { state().totalPages == 2 && state().currentPage == 1 }
        val viewer = state().viewer as R2LPagerViewer
        // Looked up on every call because the pager's children change as pages turn; the visible
        // holder is the one whose page number equals currentPage.
        val holder = { (0 until viewer.pager.childCount).map { viewer.pager.getChildAt(it) as PagerPageHolder }.single { it.page!!.number == state().currentPage } }

        // Right to left: the left third turns to the next page, the right third back; the middle shows the menu.
        tap(holder(), 10f, 100f)
        assertEquals(2, state().currentPage)
        tap(holder(), holder().width - 10f, 100f)
        assertEquals(1, state().currentPage)
        tap(holder(), holder().width / 2f, 100f)
        assertTrue(state().menuVisible)
        listOf("Reading mode", "Rotation").forEach { compose.onNodeWithContentDescription(it).assertExists() }

        compose.onNodeWithContentDescription("Turn OCR on").performClick()
        assertEquals("Turn OCR on", ShadowToast.getTextOfLatestToast())
        // Recognition is asynchronous, so ocrBlocks stays null or empty until the stub answers.
        idleUntil { holder().ocrBlocks?.isNotEmpty() == true }
        // The first page's picture holds one line of text, so exactly one block is expected.
        val block = holder().ocrBlocks!!.single()
        assertEquals("食べ物を", block.lines.joinToString(""))

        // The page (480x160) is fitted to the view; a tap on the block's first character looks up from there.
        val page = holder()
        // Fit scale example: a 1000x800 view gives min(2.08, 5) = 2.08, so the width fills and top
        // = (800 - 160 × 2.08) / 2 ≈ 233 centers the picture vertically.
        val scale = minOf(page.width / 480f, page.height / 160f)
        val top = (page.height - 160 * scale) / 2
        // box fields are fractions of the picture: x is the left edge in picture pixels plus 8,
        // inside the first glyph; y is the box's vertical middle; both are scaled and y is offset
        // by top.
        tap(page, (block.box.xmin * 480 + 8) * scale, top + (block.box.ymin + block.box.ymax) / 2 * 160 * scale)
        idleUntil { activity.ocrPopupState != null }
        val webView = activity.ocrPopupState!!.webView
        // Reads the HTML last loaded into the popup's WebView; orEmpty keeps the checks false, not
        // failing, before anything loads.
        val html = { shadowOf(webView).lastLoadDataWithBaseURL?.data.orEmpty() }
        idleUntil { "food" in html() }
        assertEquals("食べ物を", activity.ocrPopupState!!.lookupString)
        // The box narrows to the three matched characters.
        assertTrue(activity.ocrPopupState!!.width < page.activeOcrBlock!!.let { (it.box.xmax - it.box.xmin) * 480 * scale })

        (shadowOf(webView).getJavascriptInterface(DICTIONARY_BRIDGE) as DictionaryPageBridge).lookup("物を")
        // Calling the bridge's lookup is the same call the popup's page makes; the content
        // switches to the entry containing thing, and Back then returns to food.
        idleUntil { "thing" in html() }
        compose.onNodeWithContentDescription("Back").performClick()
        idleUntil { "food" in html() }
        // Turning the page closes the popup and clears the pager page's box.
        tap(page, 10f, 100f)
        // Closing is asynchronous; activeOcrBlock is then checked on the same holder that was
        // tapped.
        idleUntil { activity.ocrPopupState == null }
        assertEquals(null, page.activeOcrBlock)
        // Turns back to page 1 so the next tap lands on the same block.
        tap(holder(), holder().width - 10f, 100f)

        // A card from the popup holds the block's text as the sentence and the page's picture (the profile maps a screenshot).
        tap(page, (block.box.xmin * 480 + 8) * scale, top + (block.box.ymin + block.box.ymax) / 2 * 160 * scale)
        idleUntil { "food" in html() }
        // The button names the matched term 食べ物, not the whole block, which is why Front holds
        // three characters.
        compose.onNodeWithText("Add to Anki 食べ物").performClick()
        // Polls Anki for a note in deck Default; the next call with an empty query then requires
        // exactly one note in all.
        idleUntil { AnkiDroidBridge(context).findNotes("deck:\"Default\"").isNotEmpty() }
        val (front, back) = AnkiDroidBridge(context).findNotes("").single().fields
        assertEquals("食べ物", front)
        // Back comes from {sentence} {screenshot}: the sentence is the block text, so it contains
        // を, and the screenshot becomes an img tag.
        assertTrue("を" in back && "食べ物" in back)
        // The file named by the img tag must exist in the Anki media folder and be non-empty.
        val image = Regex("<img src=\"([^\"]+)\">").find(back)!!.groupValues[1]
        assertTrue(File(AnkiDroidProvider.mediaDir(context), image).length() > 0)

        // A long press offers the page's actions; saving writes the page's image.
        tap(page, page.width / 2f, 100f, long = true)
        compose.onNodeWithText("Save").performClick()
        idleUntil { ShadowToast.getTextOfLatestToast() == "Picture saved" }
        // single requires exactly one file in the app's folder under Pictures, so only one page
        // was saved.
        val saved = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Solvitia").walk().single { it.isFile }
        // Compared by size with the PNG that setUp wrote for the first page.
        assertEquals(render("食べ物を").size, saved.readBytes().size)
        compose.onNodeWithText("OK").performClick()
        // OK dismisses the result; the test ends once the view model's dialog is cleared.
        idleUntil { state().dialog == null }
    }

    /** In a short window, where the popup's height bound falls below its minimum. */
    @Test
    @Config(qualifiers = "w320dp-h240dp")
    fun ocrBoxesFollowTheBoxScaleAndThePopupShowsPitch() {
        // Pitch metadata is imported as a second dictionary beside setUp's terms; the popup shows
        // it as the pitch-number span.
        importTestDictionary(context, "Pitch Dict", mapOf("term_meta_bank_1.json" to TEST_PITCH))
        // A box scale of 2 enlarges each box's hit area, which the tap above the block depends on.
        Injekt.get<DictionaryPreferences>().ocrBoxScale().set(2f)
        val activity = Robolectric.buildActivity(ReaderActivity::class.java, ReaderActivity.newIntent(context, 1, chapterId)).setup().get()
        val state = { activity.viewModel.state.value }
        idleUntil { state().totalPages == 2 && state().currentPage == 1 }
        val viewer = state().viewer as R2LPagerViewer
        val page = (0 until viewer.pager.childCount).map { viewer.pager.getChildAt(it) as PagerPageHolder }.single { it.page!!.number == 1 }
        // The middle tap opens the menu so the OCR button is reachable.
        tap(page, page.width / 2f, 100f)
        compose.onNodeWithContentDescription("Turn OCR on").performClick()
        idleUntil { page.ocrBlocks?.isNotEmpty() == true }
        val box = page.ocrBlocks!!.single().box

        // Above the block by a quarter of its height: outside its box, inside the box drawn twice as large.
        val scale = minOf(page.width / 480f, page.height / 160f)
        val top = (page.height - 160 * scale) / 2
        // Example: a block with ymin 0.4 and ymax 0.6 gives y = 0.4 - 0.05 = 0.35 of the picture
        // height, outside 0.4 to 0.6.
        tap(page, (box.xmin * 480 + 8) * scale, top + (box.ymin - (box.ymax - box.ymin) / 4) * 160 * scale)
        idleUntil { activity.ocrPopupState != null }
        val html = { shadowOf(activity.ocrPopupState!!.webView).lastLoadDataWithBaseURL?.data.orEmpty() }
        idleUntil { "food" in html() }
        // The pitch entry appears as a bracketed number in a pitch-number span.
        assertTrue("<span class=\"pitch-number\">[3]</span>" in html())
    }

    /** Taps [block]'s first character on [page], whose 480x160 picture is fitted to [image] (the page or its partner). */
    private fun tapFirstCharacter(page: PagerPageHolder, block: eu.kanade.tachiyomi.ui.reader.viewer.OcrTextBlock, image: View = page) {
        // image.left shifts x when the block lies on a partner view inside the pair; y uses the
        // image's own height and fit.
        val scale = minOf(image.width / 480f, image.height / 160f)
        tap(page, image.left + (block.box.xmin * 480 + 8) * scale, (image.height - 160 * scale) / 2 + (block.box.ymin + block.box.ymax) / 2 * 160 * scale)
    }

    /**
     * Both helpers return false instead of failing when no node matches.
     */
    private val shown = { text: String -> compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }
    private val described = { text: String -> compose.onAllNodesWithContentDescription(text).fetchSemanticsNodes().isNotEmpty() }

    /** From the start, downloads Chapter 1 of "Tabemono" in the folder source, opens it, turns OCR on and looks up its first box. */
    private fun lookUpFromSource(): ReaderActivity {
        // A separate folder under cacheDir, wiped first, so Tabemono holds only these two pages.
        val root = File(context.cacheDir, "source").apply { deleteRecursively() }
        File(root, "Tabemono/Chapter 1").apply { mkdirs() }.let { dir ->
            listOf("食べ物を", "今日は晴れです").forEachIndexed { i, text -> File(dir, "00$i.png").writeBytes(render(text)) }
        }
        Injekt.get<PreferenceStore>().getString("manga_source_folder").set(root.path)
        // MainActivity only yields the reader intent. The chapter click starts ReaderActivity,
        // which Robolectric records rather than runs. use closes the scenario before the reader is
        // built from that intent.
        val intent = ActivityScenario.launch(MainActivity::class.java).use {
            compose.onNodeWithText("Browse").performClick()
            compose.onNodeWithText("Folder source").performClick()
            compose.waitUntil(10_000) { shown("Tabemono") }
            compose.onAllNodesWithText("Tabemono")[0].performClick()
            // The chapter is not downloaded: the reader takes its pages from the source.
            compose.waitUntil(10_000) { described("Download") }
            compose.onNodeWithText("Chapter 1").performClick()
            // Takes the recorded reader intent from the application's queue of started activities.
            shadowOf(context as Application).nextStartedActivity
        }
        val activity = Robolectric.buildActivity(ReaderActivity::class.java, intent).setup().get()
        val state = { activity.viewModel.state.value }
        idleUntil { state().totalPages == 2 && state().currentPage == 1 }
        val viewer = state().viewer as R2LPagerViewer
        val holder = (0 until viewer.pager.childCount).map { viewer.pager.getChildAt(it) as PagerPageHolder }.single { it.page!!.number == 1 }
        // A middle tap shows the menu holding the OCR button.
        tap(holder, holder.width / 2f, 100f)

        // The OCR button's label tells what a press does next.
        compose.onNodeWithContentDescription("Turn OCR on").performClick()
        // Waiting for the label to flip shows OCR is on before the blocks arrive.
        idleUntil { described("Turn OCR off") }
        idleUntil { holder.ocrBlocks?.isNotEmpty() == true }
        tapFirstCharacter(holder, holder.ocrBlocks!!.single())
        idleUntil { activity.ocrPopupState != null }
        idleUntil { "food" in shadowOf(activity.ocrPopupState!!.webView).lastLoadDataWithBaseURL?.data.orEmpty() }
        return activity
    }

    @Test
    @Config(qualifiers = "w400dp-h1200dp")
    fun aChapterFromTheSourceAddsACardThenOpensItAndTakesOcrAndLayoutChangesAtOnce() {
        val app = context as Application
        val activity = lookUpFromSource()
        val state = { activity.viewModel.state.value }
        val viewer = state().viewer as R2LPagerViewer
        val holder = { (0 until viewer.pager.childCount).map { viewer.pager.getChildAt(it) as PagerPageHolder }.single { it.page!!.number == state().currentPage } }

        // A new term is added and reported; then it is marked, and its button opens the note in Anki.
        compose.onNodeWithText("Add to Anki 食べ物").performClick()
        idleUntil { ShadowToast.getTextOfLatestToast() == "Card added to Anki" }
        idleUntil { shown("✓ 食べ物") }
        // Drains every recorded start so the next one seen is the note opened by the checkmark
        // button.
        while (shadowOf(app).nextStartedActivity != null) Unit
        compose.onNodeWithText("✓ 食べ物").performClick()
        idleUntil { shadowOf(app).peekNextStartedActivity() != null }
        val open = shadowOf(app).nextStartedActivity
        assertEquals(AnkiDroidBridge.ACTION_EDIT_NOTE, open.action)
        // The intent carries the single note's id; the default -1 makes a missing extra fail.
        assertEquals(AnkiDroidBridge(context).findNotes("").single().id, open.getLongExtra(AnkiDroidBridge.EXTRA_NOTE_ID, -1))
        // Opening the note leaves AnkiDroid's media with the added card's picture alone.
        assertEquals(1, AnkiDroidProvider.mediaDir(context).list()!!.size)

        // Double pages apply to the open pager: the page stays, and its actions offer both pages.
        compose.onNodeWithContentDescription("Page layout").performClick()
        // doublePages is set on the viewer already open, and the current page stays 1.
        idleUntil { viewer.config.doublePages }
        idleUntil { state().currentPage == 1 }
        // One item shows both pages side by side, the first on the right (right to left); the second's OCR box is tapped.
        val pair = holder()
        // One pager child now holds both pages: the page 1 holder and its partner view.
        assertEquals(1, viewer.pager.childCount)
        // The partner must be half the holder's width and recognised before its box can be tapped.
        idleUntil { pair.partner?.width == pair.width / 2 && pair.partner!!.ocrBlocks?.isNotEmpty() == true }
        idleUntil { (pair.partner!!.getChildAt(0) as SubsamplingScaleImageView).hasImage() }
        // Partner left 0 puts page 2 on the left, as right-to-left order needs.
        assertEquals(listOf(2, 0), listOf(pair.partner!!.page!!.number, pair.partner!!.left))
        // With the partner as image, x adds its left of 0 and the fit uses its half width.
        tapFirstCharacter(pair, pair.partner!!.ocrBlocks!!.single(), pair.partner!!)
        // sourcePage shows the popup came from page 2's block, not from the holder's own page.
        idleUntil { activity.ocrPopupState?.sourcePage?.number == 2 }
        // A long press on the pair offers actions covering both pages.
        tap(holder(), holder().width / 2f, 100f, long = true)
        idleUntil { shown("Save both pages") }
    }

    @Test
    fun thePopupPlaysATermsAudioFromTheLocalDatabaseOrTheFirstSourceThatAnswers() {
        // Term and reading pairs mapped to the bytes WordAudioStub answers with; each play check
        // compares the played file's bytes with one of these or with the local row.
        val served = mapOf(("食べ物" to "たべもの") to byteArrayOf(1, 2), ("物" to "もの") to byteArrayOf(3), ("食べる" to "たべる") to byteArrayOf(9))
        importTestDictionary(context, "Weather", mapOf("term_bank_1.json" to """[["晴れ","はれ","n","",1,["clear weather"],1,""]]"""))
        // A fresh SQLite file whose entries table maps 食べる to the bytes 4 and 5 written as
        // x'0405'.
        val local = File(context.cacheDir, "audio.db").apply { delete() }
        SQLiteDatabase.openOrCreateDatabase(local, null).use {
            it.execSQL("CREATE TABLE entries (expression TEXT, reading TEXT, data BLOB)")
            it.execSQL("INSERT INTO entries VALUES ('食べる', 'たべる', x'0405')")
        }
        // The device's player knows any file; each player made is kept, and the bytes of the file it plays read.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(600_000, 0) }
        val players = mutableListOf<ShadowMediaPlayer>()
        ShadowMediaPlayer.setCreateListener { _, player -> players += player }
        // Gives the bytes of the file the last created player is playing, found among cacheDir
        // files by its data source, or null when that player is not started; single requires
        // exactly one match.
        val playing = {
            players.lastOrNull()?.takeIf { it.state == ShadowMediaPlayer.State.STARTED }?.let { player ->
                context.cacheDir.walk().single { it.isFile && DataSource.toDataSource(it.path) == player.dataSource }.readBytes().toList()
            }
        }
        WordAudioStub(served).use { words ->
            Injekt.get<DictionaryPreferences>().run {
                // Sources are tried in order: the first uses a path template, the second passes
                // term and reading as query values.
                val sources = listOf(WordAudioSource("Gone", "${words.url}/gone/{term}"), WordAudioSource("Words", "${words.url}?term={term}&reading={reading}"))
                wordAudioSources().set(Json.encodeToString(sources))
                // Autoplay makes the popup play its first term as soon as it opens.
                wordAudioAutoplay().set(true)
                wordAudioLocalEnabled().set(true)
                wordAudioLocalPath().set(local.path)
            }
            // The popup opens playing its first term from the second source (the first has nothing).
            val activity = lookUpFromSource()
            idleUntil { playing() == listOf<Byte>(1, 2) }
            val bridge = shadowOf(activity.ocrPopupState!!.webView).getJavascriptInterface(DICTIONARY_BRIDGE) as DictionaryPageBridge
            // Looks a word up through the bridge, waits for its ▶ button and presses it.
            val play = { word: String ->
                bridge.lookup(word)
                idleUntil { shown("▶ $word") }
                compose.onNodeWithText("▶ $word").performClick()
            }
            play("物")
            idleUntil { playing() == listOf<Byte>(3) }
            // The server has 食べる too, but the local database comes first; 晴れ is in neither.
            play("食べる")
            idleUntil { playing() == listOf<Byte>(4, 5) }
            play("晴れ")
            idleUntil { shown("No audio found for 晴れ") }
            // Three players for the three plays that found audio; the failed 晴れ lookup made none.
            assertEquals(3, players.size)
        }
    }

    /**
     * Draws text at (40, 90) on a 480x160 page and returns its bytes; the tap arithmetic in every
     * test assumes this size.
     */
    private fun render(text: String) = japanesePage(480, 160) { drawString(text, 40, 90) }
}
