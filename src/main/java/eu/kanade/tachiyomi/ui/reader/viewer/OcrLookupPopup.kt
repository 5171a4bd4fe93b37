/*
 * Shows dictionary lookup results for text picked on a reader page, either in a focusable Popup or
 * in a full-size Box offset to a computed spot. OcrLookupPopup runs the first lookup, or awaits
 * one the caller already started. It keeps each lookup as a LookupFrame on a snapshot-state stack,
 * with an index to the shown frame, and hands that state and preference-derived styling to
 * OcrLookupPopupContent, which draws OcrConsolidatedPopup inside a Surface. Nested lookups push
 * new frames, while back and frame selection only move the index; background coroutines later
 * merge Anki duplicate results and resolved media into the pushed frame by its id.
 * calculateBestPosition scores four placements around the anchor rectangle to choose where the
 * panel goes.
 */
@file:JvmName("OcrLookupPopupComposables")

package eu.kanade.tachiyomi.ui.reader.viewer

import android.os.SystemClock
import android.webkit.WebView
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupProperties
import solvitia.DictionaryRepository
import solvitia.DictionaryStyle
import solvitia.LookupResult
import solvitia.MediaInfo
import solvitia.anki.AnkiCardCreator
import solvitia.anki.AnkiProfile
import eu.kanade.domain.ui.UiPreferences
import eu.kanade.tachiyomi.ui.dictionary.DictionaryPreferences
import eu.kanade.tachiyomi.ui.dictionary.getDictionaryColorScheme
import eu.kanade.tachiyomi.ui.dictionary.fontSize
import eu.kanade.tachiyomi.ui.dictionary.popupHeight
import eu.kanade.tachiyomi.ui.dictionary.popupWidth
import java.util.UUID
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import tachiyomi.core.common.util.system.logcat
import tachiyomi.presentation.core.util.collectAsState
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

/**
 * The anchor values are pixel coordinates of the picked text. lookupString is looked up again
 * whenever it changes. fullText and index go to the Anki note as the sentence and the sentence
 * index. pendingLookup lets a lookup the caller already started be reused. onMatchedLength is told
 * the matched length only for top-level lookups.
 */
@Composable
fun OcrLookupPopup(
    lookupString: String,
    fullText: String,
    index: Int,
    onDismiss: () -> Unit,
    webView: WebView,
    repository: DictionaryRepository,
    anchorX: Float,
    anchorY: Float,
    anchorWidth: Float,
    anchorHeight: Float,
    preferRight: Boolean,
    info: MediaInfo?,
    onClose: (() -> Unit)?,
    onRequestScreenshot: ((String, (String?) -> Unit) -> Unit)?,
    pendingLookup: Deferred<DictionaryRepository.LookupResponse>?,
    usePopup: Boolean,
    onMatchedLength: ((Int) -> Unit)?,
    modifier: Modifier = Modifier,
) {
    // Captured for the repository lookup and the Anki calls, which run later inside coroutines.
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    
    // Stacked recursive lookup state
    var isLoadingNew by remember { mutableStateOf(pendingLookup != null && !pendingLookup.isCompleted) }
    // Holds the error of the latest lookup attempt, or null; it is cleared when a new lookup
    // starts.
    var error by remember { mutableStateOf<String?>(null) }
    // Lookup history. Entries are replaced with copies by index rather than edited in place, so
    // the change is seen as a list write and readers recompose.
    val recursionStack = remember { mutableStateListOf<LookupFrame>() }
    // Index of the shown frame. It can sit below the last frame after going back, and it is 0
    // before any frame exists.
    val currentFrameIndex = remember { mutableIntStateOf(0) }
    
    // Derived state for UI
    val currentFrame = recursionStack.getOrNull(currentFrameIndex.intValue)
    // Until the first frame is pushed, currentFrame is null and these fall back to empty values,
    // so the content renders an empty result list.
    val results: List<LookupResult> = currentFrame?.results ?: emptyList()
    val styles: List<DictionaryStyle> = currentFrame?.styles ?: emptyList()
    val mediaDataUris: Map<String, String> = currentFrame?.mediaDataUris ?: emptyMap()
    val existingExpressions: Set<String> = currentFrame?.existingExpressions ?: emptySet()

    val configuration = LocalConfiguration.current
    val density = LocalDensity.current
    // Remembered so the Injekt lookup runs once for this composition instead of on every
    // recomposition.
    val dictPrefs = remember { Injekt.get<DictionaryPreferences>() }
    val dictWidth by dictPrefs.popupWidth().collectAsState()
    val dictHeight by dictPrefs.popupHeight().collectAsState()
    val fontSize by dictPrefs.fontSize().collectAsState()
    
    // Profile-specific preferences
    val profileStore = dictPrefs.profileStore
    val ankiProfilesJson by dictPrefs.rawProfiles().collectAsState()
    val ankiActiveProfileId by dictPrefs.rawActiveProfileId().collectAsState()
    // The profile is read from the store again only when the raw profiles JSON or the active id
    // changes; the two collected values act as the memo keys.
    val activeProfile = remember(ankiProfilesJson, ankiActiveProfileId) { profileStore.getActiveProfile() }
    val ankiEnabled = activeProfile.ankiEnabled
    val selectedDeck = activeProfile.ankiDeck
    val selectedModel = activeProfile.ankiModel
    val fieldMappings = activeProfile.ankiFieldMap
    val duplicateCheck = activeProfile.ankiDupCheck
    val duplicateScope = activeProfile.ankiDupScope
    val duplicateAction = activeProfile.ankiDupAction
    val ankiTags = activeProfile.ankiTags
    val ankiCropMode = activeProfile.ankiCropMode

    // Dictionary style preferences
    val showFrequencyHarmonic by dictPrefs.showFrequencyHarmonic().collectAsState()
    val groupTerms by dictPrefs.groupTerms().collectAsState()
    val showPitchDiagram by dictPrefs.showPitchDiagram().collectAsState()
    val showPitchNumber by dictPrefs.showPitchNumber().collectAsState()
    val showPitchText by dictPrefs.showPitchText().collectAsState()
    val customCss by dictPrefs.customCss().collectAsState()
    val wordAudioEnabled by dictPrefs.wordAudioEnabled().collectAsState()

    val systemDarkTheme = isSystemInDarkTheme()
    val darkModeAmoled by dictPrefs.darkModeAmoled().collectAsState()
    val customColor by dictPrefs.customColor().collectAsState()
    val uiPreferences = remember { Injekt.get<UiPreferences>() }
    // A customColor of 0 means the dictionary has no own color, so the app theme color is used in
    // its place.
    val derivedCustomColor = if (customColor == 0) uiPreferences.colorTheme().get() else customColor
    // With a custom color, darkness comes from its luminance: below 0.5 counts as dark, so pure
    // black (luminance 0) is dark. Without one, the system theme decides.
    val systemIsDark = remember(derivedCustomColor, customColor, systemDarkTheme) {
        if (customColor != 0) {
            Color(derivedCustomColor).luminance() < 0.5f
        } else {
            systemDarkTheme
        }
    }
    val m3ColorScheme = remember(systemIsDark, darkModeAmoled, derivedCustomColor) {
        getDictionaryColorScheme(derivedCustomColor, systemIsDark, darkModeAmoled)
    }
    // Black is used only when the AMOLED preference is on and the scheme is dark; every other case
    // uses the scheme's surface color.
    val finalPopupBackground = remember(systemIsDark, darkModeAmoled, derivedCustomColor, m3ColorScheme) {
        if (!darkModeAmoled || !systemIsDark) {
            Color(m3ColorScheme.surface.value)
        } else {
            Color.Black
        }
    }
    
    // Compute recursive lookup mode from preferences
    val recursiveLookupMode by dictPrefs.recursiveLookupMode().collectAsState()

    // Screen metrics
    val screenWidthPx = with(density) { configuration.screenWidthDp.toFloat().dp.toPx() }
    val screenHeightPx = with(density) { configuration.screenHeightDp.toFloat().dp.toPx() }

    // Content dimensions
    val widthPxBase = with(density) { dictWidth.dp.coerceAtLeast(280.dp).coerceAtMost((configuration.screenWidthDp * 0.9f).dp).toPx() }
    // Same clamp for height: at least 200dp, then at most 80% of the screen height.
    val heightPxBase = with(density) { dictHeight.dp.coerceAtLeast(200.dp).coerceAtMost((configuration.screenHeightDp * 0.8f).dp).toPx() }

    // Constants
    val marginPx = with(density) { 8.dp.toPx() }
    val gapPx = with(density) { 8.dp.toPx() }

    // Check if we have any screenshot fields configured
    val hasScreenshotField = remember(fieldMappings) {
        try {
            val mapping = JSONObject(fieldMappings)
            mapping.keys().asSequence().any { key ->
                mapping.getString(key).contains("screenshot")
            }
        } catch (e: Exception) {
            false
        }
    }

    // Adds the selected entry to Anki, taking a screenshot first when a field needs one
    fun performAnkiLookup(
        resultIndex: Int,
        glossary: String,
        dictionaryName: String?,
        frequency: String?,
        pitch: String?,
    ) {
        // Marks the expression as present in Anki on the frame it was added from
        fun updateStatus(expression: String) {
            // Finds the frame by id because the stack may have changed while the note was being
            // added. If that frame was dropped by a later push, nothing is updated.
            if (currentFrame == null) return
            val frameIndex = recursionStack.indexOfFirst { it.id == currentFrame.id }
            if (frameIndex >= 0) {
                recursionStack[frameIndex] = recursionStack[frameIndex].copy(
                    existingExpressions = recursionStack[frameIndex].existingExpressions + expression,
                )
            }
        }

        // An index outside the current results ends the call without exporting anything.
        val result = results.getOrNull(resultIndex) ?: return
        val expression = result.term.expression

        // addNote runs on the IO dispatcher. The expression is marked as existing only when
        // addNote reports that a note was added.
        fun export(screenshot: String?) {
            scope.launch {
                val added = withContext(Dispatchers.IO) {
                    AnkiCardCreator.addNote(
                        context = context,
                        deck = selectedDeck,
                        model = selectedModel,
                        fieldMap = fieldMappings,
                        tags = ankiTags,
                        duplicateCheck = duplicateCheck,
                        duplicateScope = duplicateScope,
                        duplicateAction = duplicateAction,
                        result = result,
                        glossary = glossary,
                        dictionaryName = dictionaryName,
                        frequency = frequency,
                        pitch = pitch,
                        styles = styles,
                        sentence = fullText,
                        sentenceIndex = index,
                        mediaInfo = info,
                        screenshot = screenshot,
                    )
                }
                if (added) updateStatus(expression)
            }
        }

        // When a mapped field needs a screenshot and the caller supports one, onClose runs first.
        // The screenshot is then requested with the profile's crop mode, and the export happens in
        // its callback, possibly with a null screenshot. Otherwise the note is exported at once
        // without one.
        if (hasScreenshotField && onRequestScreenshot != null) {
            onClose?.invoke()
            onRequestScreenshot(ankiCropMode) { screenshot -> export(screenshot) }
        } else {
            export(null)
        }
    }

    // Anki handler
    val onAnkiResultFn: ((Int, String, String?, String?, String?) -> Unit)? = if (ankiEnabled) {
        { resultIndex, glossary, dictionaryName, frequency, pitch ->
            performAnkiLookup(resultIndex, glossary, dictionaryName, frequency, pitch)
        }
    } else {
        null
    }

    // Calculate best position
    val layout = remember(
        anchorX, anchorY, anchorWidth, anchorHeight, preferRight,
        screenWidthPx, screenHeightPx, widthPxBase, heightPxBase,
    ) {
        calculateBestPosition(
            anchorX = anchorX,
            anchorY = anchorY,
            anchorWidth = anchorWidth,
            anchorHeight = anchorHeight,
            screenWidth = screenWidthPx,
            screenHeight = screenHeightPx,
            contentWidth = widthPxBase,
            contentHeight = heightPxBase,
            margin = marginPx,
            gap = gapPx,
            preferRight = preferRight,
        )
    }

    // The layout size can be smaller than the base size when the screen minus both margins is
    // smaller, so the drawn size comes from the layout.
    val contentWidthDp = with(density) { layout.widthPx.toDp() }
    val contentHeightDp = with(density) { layout.heightPx.toDp() }

    // Runs a lookup and pushes its result as a new frame. The OptIn is needed for getCompleted,
    // which reads an already finished Deferred without suspending.
    @OptIn(ExperimentalCoroutinesApi::class)
    fun pushLookup(
        query: String,
        isNested: Boolean = false,
        pending: Deferred<DictionaryRepository.LookupResponse>? = null,
    ) {
        // Nested queries have whitespace, punctuation and the listed bracket and mark characters
        // removed everywhere in the string, not only at the ends: "foo bar!" becomes "foobar".
        val cleaned = if (isNested) {
            query.replace(
                Regex("[\\s\\p{Punct}\u300c\u300d\u300e\u300f\u3010\u3011\uff08\uff09\u3014\u3015\uff3b\uff3d\uff5b\uff5d\u3008\u3009\u300a\u300b\u2026\u3001\u3002\uff01\uff1f!?]+"),
                "",
            ).trim()
        } else {
            query.trim()
        }
        // Nested lookups need non-blank text with at least one non-ASCII character
        if (isNested && (cleaned.isBlank() || cleaned.all { it <= '\u007f' })) return
        val text = cleaned

        fun handleResult(result: DictionaryRepository.LookupResponse, startTime: Long) {
            // A nested lookup with no results pushes no frame and sets no error. The shown frame
            // stays, and only the spinner is turned off.
            if (isNested && result.results.isEmpty()) {
                isLoadingNew = false
                return
            }
            // The random id lets the background updates below find this frame again after the
            // stack has been truncated or reordered.
            val frame = LookupFrame(
                UUID.randomUUID().toString(),
                text,
                result.results,
                result.styles,
                result.mediaDataUris,
                emptySet(),
            )
            // Drop frames ahead of the current one before pushing the new frame
            while (recursionStack.size > currentFrameIndex.intValue + 1) {
                recursionStack.removeAt(recursionStack.size - 1)
            }
            recursionStack.add(frame)
            currentFrameIndex.intValue = recursionStack.size - 1
            // A response may carry both results and an error; the frame is pushed either way and
            // the error is shown with it.
            error = result.error
            isLoadingNew = false

            // Only top-level lookups report a matched length. It is counted in code points, so a
            // character stored as a surrogate pair counts once: a two-character match containing
            // one such pair has length 3 but reports 2.
            if (!isNested && result.results.isNotEmpty()) {
                val matched = result.results.firstOrNull()?.matched
                if (matched != null) {
                    val matchedLength = matched.codePointCount(0, matched.length)
                    scope.launch(Dispatchers.Main) {
                        onMatchedLength?.invoke(matchedLength)
                    }
                }
            }

            // Checks Anki for duplicates of the distinct expressions on the IO dispatcher, then
            // adds the found ones to this frame's existing set. If the frame was truncated away
            // meanwhile, the result is dropped. startTime is used only for the log message.
            if (ankiEnabled && result.results.isNotEmpty()) {
                val expressions = result.results.map { it.term.expression }.distinct()
                scope.launch {
                    val existing = withContext(Dispatchers.IO) {
                        AnkiCardCreator.findExistingExpressions(
                            context,
                            expressions,
                            selectedDeck,
                            duplicateScope,
                        )
                    }
                    logcat { "Anki duplicate check finished ${SystemClock.elapsedRealtime() - startTime} ms after lookup" }
                    val frameIndex = recursionStack.indexOfFirst { it.id == frame.id }
                    if (frameIndex >= 0) {
                        recursionStack[frameIndex] = recursionStack[frameIndex].copy(existingExpressions = recursionStack[frameIndex].existingExpressions + existing)
                    }
                }
            }

            // Media resolution runs for every pushed frame, even one with no results, and replaces
            // that frame's mediaDataUris once it finishes. If the frame is gone by then, the
            // result is dropped.
            scope.launch {
                val resolvedMedia = withContext(Dispatchers.IO) { repository.resolveMediaDataUris(text, result) }
                val frameIndex = recursionStack.indexOfFirst { it.id == frame.id }
                if (frameIndex >= 0) {
                    recursionStack[frameIndex] = recursionStack[frameIndex].copy(mediaDataUris = resolvedMedia)
                }
            }
        }

        // A caller-supplied Deferred is reused. Otherwise a new lookup with the active profile
        // starts on the IO dispatcher.
        val deferred = pending ?: scope.async(Dispatchers.IO) {
            repository.lookup(context, activeProfile, text)
        }

        // An unfinished lookup shows the spinner and is awaited in a coroutine. The return keeps
        // the synchronous path below from also running.
        if (!deferred.isCompleted) {
            scope.launch {
                isLoadingNew = true
                error = null
                val startTime = SystemClock.elapsedRealtime()
                try {
                    handleResult(deferred.await(), startTime)
                } catch (e: Exception) {
                    error = e.message ?: "Lookup failed"
                    isLoadingNew = false
                }
            }
            return
        }

        // An already finished Deferred is handled right away, so the frame appears without a
        // spinner. getCompleted rethrows a failure or cancellation, and the catch turns it into
        // the error text.
        error = null
        val startTime = SystemClock.elapsedRealtime()
        try {
            handleResult(deferred.getCompleted(), startTime)
        } catch (e: Exception) {
            error = e.message ?: "Lookup failed"
            isLoadingNew = false
        }
    }

    // Launch lookup or use pending
    LaunchedEffect(lookupString) {
        // Each new lookupString pushes a frame after the current one. pendingLookup is passed so a
        // lookup the caller already started is reused instead of repeated.
        pushLookup(lookupString, pending = pendingLookup)
    }

    // Nested lookups go through the cleaning and non-ASCII check in pushLookup, so selections that
    // are all ASCII or all punctuation are ignored.
    val onLookupNestedItem: (String) -> Unit = { expr ->
        pushLookup(expr, isNested = true)
    }

    // Targets outside the stack are ignored. Selecting a frame never removes frames; only the next
    // push does.
    val onSelectFrame: (Int) -> Unit = { target ->
        if (target in recursionStack.indices) {
            currentFrameIndex.intValue = target
        }
    }

    // Going back only lowers the index and keeps the frames ahead, so they can still be selected
    // until another lookup is pushed.
    val onBackStack: () -> Unit = {
        if (currentFrameIndex.intValue > 0) {
            currentFrameIndex.intValue--
        }
    }

    // The popup is placed from the top-start corner at the computed offset. It takes focus so it
    // can receive back presses, which go to onDismiss, while taps outside it do not close it.
    if (usePopup) {
        Popup(
            alignment = Alignment.TopStart,
            offset = IntOffset(layout.x.roundToInt(), layout.y.roundToInt()),
            onDismissRequest = { onDismiss() },
            properties = PopupProperties(
                focusable = true,
                dismissOnClickOutside = false,
            ),
        ) {
            OcrLookupPopupContent(
                density = density,
                modifier = modifier,
                contentWidthDp = contentWidthDp,
                contentHeightDp = contentHeightDp,
                onDismiss = onDismiss,
                finalPopupBackground = finalPopupBackground,
                lookupString = lookupString,
                results = results,
                styles = styles,
                mediaDataUris = mediaDataUris,
                activeProfile = activeProfile,
                existingExpressions = existingExpressions,
                webView = webView,
                onAnkiResultFn = onAnkiResultFn,
                onLookupNestedItem = onLookupNestedItem,
                onBackStack = onBackStack,
                onSelectFrame = onSelectFrame,
                currentFrameIndex = currentFrameIndex,
                fontSize = fontSize,
                showFrequencyHarmonic = showFrequencyHarmonic,
                groupTerms = groupTerms,
                showPitchDiagram = showPitchDiagram,
                showPitchNumber = showPitchNumber,
                showPitchText = showPitchText,
                recursionStack = recursionStack,
                error = error,
                recursiveLookupMode = recursiveLookupMode,
                customCss = customCss,
                wordAudioEnabled = wordAudioEnabled,
                isLoadingNew = isLoadingNew,
            )
        }
    } else {
        // Inline mode fills the parent and offsets the same content by the layout position,
        // converted from pixels to dp.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .offset(
                    x = with(LocalDensity.current) { layout.x.toDp() },
                    y = with(LocalDensity.current) { layout.y.toDp() },
                ),
        ) {
            OcrLookupPopupContent(
                density = density,
                modifier = modifier,
                contentWidthDp = contentWidthDp,
                contentHeightDp = contentHeightDp,
                onDismiss = onDismiss,
                finalPopupBackground = finalPopupBackground,
                lookupString = lookupString,
                results = results,
                styles = styles,
                mediaDataUris = mediaDataUris,
                activeProfile = activeProfile,
                existingExpressions = existingExpressions,
                webView = webView,
                onAnkiResultFn = onAnkiResultFn,
                onLookupNestedItem = onLookupNestedItem,
                onBackStack = onBackStack,
                onSelectFrame = onSelectFrame,
                currentFrameIndex = currentFrameIndex,
                fontSize = fontSize,
                showFrequencyHarmonic = showFrequencyHarmonic,
                groupTerms = groupTerms,
                showPitchDiagram = showPitchDiagram,
                showPitchNumber = showPitchNumber,
                showPitchText = showPitchText,
                recursionStack = recursionStack,
                error = error,
                recursiveLookupMode = recursiveLookupMode,
                customCss = customCss,
                wordAudioEnabled = wordAudioEnabled,
                isLoadingNew = isLoadingNew,
            )
        }
    }
}

/**
 * Draws the sized card. Dismissal is handled by the top-strip gesture below, and a spinner is
 * overlaid while a new lookup is pending.
 */
@Composable
private fun OcrLookupPopupContent(
    density: Density,
    modifier: Modifier,
    contentWidthDp: Dp,
    contentHeightDp: Dp,
    onDismiss: () -> Unit,
    finalPopupBackground: Color,
    lookupString: String,
    results: List<LookupResult>,
    styles: List<DictionaryStyle>,
    mediaDataUris: Map<String, String>,
    activeProfile: AnkiProfile,
    existingExpressions: Set<String>,
    webView: WebView,
    onAnkiResultFn: ((Int, String, String?, String?, String?) -> Unit)?,
    onLookupNestedItem: (String) -> Unit,
    onBackStack: () -> Unit,
    onSelectFrame: (Int) -> Unit,
    currentFrameIndex: MutableIntState,
    fontSize: Int,
    showFrequencyHarmonic: Boolean,
    groupTerms: Boolean,
    showPitchDiagram: Boolean,
    showPitchNumber: Boolean,
    showPitchText: Boolean,
    recursionStack: SnapshotStateList<LookupFrame>,
    error: String?,
    recursiveLookupMode: String,
    customCss: String,
    wordAudioEnabled: Boolean,
    isLoadingNew: Boolean,
) {
    // The top 56dp of the card count as the handle area for the gesture below.
    val dragHandleHeightPx = with(density) { 56.dp.toPx() }
    val popupModifier = modifier
        .width(contentWidthDp)
        .height(contentHeightDp)
        .pointerInput(Unit) {
            awaitEachGesture {
                // requireUnconsumed is false so a press is still seen when a child has already
                // consumed it. A press starting in the top strip calls onDismiss on the down event
                // itself; presses lower down are left to the content.
                val down = awaitFirstDown(requireUnconsumed = false)
                val dragStart = down.position
                val isDragHandle = dragStart.y < dragHandleHeightPx
                if (!isDragHandle) return@awaitEachGesture

                onDismiss()
            }
        }

    val interactionSource = remember { MutableInteractionSource() }

    // The empty clickable with no indication makes taps on the card land on the card itself,
    // without a ripple.
    Surface(
        modifier = popupModifier
            .clickable(
                interactionSource = interactionSource,
                indication = null,
            ) { },
        shape = RoundedCornerShape(8.dp),
        color = finalPopupBackground,
        tonalElevation = 0.dp,
        shadowElevation = 6.dp,
    ) {
        Column(modifier = Modifier.fillMaxSize()) {
            // Dictionary entries
            Box(modifier = Modifier.weight(1f)) {
                // isLoading is always false here, because pending lookups are shown by the overlay
                // below while the previous frame stays visible. canGoBack depends only on the
                // index being above 0.
                OcrConsolidatedPopup(
                    lookupString = lookupString,
                    results = results,
                    styles = styles,
                    mediaDataUris = mediaDataUris,
                    ankiEnabled = activeProfile.ankiEnabled,
                    existingExpressions = existingExpressions,
                    webView = webView,
                    onAddAnki = onAnkiResultFn,
                    onLookupNestedItem = onLookupNestedItem,
                    onBack = onBackStack,
                    canGoBack = currentFrameIndex.intValue > 0,
                    fontSize = fontSize,
                    showFrequencyHarmonic = showFrequencyHarmonic,
                    groupTerms = groupTerms,
                    showPitchDiagram = showPitchDiagram,
                    showPitchNumber = showPitchNumber,
                    showPitchText = showPitchText,
                    recursionStack = recursionStack,
                    currentFrameIndex = currentFrameIndex.intValue,
                    onUpdateFrameIndex = onSelectFrame,
                    isLoading = false,
                    error = error,
                    recursiveLookupMode = recursiveLookupMode,
                    customCss = customCss,
                    wordAudioEnabled = wordAudioEnabled,
                )

                // Loading indicator overlay
                if (isLoadingNew) {
                    // Covers the results area only, drawn over the frame that is still shown.
                    Box(
                        modifier = Modifier.fillMaxSize(),
                        contentAlignment = Alignment.Center,
                    ) {
                        CircularProgressIndicator()
                    }
                }
            }
        }
    }
}

/**
 * Tries the spots right of, left of, below and above the anchor, clamps each onto the screen, and
 * keeps the one with the lowest score. The score combines overlap with the anchor, the distance
 * moved by clamping, and a side preference.
 */
private fun calculateBestPosition(
    anchorX: Float,
    anchorY: Float,
    anchorWidth: Float,
    anchorHeight: Float,
    screenWidth: Float,
    screenHeight: Float,
    contentWidth: Float,
    contentHeight: Float,
    margin: Float,
    gap: Float,
    preferRight: Boolean,
): PopupLayoutResult {
    // The size is capped at the screen minus both margins. This keeps the coerceIn upper bounds
    // below at or above margin, so the ranges are always valid.
    val effectiveWidth = min(contentWidth, screenWidth - margin * 2)
    val effectiveHeight = min(contentHeight, screenHeight - margin * 2)

    data class Candidate(
        val x: Float,
        val y: Float,
        val sideBias: Float,
    )

    val anchorRight = anchorX + anchorWidth
    val anchorBottom = anchorY + anchorHeight
    // Used by the spots above and below: the popup's x that centers it horizontally on the anchor.
    // horizontalCenterY does the same vertically for the left and right spots.
    val verticalCenterX = (anchorX + anchorWidth / 2f - effectiveWidth / 2f)
    val horizontalCenterY = (anchorY + anchorHeight / 2f - effectiveHeight / 2f)

    // Candidate order matters, because the preference penalty is chosen by index: 0 right, 1 left,
    // 2 below, 3 above.
    val candidates = arrayOf(
        Candidate(anchorRight + gap, horizontalCenterY, 1f),
        Candidate(anchorX - effectiveWidth - gap, horizontalCenterY, 1f),
        Candidate(verticalCenterX, anchorBottom + gap, 0f),
        Candidate(verticalCenterX, anchorY - effectiveHeight - gap, 0f),
    )

    // This fallback is kept only if no candidate scores below Float.MAX_VALUE.
    var bestX = margin
    var bestY = margin
    var bestScore = Float.MAX_VALUE

    for (i in candidates.indices) {
        val c = candidates[i]
        // Clamping keeps a margin on every side. A spot pushed off-screen is pulled back and may
        // then overlap the anchor.
        val boundedX = c.x.coerceIn(margin, screenWidth - effectiveWidth - margin)
        val boundedY = c.y.coerceIn(margin, screenHeight - effectiveHeight - margin)

        // An anchor with zero or negative size is treated as having no area to cover.
        val overlapArea = if (anchorWidth <= 0f || anchorHeight <= 0f) {
            0f
        } else {
            // These are the overlap widths of two intervals. For example, a popup spanning
            // 100..400 against an anchor spanning 350..500 overlaps by 50 on that axis; a value of
            // 0 or less means no overlap.
            val overlapX = min(boundedX + effectiveWidth, anchorRight) - max(boundedX, anchorX)
            val overlapY = min(boundedY + effectiveHeight, anchorBottom) - max(boundedY, anchorY)
            if (overlapX > 0f && overlapY > 0f) overlapX * overlapY else 0f
        }

        // Distance the clamp moved the spot, in pixels on both axes together.
        val shiftPenalty = abs(boundedX - c.x) + abs(boundedY - c.y)
        // With preferRight, right and above get -1500 and left and below get -1200; otherwise left
        // and above get -1500. The 300 gap is a tie-breaker, so a moderate clamp or overlap can
        // outweigh it.
        val preferencePenalty = when {
            preferRight -> when (i) {
                0, 3 -> -1500f
                1, 2 -> -1200f
                else -> 0f
            }
            else -> when (i) {
                1, 3 -> -1500f
                0, 2 -> -1200f
                else -> 0f
            }
        }

        // Example: with preferRight and no overlap, a right spot clamped 100px scores 200 - 1500 =
        // -1300 and beats an unclamped left spot at -1200. Clamped 200px, it scores -1100, and the
        // left spot wins. Each pixel² of overlap costs 15.
        val score = overlapArea * 15f + shiftPenalty * 2f + preferencePenalty
        // Strict less-than means that on a tie the earlier candidate in the order wins.
        if (score < bestScore) {
            bestScore = score
            bestX = boundedX
            bestY = boundedY
        }
    }

    // Returns the clamped position together with the capped size, and the caller sizes the card
    // from that size.
    return PopupLayoutResult(bestX, bestY, effectiveWidth, effectiveHeight)
}
