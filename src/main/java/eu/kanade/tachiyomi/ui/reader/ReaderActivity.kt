/*
 * Hosts the manga reader. A view-based viewer, chosen from the reading mode, sits under a Compose
 * overlay that draws the menus, the dialogs and the OCR look-up popup; both layers follow
 * ReaderViewModel's state. onCreate builds these layers, starts collectors for reader events,
 * dictionary warm-up, profile changes, auto-scroll and page layout, and asks the view model to
 * load the manga and chapter from the intent only once. A tap on an OCR box leads to
 * ocrPopupState, which the overlay turns into a popup. That popup is fed by the look-up started in
 * preDeferLookup and, when it needs a picture, by requestScreenshot's PNG.
 */
package eu.kanade.tachiyomi.ui.reader

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.List
import androidx.compose.material.icons.filled.Bookmark
import androidx.compose.material.icons.filled.BookmarkBorder
import androidx.compose.material.icons.filled.Crop
import androidx.compose.material.icons.filled.Download
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.TextFields
import androidx.compose.material.icons.filled.ViewColumn
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Slider
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.remember
import exh.util.toImmutableList
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.lifecycleScope
import eu.kanade.presentation.components.AppBarLambda35
import eu.kanade.presentation.components.Body
import eu.kanade.presentation.theme.TachiyomiTheme
import eu.kanade.tachiyomi.ui.dictionary.DictionaryPreferences
import eu.kanade.tachiyomi.ui.dictionary.getDictionaryBootstrapHtml
import eu.kanade.tachiyomi.ui.dictionary.getDictionaryPaths
import eu.kanade.tachiyomi.ui.reader.model.ReaderPage
import eu.kanade.tachiyomi.ui.reader.model.ViewerChapters
import eu.kanade.tachiyomi.ui.reader.setting.ReaderOrientation
import eu.kanade.tachiyomi.ui.reader.setting.ReaderPreferences
import eu.kanade.tachiyomi.ui.reader.setting.ReadingMode
import eu.kanade.tachiyomi.ui.reader.viewer.OcrLookupPopup
import eu.kanade.tachiyomi.ui.reader.viewer.pager.PagerViewer
import eu.kanade.tachiyomi.ui.reader.viewer.pager.R2LPagerViewer
import eu.kanade.tachiyomi.ui.reader.viewer.webtoon.WebtoonViewer
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import solvitia.DictionaryRepository
import solvitia.MediaInfo
import solvitia.anki.AnkiProfile
import tachiyomi.presentation.core.i18n.stringResource
import androidx.compose.ui.res.stringResource
import tachiyomi.core.common.util.lang.launchIO
import tachiyomi.presentation.core.util.collectAsState
import tachiyomi.i18n.MR
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get
import java.io.File

/** The manga reader: the pages of a downloaded chapter in a pager or webtoon viewer, with OCR look-ups over them. */
class ReaderActivity : ComponentActivity() {

    companion object {
        private const val MANGA_EXTRA = "manga"
        private const val CHAPTER_EXTRA = "chapter"

        /**
         * onCreate reads both ids back, and a missing extra becomes -1 there. CLEAR_TOP closes any
         * activities above a reader that is already in the task, instead of stacking a second one
         * on top.
         */
        fun newIntent(context: Context, mangaId: Long?, chapterId: Long?): Intent =
            Intent(context, ReaderActivity::class.java)
                .putExtra(MANGA_EXTRA, mangaId)
                .putExtra(CHAPTER_EXTRA, chapterId)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
    }

    /**
     * The view model outlives configuration changes, so the manga, the viewer and the page survive
     * a rotation while this activity is recreated.
     */
    val viewModel: ReaderViewModel by viewModels()
    val readerPreferences: ReaderPreferences get() = viewModel.readerPreferences
    /**
     * One repository serves every look-up; each popup state is given this same instance.
     */
    val dictionaryRepository = DictionaryRepository()
    /**
     * Made once by ensureOcrResources and then shared by every popup.
     */
    var ocrWebView: WebView? = null
    var cachedActiveProfile: AnkiProfile? = null
    /**
     * Filled the first time termPaths runs; while it holds a value, the active profile is not read
     * again.
     */
    var cachedTermPaths: List<String>? = null
    var menuToggleToast: Toast? = null
    var isScrollingThroughPages = false
    /**
     * flashInterval is filled from the flash-interval preference in onCreate.
     */
    val displayRefreshHost = DisplayRefreshHost()

    /**
     * The JvmName stops this property's generated setter from clashing on the JVM with the
     * setOcrPopupState function below, which has the same signature. Any non-null value makes
     * ContentOverlay show the look-up popup.
     */
    @set:JvmName("assignOcrPopupState")
    var ocrPopupState by mutableStateOf<OcrPopupState?>(null)

    /** A tap on an OCR box: (text from the tapped character, block text, offset, box in window pixels, vertical, media, page). */
    val ocrTapCallback = ReaderActivityOcrTap(this, 0)
    /**
     * Keyed by the exact text passed to preDeferLookup. ContentOverlay finds the running look-up
     * through the popup's lookupString, so the two strings must match; because preDeferLookup
     * clears the map first, it holds at most one entry.
     */
    private val preLookups = HashMap<String, Deferred<DictionaryRepository.LookupResponse>>()
    /**
     * Set at the very start of onCreate; captureCurrentVisibleBitmap, setChapters and
     * requestScreenshot all use it afterwards.
     */
    private lateinit var viewerContainer: FrameLayout

    /**
     * Mutable values for the reader's display refresh; onCreate sets flashInterval from the
     * preference and never lets it fall below 1.
     */
    class DisplayRefreshHost {
        var timesCalled = 0
        var flashInterval = 1
        var currentDisplayRefresh = false
    }

    /**
     * left, top, width and height describe the tapped box in window pixels, which is what
     * requestScreenshot's crop assumes. ContentOverlay also uses deferredLookup as the popup's
     * identity key.
     */
    data class OcrPopupState(
        val lookupString: String,
        val fullText: String,
        val charOffset: Int,
        val webView: WebView,
        val repository: DictionaryRepository,
        val left: Float,
        val top: Float,
        val width: Float,
        val height: Float,
        val isVertical: Boolean,
        val mediaInfo: MediaInfo?,
        val sourcePage: ReaderPage?,
        val deferredLookup: Deferred<ByteArray?>?,
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val root = FrameLayout(this)
        /**
         * The viewer container is added first and the overlay after it, so the Compose layer draws
         * over the pages and is offered touches first.
         */
        viewerContainer = FrameLayout(this)
        root.addView(viewerContainer, MATCH_PARENT, MATCH_PARENT)
        val overlay = ComposeView(this).apply {
            setContent {
                TachiyomiTheme {
                    val state by viewModel.state.collectAsState()
                    ReaderActivityComposeContent(this@ReaderActivity, state, 2)()
                    ReaderActivityComposeContent(this@ReaderActivity, state, 0)()
                }
            }
        }
        root.addView(overlay, MATCH_PARENT, MATCH_PARENT)
        setContentView(root)
        ViewCompat.setOnApplyWindowInsetsListener(overlay, ReaderActivityInsetsListener(this, true, true))
        /**
         * A stored value of 0 or below becomes 1.
         */
        displayRefreshHost.flashInterval = readerPreferences.flashInterval().get().coerceAtLeast(1)

        val dictionaryPreferences = Injekt.get<DictionaryPreferences>()
        lifecycleScope.launch { viewModel.eventFlow.collect { handleReaderEvent(this@ReaderActivity, it) } }
        lifecycleScope.launchIO { warmUpDictionary(dictionaryPreferences, this@ReaderActivity) }
        lifecycleScope.launch { collectActiveProfileChanges(dictionaryPreferences, this@ReaderActivity) }
        lifecycleScope.launch {
            // The pair changes when the interval preference or the view model's autoScroll flag
            // changes. distinctUntilChanged drops state updates that leave autoScroll as it was,
            // and collectLatest cancels the running collectAutoScrollState before starting it
            // again with the new pair.
            combine(readerPreferences.autoScrollInterval().changes(), viewModel.state.map { it.autoScroll }.distinctUntilChanged()) { interval, active ->
                interval to active
            }.collectLatest { collectAutoScrollState(this@ReaderActivity, it) }
        }
        // A page layout chosen while reading applies to the open pager at once.
        lifecycleScope.launch { readerPreferences.pageLayout().changes().drop(1).collect { reloadChapters(it == 1, true) } }
        /**
         * After a recreation the surviving view model already has the manga, so loading is not
         * repeated. Extras that are missing arrive as -1, and when init reports failure the reader
         * closes.
         */
        if (viewModel.state.value.manga == null) {
            lifecycleScope.launch {
                if (!viewModel.init(intent.getLongExtra(MANGA_EXTRA, -1), intent.getLongExtra(CHAPTER_EXTRA, -1))) finish()
            }
        }
    }

    override fun onPause() {
        super.onPause()
        ReaderActivityActions(this, 3)()
        // The read timer stops while the reader is not in front and starts again in onResume.
        viewModel.pauseReadTimer()
    }

    override fun onResume() {
        super.onResume()
        viewModel.restartReadTimer()
    }

    fun setOcrPopupState(state: OcrPopupState?) {
        ocrPopupState = state
    }

    /** Makes the web view the look-up popup shows its entries in. */
    fun ensureOcrResources() {
        // Only the first call builds the web view; later calls keep the existing view and the page
        // already loaded into it.
        if (ocrWebView != null) return
        ocrWebView = WebView(this).apply {
            settings.javaScriptEnabled = true
            loadDataWithBaseURL("https://chima.local/popup/", getDictionaryBootstrapHtml(this@ReaderActivity), "text/html", "utf-8", null)
        }
    }

    /**
     * Worked out from the active dictionary profile only on first use, then served from
     * cachedTermPaths.
     */
    private fun termPaths(): List<String> = cachedTermPaths
        ?: getDictionaryPaths(this, Injekt.get<DictionaryPreferences>().profileStore.getActiveProfile()).also { cachedTermPaths = it }

    /** Starts the look-up of [text] at once; the popup takes its result. The engine gives no raw bytes: the value is null. */
    fun preDeferLookup(text: String): Deferred<ByteArray?> {
        // The look-up runs on the IO dispatcher with trimmed text but is stored under the
        // untrimmed text, which is what the popup's lookupString holds. Clearing the map first
        // leaves only this newest look-up for ContentOverlay to find. The returned deferred only
        // waits for the look-up to finish and then completes with null.
        val lookup = lifecycleScope.async(Dispatchers.IO) { dictionaryRepository.lookup(text.trim(), termPaths()) }
        preLookups.clear()
        preLookups[text] = lookup
        return lifecycleScope.async { lookup.await(); null }
    }

    fun captureCurrentVisibleBitmap(): Bitmap? {
        // Before layout the container's size is 0, and Bitmap.createBitmap would throw, so null is
        // returned instead. Otherwise the container's current drawing is copied into a full-size
        // ARGB_8888 bitmap.
        if (viewerContainer.width == 0 || viewerContainer.height == 0) return null
        return Bitmap.createBitmap(viewerContainer.width, viewerContainer.height, Bitmap.Config.ARGB_8888)
            .also { viewerContainer.draw(Canvas(it)) }
    }

    suspend fun setChapters(viewerChapters: ViewerChapters) {
        // Webtoon and continuous-vertical modes use WebtoonViewer, left-to-right and vertical use
        // PagerViewer, and every other mode falls back to R2LPagerViewer.
        val mode = ReadingMode.fromPreference(viewModel.getMangaReadingMode(true))
        val current = viewModel.state.value.viewer
        val wanted = when (mode) {
            ReadingMode.WEBTOON, ReadingMode.CONTINUOUS_VERTICAL -> WebtoonViewer::class
            ReadingMode.LEFT_TO_RIGHT, ReadingMode.VERTICAL -> PagerViewer::class
            else -> R2LPagerViewer::class
        }
        // A viewer of the right class is kept and only receives the new chapters. For example,
        // switching from left-to-right to vertical keeps the PagerViewer. A change of class closes
        // the popup, swaps the view in the container and registers the new viewer with the view
        // model before any chapters are set.
        val viewer = current?.takeIf { it::class == wanted } ?: when (wanted) {
            WebtoonViewer::class -> WebtoonViewer(this)
            PagerViewer::class -> PagerViewer(this)
            else -> R2LPagerViewer(this)
        }.also {
            ocrPopupState = null
            viewerContainer.removeAllViews()
            viewerContainer.addView(it.getView(), MATCH_PARENT, MATCH_PARENT)
            viewModel.setViewer(it)
        }
        viewer.setChapters(viewerChapters)
    }

    fun setOrientation(orientation: Int) {
        // The stored preference number goes through ReaderOrientation to get the activity's
        // orientation flag.
        requestedOrientation = ReaderOrientation.fromPreference(orientation).flag
    }

    fun setMenuVisibility(visible: Boolean) {
        // The view model's menu flag and the system bars follow the same value, so hiding the
        // menus also hides the status and navigation bars.
        viewModel.showMenus(visible)
        val insets = ReaderActivityActions(this, 0)() as androidx.core.view.WindowInsetsControllerCompat
        if (visible) insets.show(WindowInsetsCompat.Type.systemBars()) else insets.hide(WindowInsetsCompat.Type.systemBars())
    }

    fun reloadChapters(doublePages: Boolean, force: Boolean) {
        val chapters = viewModel.state.value.viewerChapters ?: return
        (viewModel.state.value.viewer as? PagerViewer)?.config?.doublePages = doublePages
        // Without force only the flag is stored, and the pages on screen stay as they are.
        if (force) {
            // The reloaded viewer opens at the page being read.
            chapters.currChapter.requestedPage = (viewModel.state.value.currentPage - 1).coerceAtLeast(0)
            viewModel.state.value.viewer?.setChapters(chapters)
        }
    }

    fun moveToPageIndex(index: Int) {
        // index is zero-based within the current chapter. With no chapter, no pages or an
        // out-of-range index, nothing happens.
        val page = viewModel.state.value.currentChapter?.pages?.getOrNull(index) ?: return
        viewModel.state.value.viewer?.moveToPage(page)
    }

    fun onPageSelected(page: ReaderPage) {
        // Moving to a different page runs the same action that ContentOverlay uses for dismissing
        // the popup, and only while a popup is open. Selecting the page already shown leaves the
        // popup as it is.
        if (viewModel.state.value.currentPage != page.number) ocrPopupState?.let { ReaderActivityActions(this, 9)() }
        viewModel.onPageSelected(page)
        val manga = viewModel.manga ?: return
        // Prewarming the next page needs a loaded manga, the OCR overlay turned on and a source
        // from the view model. It runs on IO and passes the chapter's page count, which is 0 when
        // the pages are null.
        if (!readerPreferences.ocrOverlayEnabled().get()) return
        val source = viewModel.prewarmSource(manga) ?: return
        lifecycleScope.launchIO { viewModel.prewarmNextPage(manga, page.chapter.chapter, source, page.chapter.pages.orEmpty().size, page) }
    }

    fun onPageLongTap(page: ReaderPage) = viewModel.openPageDialog(page)

    fun View.applyInsetsPadding(insets: WindowInsetsCompat, applyTop: Boolean, applyBottom: Boolean) {
        val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
        // Left and right always take the system-bar insets; top and bottom take them only when
        // asked.
        setPadding(bars.left, if (applyTop) bars.top else 0, bars.right, if (applyBottom) bars.bottom else 0)
    }

    /** Hands on the viewer's picture (cut to the looked-up box in "crop" mode) as a PNG file's path (the card's export encodes it). */
    private fun requestScreenshot(state: OcrPopupState, cropMode: String, callback: (String?) -> Unit) {
        lifecycleScope.launch {
            // A null picture skips the file work, and the callback then gets null.
            val shot = ReaderActivityActions(this@ReaderActivity, 2)() as Bitmap?
            val path = shot?.let {
                withContext(Dispatchers.IO) {
                    val bitmap = if (cropMode == "crop") {
                        // The box is in window pixels, so the container's own window position is
                        // subtracted. For example, with the container at y 100, a box at left 50
                        // and top 300 that is 80 by 200 crops from x 50, y 200. The clamps keep
                        // the start inside the bitmap, and the size between 1 and the space left,
                        // so createBitmap never reaches past an edge.
                        val location = IntArray(2).also { viewerContainer.getLocationInWindow(it) }
                        val x = (state.left.toInt() - location[0]).coerceIn(0, it.width - 1)
                        val y = (state.top.toInt() - location[1]).coerceIn(0, it.height - 1)
                        Bitmap.createBitmap(it, x, y, state.width.toInt().coerceIn(1, it.width - x), state.height.toInt().coerceIn(1, it.height - y))
                    } else {
                        it
                    }
                    // The time in the name keeps every shot in its own file under the cache's anki
                    // folder, and mkdirs creates that folder on first use. PNG is lossless, so the
                    // quality of 100 makes no difference.
                    File(cacheDir, "anki/screenshot_${System.currentTimeMillis()}.png")
                        .apply { parentFile!!.mkdirs(); outputStream().use { out -> bitmap.compress(Bitmap.CompressFormat.PNG, 100, out) } }.absolutePath
                }
            }
            // The callback runs back on the main dispatcher, after the IO work has finished.
            callback(path)
        }
    }

    @Composable
    fun AppBars(state: ReaderViewModel.State) {
        // Nothing at all is drawn while the menus are hidden.
        if (!state.menuVisible) return
        Box(Modifier.fillMaxSize()) {
            Surface(Modifier.fillMaxWidth().align(Alignment.TopCenter), tonalElevation = 3.dp) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Column(Modifier.weight(1f).padding(horizontal = 16.dp)) {
                        Text(state.manga?.title.orEmpty(), style = MaterialTheme.typography.titleMedium, maxLines = 1)
                        Text(state.currentChapter?.chapter?.name.orEmpty(), style = MaterialTheme.typography.bodySmall, maxLines = 1)
                    }
                    val mode = ReadingMode.fromPreference(state.readingMode)
                    // The next reading mode skips the first entry. Ordinal k goes to (k mod (n−1))
                    // + 1: with six entries, ordinal 5 wraps to 1 and ordinal 0 also goes to 1.
                    // The chosen mode's name is then passed on.
                    IconButton(onClick = {
                        val next = ReadingMode.entries[(mode.ordinal % (ReadingMode.entries.size - 1)) + 1]
                        viewModel.setMangaReadingMode(next.flagValue)
                        ReaderActivityCallbacks(this@ReaderActivity, 3)(next.stringRes)
                    }) { AppBarLambda35(mode, LocalContentColor.current.value.toLong(), 7).Body() }
                    // The cycle starts from the default-orientation preference and steps to the
                    // next entry, so the last entry wraps round to the first.
                    val orientation = ReaderOrientation.fromPreference(readerPreferences.defaultOrientationType().get())
                    IconButton(onClick = {
                        viewModel.setMangaOrientationType(ReaderOrientation.entries[(orientation.ordinal + 1) % ReaderOrientation.entries.size].flagValue)
                    }) { AppBarLambda35(orientation, LocalContentColor.current.value.toLong(), 8).Body() }
                    IconButton(onClick = { ReaderActivityActions(this@ReaderActivity, 8)() }) {
                        Icon(Icons.Default.ViewColumn, stringResource(app.solvitia.R.string.reader_page_layout))
                    }
                    IconButton(onClick = { ReaderActivityActions(this@ReaderActivity, 7)() }) {
                        Icon(Icons.Default.Crop, stringResource(app.solvitia.R.string.reader_crop_borders))
                    }
                    // Flipping autoScroll feeds the combine set up in onCreate, which starts or
                    // cancels scrolling.
                    IconButton(onClick = { viewModel.setAutoScroll(!state.autoScroll) }) {
                        Icon(Icons.Default.PlayArrow, stringResource(app.solvitia.R.string.reader_auto_scroll))
                    }
                    IconButton(onClick = viewModel::openChapterListDialog) {
                        Icon(Icons.AutoMirrored.Filled.List, stringResource(app.solvitia.R.string.reader_chapters))
                    }
                    IconButton(onClick = ReaderActivityOcrToggle(this@ReaderActivity, state)) {
                        // The icon's description follows the OCR preference as it changes, so it
                        // always names the opposite action.
                        val enabled by readerPreferences.ocrOverlayEnabled().collectAsState()
                        Icon(Icons.Default.TextFields, stringResource(if (enabled) MR.strings.action_disable_ocr else MR.strings.action_enable_ocr))
                    }
                }
            }
            // The bottom bar appears only once the chapter has pages, and the slider only when
            // there are at least two, because a single page would give an empty range.
            if (state.totalPages > 0) {
                Surface(Modifier.fillMaxWidth().align(Alignment.BottomCenter), tonalElevation = 3.dp) {
                    Row(Modifier.padding(horizontal = 16.dp), verticalAlignment = Alignment.CenterVertically) {
                        Text(stringResource(app.solvitia.R.string.reader_page_of, state.currentPage, state.totalPages))
                        if (state.totalPages > 1) {
                            // The slider is zero-based: 10 pages give the range 0 to 9, and 8
                            // steps make every page one stop. The callback receives the index as
                            // an Int.
                            Slider(
                                value = (state.currentPage - 1).toFloat(),
                                onValueChange = { ReaderActivityCallbacks(this@ReaderActivity, 4)(it.toInt()) },
                                valueRange = 0f..(state.totalPages - 1).toFloat(),
                                steps = (state.totalPages - 2).coerceAtLeast(0),
                            )
                        }
                    }
                }
            }
        }
    }

    @Composable
    fun ContentOverlay(state: ReaderViewModel.State) {
        ocrPopupState?.let { popup ->
            key(popup.deferredLookup) {
                OcrLookupPopup(
                    lookupString = popup.lookupString,
                    fullText = popup.fullText,
                    index = popup.charOffset,
                    onDismiss = ReaderActivityActions(this, 9)::invoke,
                    webView = popup.webView,
                    repository = popup.repository,
                    anchorX = popup.left,
                    anchorY = popup.top,
                    anchorWidth = popup.width,
                    anchorHeight = popup.height,
                    preferRight = !popup.isVertical,
                    info = popup.mediaInfo,
                    // The popup stays open while a card's screenshot is taken: it is not drawn in the viewer, and closing it would cancel the card.
                    onClose = null,
                    onRequestScreenshot = { mode, callback -> requestScreenshot(popup, mode, callback) },
                    pendingLookup = preLookups[popup.lookupString],
                    usePopup = false,
                    onMatchedLength = { ReaderActivityCallbacks(this, 0)(it) },
                )
            }
        }
        if (state.dialog == ReaderViewModel.Dialog.ChapterList) {
            // The chapter list is read once when the dialog opens and then lives in this state,
            // which the bookmark action receives so it can update it.
            val items = remember { mutableStateOf(viewModel.chapterItems().toImmutableList()) }
            val bookmark = ReaderActivityChapterListActions(this, items, 0)
            val open = ReaderActivityChapterListActions(this, viewModel::closeDialog, 1)
            AlertDialog(
                onDismissRequest = viewModel::closeDialog,
                confirmButton = { ReaderActivityDialogButton(viewModel::closeDialog, this, 1).invoke(currentComposer, 0) },
                text = {
                    Column {
                        items.value.forEach { item ->
                            Row(verticalAlignment = Alignment.CenterVertically) {
                                // The current chapter's button is turned off, so reopening it is
                                // not possible.
                                TextButton(onClick = { open(item.chapter) }, Modifier.weight(1f), enabled = !item.isCurrent) { Text(item.chapter.name) }
                                // The download button appears only for chapters that the download
                                // manager does not yet have.
                                if (!viewModel.downloadManager.isChapterDownloaded(item.chapter.id)) {
                                    IconButton(onClick = { viewModel.downloadChapter(item.chapter) }) { Icon(Icons.Default.Download, "download") }
                                }
                                IconButton(onClick = { bookmark(item.chapter) }) {
                                    Icon(if (item.chapter.bookmark) Icons.Default.Bookmark else Icons.Default.BookmarkBorder, item.chapter.name)
                                }
                            }
                        }
                    }
                },
            )
        }
        // When no page-actions dialog is shown, the rest is skipped.
        val dialog = state.dialog as? ReaderViewModel.Dialog.PageActions ?: return
        // Permission is asked for only below Android 10, and only when writing to external storage
        // has not yet been granted; from Android 10 on it is never asked.
        val requestPermission = Build.VERSION.SDK_INT < Build.VERSION_CODES.Q &&
            ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
        val launcher = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { ReaderActivityCallbacks(this, 1)(it) }
        AlertDialog(
            onDismissRequest = viewModel::closeDialog,
            confirmButton = { ReaderActivityDialogButton(viewModel::closeDialog, this, 0).invoke(currentComposer, 0) },
            text = {
                Column {
                    TextButton(onClick = { ReaderActivitySaveImageCallback(requestPermission, launcher, this@ReaderActivity)(false) }) {
                        Text(stringResource(MR.strings.action_save))
                    }
                    // Saving both pages is offered only when the dialog carries a second page.
                    if (dialog.extraPage != null) {
                        TextButton(onClick = ReaderActivitySaveImagesCallback(requestPermission, launcher, this@ReaderActivity)) {
                            Text(stringResource(app.solvitia.R.string.reader_save_double))
                        }
                    }
                    TextButton(onClick = { viewModel.shareImage(dialog.page, copy = false) }) { Text(stringResource(MR.strings.action_share)) }
                    TextButton(onClick = { viewModel.shareImage(dialog.page, copy = true) }) { Text(stringResource(app.solvitia.R.string.reader_copy)) }
                    TextButton(onClick = { viewModel.setAsCover(dialog.page) }) { Text(stringResource(app.solvitia.R.string.reader_set_as_cover)) }
                }
            },
        )
    }
}
