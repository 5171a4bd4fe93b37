/*
 * Draws the reader: ReaderScreen loads the book off the main thread and shows a loading line, an
 * error with a back button, or ReaderContent. ReaderContent wires one ReaderViewModel to a web
 * view through the view model's bridge. Effects push chapter loads, styles and settings into the
 * bridge, and one collector runs the queued commands on the web view. The bridge's tap and look-up
 * handlers are refreshed after each recomposition. Local states hold whether the HUD shows, which
 * sheet is open and the viewport size in dp. Sheets are drawn last so they sit above everything
 * else.
 */
@file:Suppress("UNCHECKED_CAST")

package com.dorrotix.chimareader.ui.reader

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.clickable
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.automirrored.filled.List
import androidx.compose.material.icons.filled.BarChart
import androidx.compose.material.icons.filled.ChevronLeft
import androidx.compose.material.icons.filled.ChevronRight
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Headphones
import androidx.compose.material.icons.filled.SkipNext
import androidx.compose.material.icons.filled.SkipPrevious
import androidx.compose.material.icons.filled.TextFields
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Slider
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.dorrotix.chimareader.data.BookMetadata
import com.dorrotix.chimareader.data.novelReaderSettings
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Lets the lambda class instances be handed to DisposableEffect as its effect block.
 */
private typealias Effect = DisposableEffectScope.() -> DisposableEffectResult

/**
 * Reads one book: its chapters in a web view, a HUD (toggled by a tap on the page, reported
 * through [onShowHudChanged]) and the chapters, appearance, statistics and audio sheets. A look-up
 * of selected text goes to [onLookup]; while [isPopupActive], a tap calls [onPopupDismissed], and
 * the selection is cleared once it turns false. [content] is the host's, drawn over the page.
 */
@Composable
fun ReaderScreen(
    book: BookMetadata,
    onBack: () -> Unit,
    onShowHudChanged: (Boolean) -> Unit = ReaderScreenLambda8(0) as (Boolean) -> Unit,
    onViewModelReady: (ReaderViewModel) -> Unit = ReaderScreenLambda8(6) as (ReaderViewModel) -> Unit,
    onLookup: (String, String, Float, Float, Float, Float) -> Unit = ReaderScreenKtExternalSyntheticLambda10(0).lookup(),
    onChapterChanged: (Int) -> Unit = ReaderScreenLambda8(7) as (Int) -> Unit,
    onPopupDismissed: () -> Unit = ReaderScreenKtExternalSyntheticLambda12(7).action(),
    isPopupActive: Boolean = false,
    onError: (String) -> Unit = ReaderScreenLambda8(4) as (String) -> Unit,
    content: @Composable ColumnScope.() -> Unit = ReaderScreenSlots.emptyColumn,
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // Keyed on book, so a different book restarts loading. Until loading finishes, the state stays
    // Loading.
    val loadState by produceState<ReaderLoadState>(ReaderLoadState.Loading, book) {
        // Loading runs on the IO dispatcher. Anything thrown becomes an Error carrying its
        // message, or a fixed text when it has none.
        value = withContext(Dispatchers.IO) {
            runCatching { loadReadyState(context, book, context.novelReaderSettings, scope) }
                .getOrElse { ReaderLoadState.Error(it.message ?: "Could not open book") }
        }
    }
    when (val state = loadState) {
        ReaderLoadState.Loading -> Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) { Text("Opening ${book.title}…") }
        is ReaderLoadState.Error -> {
            // Keyed on the error itself, so onError fires once per distinct error rather than on
            // every recomposition.
            LaunchedEffect(state) { onError(state.message) }
            Column(Modifier.fillMaxSize().safeDrawingPadding()) {
                // onBack goes through the Function0 cast and
                // ReaderScreenKtExternalSyntheticLambda18 so it can serve as a click handler.
                IconButton(onClick = ReaderScreenKtExternalSyntheticLambda18(onBack.jvm(), 0).action()) { Icon(Icons.AutoMirrored.Filled.ArrowBack, "Back") }
                Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) { Text(state.message) }
            }
        }
        is ReaderLoadState.Ready -> ReaderContent(
            state.viewModel, book, onBack, onShowHudChanged, onViewModelReady, onLookup, onChapterChanged,
            onPopupDismissed, isPopupActive, content,
        )
    }
}

@Composable
private fun ReaderContent(
    vm: ReaderViewModel,
    book: BookMetadata,
    onBack: () -> Unit,
    onShowHudChanged: (Boolean) -> Unit,
    onViewModelReady: (ReaderViewModel) -> Unit,
    onLookup: (String, String, Float, Float, Float, Float) -> Unit,
    onChapterChanged: (Int) -> Unit,
    onPopupDismissed: () -> Unit,
    isPopupActive: Boolean,
    content: @Composable ColumnScope.() -> Unit,
) {
    val context = LocalContext.current
    val view = LocalView.current
    val density = LocalDensity.current
    // The HUD starts shown. These three states live only as long as this composition.
    val showHud = remember { mutableStateOf(true) }
    val activeSheet = remember { mutableStateOf<ActiveSheet?>(null) }
    val viewport = remember { mutableStateOf(IntSize.Zero) }
    val chapter by vm.chapterIndex.collectAsState()
    val progress by vm.progress.collectAsState()
    val style by vm.style.collectAsState(null)
    val systemDark = isSystemInDarkTheme()
    // Keyed on vm, so the web view and its bridge link are built once per view model, not once per
    // recomposition.
    val webView = remember(vm) { ReaderAndroidWebView(context, vm.bridge) }
    // A cancelled pick gives a null uri, which is dropped. A chosen file goes to the view model
    // along with the context.
    val audioPicker = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        if (uri != null) ReaderScreenKtExternalSyntheticLambda0(2, context, vm).invoke(uri)
    }
    val cuePicker = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        if (uri != null) vm.importSasayakiCues(context, uri)
    }
    val statistics by vm.statistics.collectAsState()
    val showTitle by vm.settings.showTitle.collectAsState(true)
    val showPercentage by vm.settings.showPercentage.collectAsState(true)
    val showCharacters by vm.settings.showCharacters.collectAsState(false)
    val showProgressTop by vm.settings.showProgressTop.collectAsState(false)
    val showReadingSpeed by vm.settings.showReadingSpeed.collectAsState(false)
    val showReadingTime by vm.settings.showReadingTime.collectAsState(false)
    // Books without bookInfo get a total of 0. That hides the top progress bar and the percentage
    // below rather than dividing by zero.
    val total = vm.document.bookInfo?.characterCount ?: 0
    // Recounted only when chapter or progress changes.
    val read = remember(chapter, progress) { vm.characterCount() }

    // Both keyed effects run again when a key changes, disposing the old result first.
    DisposableEffect(view, vm, effect = ReaderScreenKtExternalSyntheticLambda0(1, view, vm) as Effect)
    DisposableEffect(vm, effect = ReaderScreenKtExternalSyntheticLambda32(vm, 14) as Effect)
    DisposableEffect(vm) { onDispose { ReaderScreenKtExternalSyntheticLambda40(vm, 13).invoke() } }
    // Relaunches whenever the HUD flag flips, so the host hears of each change.
    LaunchedEffect(showHud.value) { notifyHudChanged(onShowHudChanged, showHud) }
    // Relaunches on each change of isPopupActive. Per the screen's description, the selection is
    // cleared once it turns false.
    LaunchedEffect(isPopupActive) { clearSelectionIfInactive(isPopupActive, vm) }
    // onViewModelReady runs before collection starts. Commands sent before that wait in the
    // bridge's unbounded channel and run in order once collect begins.
    LaunchedEffect(vm) {
        onViewModelReady(vm)
        vm.bridge.commands.collect { webView.run(it) }
    }
    // Each chapter change first tells the host, then loads the chapter's URL at the progress the
    // view model holds at that moment.
    LaunchedEffect(chapter) {
        onChapterChanged(chapter)
        webView.loadChapter(vm.chapterUrl(chapter), vm.progress.value)
    }
    // viewport is a key even though the body does not use it, so a resize re-sends the style. A
    // null style, before the first value arrives, skips the send.
    LaunchedEffect(style, systemDark, viewport.value) {
        val current = style ?: return@LaunchedEffect
        // A font with no file gives a null fontUrl, which css receives as is.
        val fontUrl = com.dorrotix.chimareader.data.FontManager.getFontFile(context, current.font)?.let { android.net.Uri.fromFile(it).toString() }
        vm.bridge.send(WebViewCommand.ApplyStyle(current.css(systemDark, fontUrl)))
    }
    // Each emitted setting is forwarded as a command for as long as vm stays the same.
    LaunchedEffect(vm) { vm.settings.scanLength.collect { vm.bridge.send(WebViewCommand.SetScanLength(it)) } }
    LaunchedEffect(vm) { vm.settings.chapterSwipeDistance.collect { vm.bridge.send(WebViewCommand.SetSwipeDistance(it)) } }
    // Runs after every successful recomposition, so the bridge, which the page calls directly,
    // always holds callbacks built from the latest onLookup, onPopupDismissed and isPopupActive.
    // While a popup is active, a tap dismisses it instead of toggling the HUD.
    SideEffect {
        vm.bridge.onLookup = ReaderScreenKtExternalSyntheticLambda31(onLookup, 0).lookup()
        vm.bridge.onTap = if (isPopupActive) ReaderScreenKtExternalSyntheticLambda18(onPopupDismissed.jvm(), 1).action() else ReaderScreenKtExternalSyntheticLambda2(showHud, 0).action()
    }

    // The children of this Box draw in order: the web view at the bottom, then the progress bar,
    // the HUD, the host content, and any open sheet on top.
    Box(Modifier.fillMaxSize().onSizeChanged(ReaderScreenKtExternalSyntheticLambda0(0, density, viewport) as (IntSize) -> Unit)) {
        // The factory returns the remembered web view, so the same instance is reused rather than
        // rebuilt.
        AndroidView(factory = { webView }, modifier = Modifier.fillMaxSize())
        if (showProgressTop && total > 0) {
            // Shows the fraction of the book's characters read; for example, 1250 of 5000 gives
            // 0.25.
            LinearProgressIndicator(progress = { read.toFloat() / total }, modifier = Modifier.fillMaxWidth().align(Alignment.TopCenter).safeDrawingPadding())
        }
        if (showHud.value) {
            Surface(Modifier.fillMaxWidth().align(Alignment.TopCenter), tonalElevation = 3.dp) {
                Row(Modifier.safeDrawingPadding(), verticalAlignment = Alignment.CenterVertically) {
                    IconButton(onClick = ReaderScreenKtExternalSyntheticLambda18(onBack.jvm(), 0).action()) { Icon(Icons.AutoMirrored.Filled.ArrowBack, "Back") }
                    // An empty string keeps the weighted slot, so the buttons stay right-aligned
                    // when the title is hidden.
                    Text(if (showTitle) book.title else "", Modifier.weight(1f), maxLines = 1, style = MaterialTheme.typography.titleMedium)
                    // Each button passes activeSheet with its own kind to
                    // ReaderScreenKtExternalSyntheticLambda2. The when below draws whichever sheet
                    // the state then holds.
                    IconButton(onClick = ReaderScreenKtExternalSyntheticLambda2(activeSheet, 1).action()) { Icon(Icons.AutoMirrored.Filled.List, "Chapters") }
                    IconButton(onClick = ReaderScreenKtExternalSyntheticLambda2(activeSheet, 2).action()) { Icon(Icons.Filled.TextFields, "Appearance") }
                    IconButton(onClick = ReaderScreenKtExternalSyntheticLambda2(activeSheet, 3).action()) { Icon(Icons.Filled.BarChart, "Statistics") }
                    IconButton(onClick = ReaderScreenKtExternalSyntheticLambda2(activeSheet, 4).action()) { Icon(Icons.Filled.Headphones, "Audiobook") }
                }
            }
            Surface(Modifier.fillMaxWidth().align(Alignment.BottomCenter), tonalElevation = 3.dp) {
              Column(Modifier.safeDrawingPadding()) {
                // progress is shown as is against the slider's default range of 0 to 1, so it is
                // read as a fraction of the chapter.
                Slider(value = progress.toFloat(), onValueChange = { setting(vm, 12)(it) }, modifier = Modifier.padding(horizontal = 16.dp))
                Row(verticalAlignment = Alignment.CenterVertically) {
                    IconButton(onClick = ReaderScreenKtExternalSyntheticLambda40(vm, 1).action()) { Icon(Icons.Filled.SkipPrevious, "Previous chapter") }
                    IconButton(onClick = ReaderScreenKtExternalSyntheticLambda40(vm, 3).action()) { Icon(Icons.Filled.ChevronLeft, "Previous page") }
                    Column(Modifier.weight(1f), horizontalAlignment = Alignment.CenterHorizontally) {
                        // The index is shown plus one, so index 0 reads "Chapter 1".
                        ReaderScreenKt.readerLambda1(chapter + 1, currentComposer, 0)
                        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                            // The percentage is an integer, rounded down: 1234 of 5000 gives
                            // 123400 / 5000 = 24.
                            if (showPercentage && total > 0) ReaderScreenKt.readerLambda2(read * 100 / total, currentComposer, 0)
                            if (showCharacters) ReaderScreenKt.readerLambda3(read, currentComposer, 0)
                            if (showReadingSpeed) Text("${statistics.charactersPerMinute}/min")
                            // Shows whole minutes, rounded down: 150000 ms gives 2.
                            if (showReadingTime) ReaderScreenKt.readerLambda4((statistics.readingTimeMs / 60_000).toInt(), currentComposer, 0)
                        }
                    }
                    IconButton(onClick = ReaderScreenKtExternalSyntheticLambda40(vm, 2).action()) { Icon(Icons.Filled.ChevronRight, "Next page") }
                    IconButton(onClick = ReaderScreenKtExternalSyntheticLambda40(vm, 0).action()) { Icon(Icons.Filled.SkipNext, "Next chapter") }
                }
              }
            }
        }
        // Host content sits above the HUD at the bottom edge and under any sheet.
        Column(Modifier.align(Alignment.BottomCenter).fillMaxWidth()) { content() }
        // One shared close action serves every sheet and its scrim.
        val close = ReaderScreenKtExternalSyntheticLambda2(activeSheet, 5).action()
        when (activeSheet.value) {
            ActiveSheet.Chapters -> ReaderSheet("Chapters", close) { ChaptersSheet(vm, chapter, close) }
            ActiveSheet.Appearance -> ReaderSheet("Appearance", close) { AppearanceSheet(vm) }
            ActiveSheet.Statistics -> ReaderSheet("Statistics", close) { StatisticsSheet(vm) }
            // The audio picker asks for any audio type, while the cue picker accepts any file.
            ActiveSheet.Sasayaki -> ReaderSheet("Audiobook", close) { SasayakiSheet(vm, { audioPicker.launch("audio/*") }, { cuePicker.launch("*/*") }) }
            null -> Unit
        }
    }
}

/** A panel over the lower part of the reader, with a title and a close button. */
@Composable
internal fun ReaderSheet(title: String, onClose: () -> Unit, body: @Composable ColumnScope.() -> Unit) {
    Box(Modifier.fillMaxSize()) {
        // The scrim fills the screen behind the panel and closes the sheet when tapped.
        Box(Modifier.fillMaxSize().background(MaterialTheme.colorScheme.scrim.copy(alpha = 0.3f)).clickable { onClose() })
        // The panel is capped at 480 dp tall, and shorter bodies keep it shorter.
        Surface(Modifier.fillMaxWidth().heightIn(max = 480.dp).align(Alignment.BottomCenter), tonalElevation = 6.dp) {
            Column(Modifier.safeDrawingPadding().padding(horizontal = 16.dp)) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(title, Modifier.weight(1f), style = MaterialTheme.typography.titleLarge)
                    IconButton(onClick = { onClose() }) { Icon(Icons.Filled.Close, "Close") }
                }
                body()
            }
        }
    }
}

/** The book's chapters; choosing one goes there and closes the sheet. */
@Composable
private fun ChaptersSheet(vm: ReaderViewModel, current: Int, onClose: () -> Unit) {
    // Remembered per vm so that every row shares one select action.
    val select = remember(vm) { ReaderScreenKtExternalSyntheticLambda32(vm, 13) }
    LazyColumn {
        // Rows are built lazily, one per chapter. Choosing a row first selects that chapter, then
        // closes the sheet.
        items(vm.chapterCount) { index ->
            Row(
                Modifier.fillMaxWidth().clickable { select(index); onClose() }.padding(vertical = 12.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                ReaderScreenKt.readerLambda1(index + 1, currentComposer, 0)
                Spacer(Modifier.weight(1f))
                // The bullet marks the chapter being read.
                if (index == current) Text("•")
            }
            HorizontalDivider()
        }
    }
}
