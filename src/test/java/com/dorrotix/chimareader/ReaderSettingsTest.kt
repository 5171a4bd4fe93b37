/*
 * Drives NovelReaderActivity under Robolectric to check that reader settings reach the page and
 * persist. Appearance goes to the preferences DataStore, imported fonts to FontManager, and audio,
 * cues, playback state and reading statistics to the book directory. Each test imports a generated
 * EPUB through the shelf to get the reader intent. It then finds the reader's WebView in the view
 * tree and waits on its style or its loaded URL. System file pickers are answered through
 * Robolectric's activity shadow, and audio playback is advanced by idling the main looper against
 * a media length registered with ShadowMediaPlayer.
 */
package com.dorrotix.chimareader

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.semantics.ProgressBarRangeInfo
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasProgressBarRangeInfo
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isPopup
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performSemanticsAction
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.dorrotix.chimareader.data.BookStorage
import com.dorrotix.chimareader.data.FileNames
import com.dorrotix.chimareader.data.FontManager
import com.dorrotix.chimareader.data.NovelReaderSettings.PreferencesKeys
import com.dorrotix.chimareader.data.ReadingStatistics
import com.dorrotix.chimareader.data.SasayakiPlaybackData
import com.dorrotix.chimareader.data.novelReaderDataStore
import com.dorrotix.chimareader.ui.reader.NovelReaderActivity
import com.dorrotix.chimareader.ui.reader.ReaderAndroidWebView
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import android.os.Looper
import com.dorrotix.chimareader.data.SasayakiMatchData
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ReaderSettingsTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private val context = ApplicationProvider.getApplicationContext<Context>()

    /**
     * Builds a two-chapter book in the cache directory and returns the intent the shelf starts;
     * each call imports again, so tests call it once and reuse the intent to reopen the same book.
     */
    private fun readerIntent(): Intent =
        compose.importAndOpenFromShelf(writeTestEpub(File(context.cacheDir, "k.epub"), "urn:k", "Kokoro", "先生と私", "両親と私"), "Kokoro")

    /**
     * Polls up to 15 seconds for the reader's WebView, searching the window's decor view
     * depth-first; the nested find returns the view itself when it matches, else the first match
     * among its children. The final !! holds because waitUntil throws on timeout instead of
     * returning.
     */
    private fun webView(scenario: ActivityScenario<NovelReaderActivity>): ReaderAndroidWebView {
        fun find(v: View): ReaderAndroidWebView? = v as? ReaderAndroidWebView
            ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        var view: ReaderAndroidWebView? = null
        compose.waitUntil(15_000) {
            scenario.onActivity { view = find(it.window.decorView) }
            view != null
        }
        return view!!
    }

    /**
     * Waits until the WebView's style text contains every fragment, so the wait ends only once all
     * requested settings have reached the page together.
     */
    private fun waitForStyle(web: ReaderAndroidWebView, vararg parts: String) =
        compose.waitUntil(15_000) { parts.all { web.style.contains(it) } }

    /**
     * Answers the pending document picker as a user choosing that file would: waitForIdle lets the
     * click's start request be recorded, and that request is then completed with RESULT_OK and the
     * file's URI.
     */
    private fun pick(scenario: ActivityScenario<NovelReaderActivity>, file: File) {
        compose.waitForIdle()
        scenario.onActivity { activity ->
            val shadow = shadowOf(activity)
            val request = shadow.nextStartedActivityForResult
            shadow.receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        }
    }

    /**
     * Clicks the node with that text, scrolling it into view first; callers pass scroll = false
     * for the buttons of the Audiobook and Statistics sheets.
     */
    private fun click(text: String, scroll: Boolean = true) =
        compose.onNodeWithText(text).let { if (scroll) it.performScrollTo() else it }.performClick()

    /**
     * Sets font size, theme and writing direction in the Appearance sheet and checks that both the
     * page style and the DataStore take them. It then reopens the book to see them applied again
     * from storage.
     */
    @Test
    fun appearanceIsStoredAppliedAndKept() {
        val intent = readerIntent()
        ActivityScenario.launch<NovelReaderActivity>(intent).use { scenario ->
            val web = webView(scenario)
            compose.onNodeWithContentDescription("Appearance").performClick()
            // The font-size slider is found by its exact state: value 18 in the range 10 to 48
            // with 37 steps, one stop per whole pixel. It is then moved to 24.
            compose.onNode(hasProgressBarRangeInfo(ProgressBarRangeInfo(18f, 10f..48f, 37)))
                .performSemanticsAction(SemanticsActions.SetProgress) { it(24f) }
            // Dark may label more than one node, so the first is taken; onNodeWithText would fail
            // on several matches.
            compose.onAllNodesWithText("Dark").onFirst().performClick()
            click("Horizontal")
            waitForStyle(web, "font-size: 24px", "background: #121212", "writing-mode: horizontal-tb")
        }
        // The DataStore is read after the activity has closed; the theme is expected as the name
        // DARK and horizontal writing as VERTICAL_WRITING false.
        val prefs = runBlocking { context.novelReaderDataStore.data.first() }
        assertEquals(24, prefs[PreferencesKeys.FONT_SIZE])
        assertEquals("DARK", prefs[PreferencesKeys.THEME])
        assertEquals(false, prefs[PreferencesKeys.VERTICAL_WRITING])

        // The same intent opens the book again; the style must be rebuilt from the stored
        // preferences without touching the sheet.
        ActivityScenario.launch<NovelReaderActivity>(intent).use {
            waitForStyle(webView(it), "font-size: 24px", "background: #121212", "writing-mode: horizontal-tb")
        }
    }

    /**
     * Imports a font file, selects it as the family and then deletes it; deleting the selected
     * font must also reset the stored selection to System.
     */
    @Test
    fun aFontIsImportedChosenAndDeleted() {
        // The 64 bytes are not a real font; the test expects the family name Mincho to come from
        // the file name.
        val font = File(context.cacheDir, "Mincho.ttf").apply { writeBytes(ByteArray(64) { it.toByte() }) }
        ActivityScenario.launch<NovelReaderActivity>(readerIntent()).use { scenario ->
            val web = webView(scenario)
            compose.onNodeWithContentDescription("Appearance").performClick()
            click("Import Font")
            pick(scenario, font)
            // Mincho appears in the sheet once the import has finished.
            compose.waitUntil(15_000) { compose.onAllNodesWithText("Mincho").fetchSemanticsNodes().isNotEmpty() }

            click("Font Family")
            // The family menu's entry is told apart from the sheet's font list by requiring a
            // popup ancestor.
            compose.onNode(hasText("Mincho") and hasAnyAncestor(isPopup())).performClick()
            // Both a @font-face rule for the imported file and its use as font-family must reach
            // the page style.
            waitForStyle(web, "@font-face { font-family: 'Mincho'", "font-family: 'Mincho';")
            // The sheet shows the chosen font in the family field as well as in the list.
            compose.waitUntil(15_000) { compose.onAllNodesWithText("Mincho").fetchSemanticsNodes().size >= 2 }

            click("Delete Font")
            compose.waitUntil(15_000) { compose.onAllNodesWithText("Mincho").fetchSemanticsNodes().isEmpty() }
            // Deletion must empty FontManager's list and switch the stored selection back to
            // System.
            assertEquals(emptyList<String>(), FontManager.getImportedFonts(context))
            val prefs = runBlocking { context.novelReaderDataStore.data.first() }
            assertEquals("System", prefs[PreferencesKeys.SELECTED_FONT])
        }
    }

    /**
     * Imports an audio file and an SRT cue file for the book, checks where the cues are placed in
     * the text, and follows the kept playback position through seeks, an audio delay, playing to
     * the end and leaving the reader.
     */
    @Test
    fun anAudioFileAndItsCuesAreKeptWithTheBook() {
        // The 128 bytes are not decodable audio; playback is simulated by ShadowMediaPlayer, and
        // the file is only compared byte for byte after import.
        val audio = File(context.cacheDir, "talk.mp3").apply { writeBytes(ByteArray(128) { 7 }) }
        val cues = File(context.cacheDir, "talk.srt").apply {
            // Three cues: 0 to 2 s 先生と, 12 to 14.5 s 両親と 私, and 15 to 16 s 猫 inside italic tags.
            // The first two are expected in chapters 0 and 1, the third nowhere in the text.
            writeText("1\n00:00:00,000 --> 00:00:02,000\n先生と\n\n2\n00:00:12,000 --> 00:00:14,500\n両親と 私\n\n3\n00:00:15,000 --> 00:00:16,000\n<i>猫</i>\n")
        }
        val intent = readerIntent()
        // The book directory comes from the reader intent's extra, so the test can inspect the
        // files the reader writes there.
        val bookDir = File(intent.getStringExtra(NovelReaderActivity.EXTRA_BOOK_DIR)!!)
        // The device's player knows the audio as 20 seconds long.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(File(bookDir, "sasayaki_audio").path), ShadowMediaPlayer.MediaInfo(20_000, 0))
        ActivityScenario.launch<NovelReaderActivity>(intent).use { scenario ->
            val web = webView(scenario)
            compose.onNodeWithContentDescription("Audiobook").performClick()
            click("Import Audio File", scroll = false)
            pick(scenario, audio)
            compose.waitUntil(5_000) { compose.onAllNodesWithText("Replace Audio File").fetchSemanticsNodes().isNotEmpty() }
            // The imported audio is copied into the book directory as sasayaki_audio with the same
            // bytes.
            assertTrue(File(bookDir, "sasayaki_audio").readBytes().contentEquals(audio.readBytes()))

            click("Import Cue File (SRT)", scroll = false)
            pick(scenario, cues)
            // The summary counts placed and unplaced cues; the second cue is expected to match
            // 両親と私 although its text has a space.
            compose.waitUntil(5_000) { compose.onAllNodesWithText("2 cues placed in the text, 1 not found").fetchSemanticsNodes().isNotEmpty() }
            val matches = BookStorage.readJson<SasayakiMatchData>(bookDir, FileNames.sasayakiMatches)!!
            // Each placed cue is kept as a chapter index and a character offset: 先生と starts
            // chapter 0 and 両親と私 starts chapter 1, both at offset 0.
            assertEquals(listOf(0 to 0, 1 to 0), matches.matches.map { it.chapterIndex to it.characterOffset })
            assertEquals(1, matches.unmatched)

            // Playing from 10 s, the reader goes to the chapter of the cue spoken at 12 s.
            compose.onNodeWithContentDescription("Forward 10 seconds").performClick()
            compose.onNodeWithContentDescription("Play").performClick()
            // Idling the main looper for 2.5 s moves simulated playback from 10 s to about 12.5 s,
            // past the second cue's start at 12 s.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2_500))
            compose.waitUntil(5_000) { shadowOf(web).lastLoadedUrl?.endsWith("/OEBPS/text/ch1.xhtml") == true }
            compose.onNodeWithContentDescription("Pause").performClick()
            // With a delay of 1.5 s the kept place is the text's time: seeking stops where the audio ends.
            compose.onNode(hasProgressBarRangeInfo(ProgressBarRangeInfo(0f, -5f..5f, 0)))
                .performSemanticsAction(SemanticsActions.SetProgress) { it(1.5f) }
            // The delay slider was found as 0 in the range -5 to 5 with no steps. Two 10 s skips
            // from about 12.5 s stop at the 20 s end rather than 32.5 s, so with the 1.5 s delay
            // the kept position is 20 − 1.5 = 18.5.
            repeat(2) { compose.onNodeWithContentDescription("Forward 10 seconds").performClick() }
            compose.waitForIdle()
            // waitForIdle lets the seeks be written to the playback file before it is read.
            assertEquals(18.5, kept(bookDir), 1e-6)
            // Playing to the end keeps the end; a seek after it is kept on leaving.
            compose.onNodeWithContentDescription("Back 10 seconds").performClick()
            compose.onNodeWithContentDescription("Play").performClick()
            // From 10 s only 10 s of audio remain, so idling for 15 s plays to the end; playback
            // stops and the Play button returns.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(15_000))
            compose.waitUntil(5_000) { compose.onAllNodesWithContentDescription("Play").fetchSemanticsNodes().isNotEmpty() }
            // Reaching the end keeps 18.5 again, the 20 s end less the delay; the wider tolerance
            // allows for the simulated player's end position.
            assertEquals(18.5, kept(bookDir), 0.1)
            // This seek to 10 s is not checked here; it is expected in the file only after the
            // reader closes, as 10 − 1.5 = 8.5.
            compose.onNodeWithContentDescription("Back 10 seconds").performClick()

            // The rate slider is found as 1 in the range 0.5 to 2 with no steps; setting 1.5 must
            // be stored as the playback rate.
            compose.onNode(hasProgressBarRangeInfo(ProgressBarRangeInfo(1f, 0.5f..2f, 0)))
                .performSemanticsAction(SemanticsActions.SetProgress) { it(1.5f) }
            compose.waitForIdle()
            val playback = BookStorage.readJson<SasayakiPlaybackData>(bookDir, FileNames.sasayakiPlayback)!!
            assertEquals(1.5f, playback.rate)
        }
        // Reopening must show the same cue summary, read back from the book directory.
        ActivityScenario.launch<NovelReaderActivity>(intent).use { scenario ->
            webView(scenario)
            compose.onNodeWithContentDescription("Audiobook").performClick()
            compose.onNodeWithText("2 cues placed in the text, 1 not found").assertExists()
        }
        // The position from the last seek was written by the time the reader closed: 10 s of audio
        // less the 1.5 s delay.
        assertEquals(8.5, kept(bookDir), 0.1)
    }

    /**
     * Reads lastPosition from the book's playback file; the !! expects the file to exist whenever
     * this is called.
     */
    private fun kept(bookDir: File) = BookStorage.readJson<SasayakiPlaybackData>(bookDir, FileNames.sasayakiPlayback)!!.lastPosition

    /**
     * Starts tracking, reads past the first chapter, pauses and sets tracking to start on opening.
     * Each of three reopenings must then start tracking by itself, which the sheet shows by
     * offering Pause.
     */
    @Test
    fun statisticsAreCountedAndKept() {
        val intent = readerIntent()
        val bookDir = File(intent.getStringExtra(NovelReaderActivity.EXTRA_BOOK_DIR)!!)
        ActivityScenario.launch<NovelReaderActivity>(intent).use { scenario ->
            webView(scenario)
            compose.onNodeWithContentDescription("Statistics").performClick()
            // The chapter change below happens while tracking runs, so the first chapter counts as
            // read.
            click("Start", scroll = false)
            compose.onNodeWithContentDescription("Close").performClick()
            compose.onNodeWithContentDescription("Next chapter").performClick()
            compose.onNodeWithContentDescription("Statistics").performClick()
            click("Pause", scroll = false)
            // On opening sets the autostart mode; the wait polls the DataStore until it holds
            // ON_OPEN, so the reopenings below see it.
            click("On opening", scroll = false)
            compose.waitUntil(5_000) {
                runBlocking { context.novelReaderDataStore.data.first() }[PreferencesKeys.STATISTICS_AUTOSTART_MODE] == "ON_OPEN"
            }
        }
        // Set to start on opening, each reopening shows the page and tracks.
        repeat(3) {
            ActivityScenario.launch<NovelReaderActivity>(intent).use { scenario ->
                webView(scenario)
                compose.onNodeWithContentDescription("Statistics").performClick()
                compose.onNodeWithText("Pause").assertExists()
            }
        }
        // 4 is the length of 先生と私, the first chapter, passed with Next chapter while tracking; the
        // reopenings add nothing to the count, and lastRead must have been set.
        val statistics = BookStorage.readJson<ReadingStatistics>(bookDir, FileNames.statistics)!!
        assertEquals(4, statistics.charactersRead)
        assertFalse(statistics.lastRead == null)
    }
}
