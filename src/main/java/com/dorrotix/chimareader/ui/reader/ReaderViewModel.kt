/*
 * Keeps the state of one open book for the reader screen and turns the reader settings into the
 * page's style sheet. ReaderStyle gathers eight settings, and its css builds the page's CSS from
 * them; the view model combines the settings flows into that style. The chapter and the fraction
 * read within it live in two state flows: the page drives them through ReaderJavascriptBridge
 * callbacks, and the view model steers them with goToChapter, seek and WebViewCommand messages.
 * The bookmark, the reading statistics and the audiobook's playback and cue places are each read
 * from JSON in the book's folder at construction. They are written back through BookStorage
 * whenever they change.
 */
package com.dorrotix.chimareader.ui.reader

import android.content.Context
import android.media.MediaPlayer
import android.media.PlaybackParams
import android.net.Uri
import com.dorrotix.chimareader.data.Bookmark
import com.dorrotix.chimareader.data.BookStorage
import com.dorrotix.chimareader.data.FileNames
import com.dorrotix.chimareader.data.FontManager
import com.dorrotix.chimareader.data.NovelReaderSettings
import com.dorrotix.chimareader.data.ReadingStatistics
import com.dorrotix.chimareader.data.SasayakiCues
import com.dorrotix.chimareader.data.SasayakiMatchData
import com.dorrotix.chimareader.data.SasayakiPlaybackData
import com.dorrotix.chimareader.data.StatisticsAutostartMode
import com.dorrotix.chimareader.data.Theme
import com.dorrotix.chimareader.data.epub.EpubParser
import com.dorrotix.chimareader.data.epub.SpineItemType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import java.io.File
import kotlinx.coroutines.launch

/** The reader's look, as the settings give it. */
data class ReaderStyle(
    val theme: Theme = Theme.SYSTEM,
    val systemLightSepia: Boolean = false,
    val fontSize: Int = 18,
    val font: String = "System",
    val verticalWriting: Boolean = true,
    val verticalPadding: Int = 0,
    val hideFurigana: Boolean = false,
    val continuousMode: Boolean = false,
) {
    /** The style sheet for the page; [systemDark] decides Theme.SYSTEM. */
    fun css(systemDark: Boolean, fontUrl: String?): String {
        // Pairs each theme with its background colour first and its text colour second, as the two
        // appends below use them.
        val colours = when (theme) {
            Theme.LIGHT -> "#ffffff" to "#1b1b1b"
            Theme.DARK -> "#121212" to "#e6e1e5"
            Theme.SEPIA -> "#f4ecd8" to "#5b4636"
            // For Theme.SYSTEM a dark system wins over systemLightSepia; the sepia flag only
            // chooses between sepia and light when the system is light.
            Theme.SYSTEM -> if (systemDark) "#121212" to "#e6e1e5" else if (systemLightSepia) "#f4ecd8" to "#5b4636" else "#ffffff" to "#1b1b1b"
        }
        return buildString {
            // The @font-face rule registers the loaded font file under the setting's own name, so
            // the quoted font-family further down can find it; with no URL no rule is written.
            if (fontUrl != null) append("@font-face { font-family: '$font'; src: url('$fontUrl'); }\n")
            append("html { writing-mode: ${if (verticalWriting) "vertical-rl" else "horizontal-tb"}; ")
            append("background: ${colours.first}; color: ${colours.second}; font-size: ${fontSize}px; ")
            // System writes no font-family, leaving the web view's default; a name from
            // FontManager's defaults goes in lowercased and unquoted; any other name is quoted to
            // match the @font-face rule.
            when (font) {
                "System" -> Unit
                in FontManager.getDefaultFonts() -> append("font-family: ${font.lowercase()}; ")
                else -> append("font-family: '$font'; ")
            }
            // Paged mode hides the overflow so no scrollbar shows; continuous mode lets the page
            // scroll freely.
            append("overflow: ${if (continuousMode) "auto" else "hidden"}; }\n")
            // verticalPadding sets only the top and bottom padding; the sides stay at 16px
            // whatever the setting.
            append("body { margin: 0; padding: ${verticalPadding}px 16px; }\n")
            // visibility: hidden hides the ruby text but keeps the space it takes, so lines do not
            // shift when furigana is toggled.
            if (hideFurigana) append("rt { visibility: hidden; }\n")
        }
    }
}

/**
 * One open book: which chapter shows and how far into it, moves between pages and chapters, the
 * bookmark, and the settings that the reader applies.
 */
class ReaderViewModel(
    val document: ReaderDocument,
    val rootUrl: String,
    val settings: NovelReaderSettings,
    val scope: CoroutineScope,
) {
    /**
     * Wired in the init block below: its callbacks move progress and chapter, and every page
     * command is sent through it.
     */
    val bridge = ReaderJavascriptBridge()
    /**
     * An index into document.spine.items; only goToChapter writes it, and it accepts only indices
     * inside the spine.
     */
    val chapterIndex = MutableStateFlow(0)

    /** The fraction of the current chapter read, as the page reports it. */
    val progress = MutableStateFlow(0.0)

    /**
     * An empty spine gives 0, and goToChapter then accepts no index at all.
     */
    val chapterCount: Int get() = document.spine.items.size

    /**
     * Restores the saved place: when bookinfo.json is present, the bookmark's character count is
     * turned back into a chapter and a fraction; otherwise the stored chapter and fraction are
     * used as they are.
     */
    init {
        BookStorage.readJson<Bookmark>(document.bookDir, FileNames.bookmark)?.let { bookmark ->
            val (index, fraction) = document.bookInfo?.resolveCharacterPosition(bookmark.characterCount)
                ?: (bookmark.chapterIndex to bookmark.progress)
            // An index outside the spine is dropped by goToChapter, leaving the book at chapter 0
            // with progress 0.
            goToChapter(index, fraction)
        }
        // The page reports progress as text; a value that does not parse is ignored, and a number
        // is clamped, so 1.3 becomes 1.0.
        bridge.onProgress = { value -> value.toDoubleOrNull()?.let { progress.value = it.coerceIn(0.0, 1.0) } }
        bridge.onChapterEnd = ReaderScreenKtExternalSyntheticLambda40(this, 0).action()
        // When the page reports reaching a chapter's start, the previous chapter opens at its end
        // (fraction 1.0); at chapter 0 the index -1 is ignored.
        bridge.onChapterStart = { goToChapter(chapterIndex.value - 1, 1.0) }
    }

    /**
     * combine has no typed overload for eight flows, so the settings go in two groups of four held
     * in Quad. A new ReaderStyle comes out whenever any setting changes, once every flow has
     * emitted a first value.
     */
    val style: Flow<ReaderStyle> = combine(
        combine(settings.theme, settings.systemLightSepia, settings.fontSize, settings.selectedFont) { a, b, c, d -> Quad(a, b, c, d) },
        combine(settings.verticalWriting, settings.verticalPadding, settings.hideFurigana, settings.continuousMode) { a, b, c, d -> Quad(a, b, c, d) },
    ) { a, b -> ReaderStyle(a.a, a.b, a.c, a.d, b.a, b.b, b.c, b.d) }

    /**
     * Holds one group of four setting values between the two combine steps.
     */
    private data class Quad<A, B, C, D>(val a: A, val b: B, val c: C, val d: D)

    /**
     * Each path segment of the href is percent-encoded on its own and joined back with '/', so the
     * separators survive: "Text/ch 1.xhtml" becomes rootUrl + "Text/ch%201.xhtml". An index
     * outside the spine throws.
     */
    fun chapterUrl(index: Int): String =
        rootUrl + document.spine.items[index].href.split('/').joinToString("/") { Uri.encode(it) }

    /** Characters read up to the current place, by bookinfo.json's counts. */
    fun characterCount(): Int {
        // Gives 0 when there is no book info or no entry for this chapter's href.
        val info = document.bookInfo?.chapterInfo?.get(document.spine.items[chapterIndex.value].href) ?: return 0
        // Characters before this chapter plus the read part of this one: currentTotal 1200,
        // chapterCount 500 and progress 0.5 give 1450, and toInt drops any fraction of a
        // character.
        return info.currentTotal + (progress.value * info.chapterCount).toInt()
    }

    /**
     * A new Bookmark on every read, stamped with the current time; nothing is written until
     * saveBookmark.
     */
    val currentProgress: Bookmark
        get() = Bookmark(chapterIndex.value, progress.value, characterCount(), System.currentTimeMillis())

    fun saveBookmark(bookmark: Bookmark) = BookStorage.writeJson(document.bookDir, FileNames.bookmark, bookmark)

    fun goToChapter(index: Int, fraction: Double = 0.0) {
        // Out-of-range indices, such as -1 from the first chapter or chapterCount from the last,
        // are ignored, so callers need no bounds check.
        if (index !in 0 until chapterCount) return
        // Progress changes before the chapter index, so anything reacting to the new index reads
        // the new fraction; the fraction is not clamped here.
        progress.value = fraction
        chapterIndex.value = index
    }

    /**
     * onPageTurned runs even when goToChapter ignored the index, so a turn at the last chapter can
     * still start the statistics.
     */
    fun nextChapter() = goToChapter(chapterIndex.value + 1).also { onPageTurned() }

    fun previousChapter() = goToChapter(chapterIndex.value - 1).also { onPageTurned() }

    /**
     * The paging itself happens in the page; this forwards the command and counts it as a turn for
     * the statistics.
     */
    fun nextPage() = bridge.send(WebViewCommand.NextPage).also { onPageTurned() }

    fun previousPage() = bridge.send(WebViewCommand.PreviousPage).also { onPageTurned() }

    /** Moves within the current chapter. */
    fun seek(fraction: Double) {
        // The clamped value is stored before it is sent, so progress and the page agree: seek(1.4)
        // stores and sends 1.0.
        progress.value = fraction.coerceIn(0.0, 1.0)
        bridge.send(WebViewCommand.ScrollTo(progress.value))
    }

    /** Stores a setting without waiting; the flows bring it back to the page. */
    fun update(change: suspend NovelReaderSettings.() -> Unit) {
        // The change runs later in scope, so settings read right after update may still hold the
        // old value; the style flow delivers the new one.
        scope.launch { settings.change() }
    }

    // Statistics: time and characters read while tracking, kept in statistics.json.

    val statistics = MutableStateFlow(BookStorage.readJson<ReadingStatistics>(document.bookDir, FileNames.statistics) ?: ReadingStatistics())
    /**
     * True from startStatistics until stopStatistics or resetStatistics.
     */
    val isTracking = MutableStateFlow(false)
    /**
     * Wall-clock start of the running session, in milliseconds.
     */
    private var trackedSince = 0L
    /**
     * characterCount() at the start of the running session; stopStatistics counts characters from
     * here.
     */
    private var trackedFrom = 0

    init {
        // After the statistics' state above exists: the launch may run at once.
        scope.launch {
            // first() reads the setting once; only ON_OPEN starts tracking here, and ON_PAGE_TURN
            // waits for onPageTurned.
            if (settings.statisticsAutostartMode.first() == StatisticsAutostartMode.ON_OPEN) startStatistics()
        }
    }

    fun startStatistics() {
        // A second start would move trackedSince forward and lose the time already tracked, so it
        // is ignored.
        if (isTracking.value) return
        trackedSince = System.currentTimeMillis()
        trackedFrom = characterCount()
        isTracking.value = true
    }

    fun stopStatistics() {
        if (!isTracking.value) return
        isTracking.value = false
        val now = System.currentTimeMillis()
        // Adds the session to the totals: 90 000 ms spent going from character 1450 to 1900 adds
        // 90 000 ms and 450 characters, while going back in the book adds 0 characters rather than
        // a negative count.
        statistics.value = statistics.value.let {
            it.copy(
                readingTimeMs = it.readingTimeMs + (now - trackedSince),
                charactersRead = it.charactersRead + maxOf(0, characterCount() - trackedFrom),
                lastRead = now,
            )
        }
        // Written on every stop, so the file holds the totals up to the last pause or close.
        BookStorage.writeJson(document.bookDir, FileNames.statistics, statistics.value)
    }

    fun resetStatistics() {
        // A running session is dropped rather than added; the next start sets trackedSince and
        // trackedFrom afresh.
        isTracking.value = false
        // Only syncMode survives the reset; every other field returns to ReadingStatistics'
        // defaults.
        statistics.value = ReadingStatistics(syncMode = statistics.value.syncMode)
        BookStorage.writeJson(document.bookDir, FileNames.statistics, statistics.value)
    }

    /** Starts the statistics on the first page turn when the settings ask for it. */
    fun onPageTurned() {
        // While tracking there is nothing to do; otherwise every turn reads the setting again, so
        // switching to ON_PAGE_TURN applies at the next turn.
        if (isTracking.value) return
        scope.launch {
            if (settings.statisticsAutostartMode.first() == StatisticsAutostartMode.ON_PAGE_TURN) startStatistics()
        }
    }

    // Sasayaki: an audiobook kept with the book, its playback (sasayaki_playback.json) and its
    // cues' places in the text (sasayaki_matches.json).

    val sasayakiAudio: File get() = File(document.bookDir, SASAYAKI_AUDIO)
    /**
     * Null until an audio file is imported; the sheet and the playback methods treat null as no
     * audiobook.
     */
    val sasayaki = MutableStateFlow(BookStorage.readJson<SasayakiPlaybackData>(document.bookDir, FileNames.sasayakiPlayback))
    /**
     * Null until a cue file is imported, and followCue then follows nothing.
     */
    val sasayakiMatches = MutableStateFlow(BookStorage.readJson<SasayakiMatchData>(document.bookDir, FileNames.sasayakiMatches))
    val isPlaying = MutableStateFlow(false)
    /**
     * Created on demand by preparedPlayer and set back to null by releasePlayer, so at most one
     * player exists.
     */
    private var player: MediaPlayer? = null
    /**
     * The coroutine that polls the player during playback; releasePlayer cancels it.
     */
    private var following: Job? = null

    /** Copies the picked audio file into the book's folder, replacing any earlier one. */
    fun importSasayakiAudio(context: Context, uri: Uri) = scope.launch(kotlinx.coroutines.Dispatchers.IO) {
        // Releasing first makes the next preparedPlayer build a new player from the copied file
        // instead of reusing one set up with the old file.
        releasePlayer()
        // A file that cannot be read leaves the book's audio as it was.
        val input = runCatching { context.contentResolver.openInputStream(uri) }.getOrNull() ?: return@launch
        // Overwrites the book's single audio file under the fixed name SASAYAKI_AUDIO, whatever
        // the picked file's format.
        input.use { source -> sasayakiAudio.outputStream().use { source.copyTo(it) } }
        // A book without playback data starts from SasayakiPlaybackData(0.0); the position returns
        // to 0, the picked uri is kept, and other values such as delay and rate stay.
        saveSasayaki((sasayaki.value ?: SasayakiPlaybackData(0.0)).copy(lastPosition = 0.0, audioBookmark = uri.toString()))
    }

    /** Reads the picked cue file (SRT) of the audio, finds its cues in the chapters and keeps where they are. */
    fun importSasayakiCues(context: Context, uri: Uri) = scope.launch(kotlinx.coroutines.Dispatchers.IO) {
        // An unreadable or missing stream ends the import and keeps the earlier matches.
        val text = runCatching { context.contentResolver.openInputStream(uri)?.use { it.readBytes().decodeToString() } }.getOrNull() ?: return@launch
        // One entry per spine item, empty for non-XHTML items, so a match's chapter index is a
        // spine index that goToChapter accepts.
        val chapters = document.spine.items.map {
            if (it.type == SpineItemType.XHTML) EpubParser.chapterText(File(BookStorage.getContentDirectory(document.bookDir), it.href)) else ""
        }
        val matches = SasayakiCues.match(SasayakiCues.parseSrt(text), chapters)
        // Written before the state is set, so the file and the flow hold the same matches.
        BookStorage.writeJson(document.bookDir, FileNames.sasayakiMatches, matches)
        sasayakiMatches.value = matches
    }

    /**
     * Every playback change goes through here, so the state and sasayaki_playback.json are updated
     * together.
     */
    private fun saveSasayaki(data: SasayakiPlaybackData) {
        sasayaki.value = data
        BookStorage.writeJson(document.bookDir, FileNames.sasayakiPlayback, data)
    }

    /**
     * Does nothing before audio is imported; the new delay is used by the next seek, start or kept
     * position.
     */
    fun setSasayakiDelay(seconds: Double) = sasayaki.value?.let { saveSasayaki(it.copy(delay = seconds)) }

    fun setSasayakiRate(rate: Float) = sasayaki.value?.let {
        saveSasayaki(it.copy(rate = rate))
        // Only a playing player takes the new speed now; otherwise toggleSasayakiPlayback applies
        // the stored rate at the next start.
        player?.takeIf { p -> p.isPlaying }?.let { p -> p.playbackParams = PlaybackParams().setSpeed(rate) }
    }

    /** Moves to [seconds] of the text's time; the player goes there moved by the delay, within the audio. */
    fun seekSasayaki(seconds: Double) = sasayaki.value?.let {
        // Prepares a player when none exists, so seeking works before the first play.
        val p = preparedPlayer()
        // duration is in milliseconds; with a delay of 1.5, seconds 10 gives a target of 11.5, and
        // seconds -3 gives -1.5, which clamps to 0.
        val target = (seconds + it.delay).coerceIn(0.0, p.duration / 1000.0)
        // The kept position is the clamped target less the delay, so a clamp shows up here: the -3
        // above is kept as -1.5.
        saveSasayaki(it.copy(lastPosition = target - it.delay))
        p.seekTo((target * 1000).toInt())
    }

    /**
     * prepare() is synchronous and runs on the caller's thread; a missing audio file makes
     * setDataSource or prepare throw.
     */
    private fun preparedPlayer(): MediaPlayer =
        player ?: MediaPlayer().apply { setDataSource(sasayakiAudio.path); prepare() }.also { player = it }

    /** Plays from the kept position (moved by the delay) at the kept rate, or pauses and keeps the position. */
    fun toggleSasayakiPlayback() {
        // Nothing happens until audio has been imported.
        val data = sasayaki.value ?: return
        val current = player
        // A playing player is paused and its place kept; the polling loop then sees that it has
        // stopped and ends.
        if (current != null && current.isPlaying) {
            current.pause()
            isPlaying.value = false
            keepPosition(current)
            return
        }
        val p = preparedPlayer()
        // Text time becomes audio time by adding the delay, and never goes below 0: lastPosition
        // 10 and delay -1.5 start the audio at 8500 ms.
        p.seekTo(((data.lastPosition + data.delay).coerceAtLeast(0.0) * 1000).toInt())
        // The speed is set before start(), so playback begins at the stored rate.
        p.playbackParams = PlaybackParams().setSpeed(data.rate)
        p.start()
        isPlaying.value = true
        // Every 250 ms the loop turns the audio position back into text time and lets followCue
        // change the chapter.
        following = scope.launch {
            while (p.isPlaying) {
                followCue(p.currentPosition / 1000.0 - data.delay)
                delay(250)
            }
            // Reached after a pause or when the audio ends, so the position is kept in both cases.
            isPlaying.value = false
            keepPosition(p)
        }
    }

    /** Keeps the player's place as the text's time: the player's position less the delay. */
    private fun keepPosition(p: MediaPlayer) =
        sasayaki.value?.let { saveSasayaki(it.copy(lastPosition = p.currentPosition / 1000.0 - it.delay)) }

    /** Goes to the chapter of the cue spoken at [seconds], when the cue was found in the text. */
    private fun followCue(seconds: Double) {
        // The first cue whose [startTime, endTime) holds the time wins; a time between cues, or no
        // matches at all, changes nothing.
        val cue = sasayakiMatches.value?.matches?.firstOrNull { seconds >= it.startTime && seconds < it.endTime } ?: return
        // Only a change of chapter moves the reader, to that chapter's start; within a chapter the
        // place is left to the user.
        if (cue.chapterIndex != chapterIndex.value) goToChapter(cue.chapterIndex)
    }

    private fun releasePlayer() {
        // The polling loop is cancelled before the release, so it no longer asks a released player
        // for its state.
        following?.cancel()
        player?.release()
        player = null
        isPlaying.value = false
    }

    /** Leaving the book: statistics and audio stop, and what they reached is kept. */
    fun close() {
        // Statistics are written first; then the audio position is read while the player still
        // exists, and only after that is the player released.
        stopStatistics()
        player?.let(::keepPosition)
        releasePlayer()
    }

    companion object {
        /**
         * The audio's file name inside the book's folder, used for any imported format.
         */
        const val SASAYAKI_AUDIO = "sasayaki_audio"
    }
}
