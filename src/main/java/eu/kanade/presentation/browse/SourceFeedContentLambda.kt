/*
 * Builds composable lambdas for a browse screen. sourceFeedContent returns content that shows a
 * loading screen or the feed list, passing on only the current bulk-favorite selection.
 * ocrAssetControls returns a lazy-list item that reads and writes state owned by the caller. It
 * moves currentPage through files, runs OCR on currentBytes in the given scope, records the
 * outcome in ocrResult or ocrError, and toggles isPreviewMode. It never loads bytes for a page
 * itself, so the caller must keep currentBytes in step with currentPage.
 */
package eu.kanade.presentation.browse

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Button
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import solvitia.ocr.LensClient
import solvitia.ocr.LensOcrWrapper
import solvitia.ocr.OcrDebugResult
import eu.kanade.tachiyomi.ui.browse.BulkFavoriteScreenModel
import kotlinx.collections.immutable.ImmutableList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import tachiyomi.domain.manga.model.Manga
import tachiyomi.presentation.core.screens.LoadingScreen

/**
 * Shows a loading screen while the feed loads, the feed list afterwards.
 */
internal fun sourceFeedContent(
    items: ImmutableList<SourceFeedUI>,
    paddingValues: PaddingValues,
    getMangaState: @Composable (Manga) -> State<Manga>,
    onClickBrowse: () -> Unit,
    onClickLatest: () -> Unit,
    onClickFeed: (SourceFeedUI) -> Unit,
    onLongClickFeed: (SourceFeedUI) -> Unit,
    onClickManga: (Manga) -> Unit,
    onLongClickManga: (Manga) -> Unit,
    bulkFavoriteState: State<BulkFavoriteScreenModel.State>,
): @Composable (Boolean) -> Unit = { isLoading ->
    if (isLoading) {
        LoadingScreen()
    } else {
        // Reading bulkFavoriteState.value here, inside the composable lambda, means a change of
        // selection recomposes the list.
        SourceFeedList(
            items,
            paddingValues,
            getMangaState,
            onClickBrowse,
            onClickLatest,
            onClickFeed,
            onLongClickFeed,
            onClickManga,
            onLongClickManga,
            bulkFavoriteState.value.selection,
        )
    }
}

/**
 * Asset navigation, OCR trigger and view mode chips of the OCR smoke test list.
 */
internal fun ocrAssetControls(
    assetName: String?,
    currentPage: MutableIntState,
    files: State<List<*>>,
    currentBytes: MutableState<ByteArray?>,
    scope: CoroutineScope,
    client: LensClient,
    isRunning: MutableState<Boolean>,
    ocrError: MutableState<String?>,
    ocrResult: MutableState<OcrDebugResult?>,
    isPreviewMode: MutableState<Boolean>,
): @Composable LazyItemScope.() -> Unit = {
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        // The index is shown one-based, so index 0 of 5 files reads "Asset 1/5".
        Text(
            "Asset ${currentPage.intValue + 1}/${files.value.size}",
            style = MaterialTheme.typography.labelLarge,
        )
        // A null asset name shows as blank text, cut to one line.
        Text(
            assetName ?: "",
            style = MaterialTheme.typography.titleMedium,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
        Row(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Top,
        ) {
            // This is disabled at index 0, so these controls never move the index below zero.
            OutlinedButton(
                onClick = { currentPage.intValue -= 1 },
                enabled = currentPage.intValue > 0,
            ) { Text("Prev") }

            // minOf clamps to the last index: with 3 files, index 2 stays 2. With no files
            // lastIndex is -1, so the button is disabled.
            OutlinedButton(
                onClick = { currentPage.intValue = minOf(currentPage.intValue + 1, files.value.lastIndex) },
                enabled = currentPage.intValue < files.value.lastIndex,
            ) { Text("Next") }

            // The bytes are captured before launching, so changing page mid-run does not change
            // the image being read. isRunning is set before the launch, which disables the button
            // at once and blocks a second run.
            Button(
                onClick = {
                    val bytes = currentBytes.value ?: return@Button
                    isRunning.value = true
                    scope.launch {
                        runCatching {
                            // Any thrown failure is turned into the error branch below rather than
                            // escaping the coroutine.
                            LensOcrWrapper.runStyledOcr(bytes, client)
                        }.onSuccess { result ->
                            ocrResult.value = result
                            // Success clears an earlier error, and failure clears an earlier
                            // result, so at most one of the two is set after a run.
                            ocrError.value = null
                        }.onFailure { error ->
                            ocrResult.value = null
                            // Falls back to toString when the exception carries no message.
                            ocrError.value = error.message ?: error.toString()
                        }
                        // This runs after either branch and re-enables the button.
                        isRunning.value = false
                    }
                },
                enabled = !isRunning.value && currentBytes.value != null,
            ) {
                Text(if (isRunning.value) "Running..." else "Run OCR")
            }
        }

        Row(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Top,
        ) {
            // Both chips stay disabled until a result exists. After a failed run they are disabled
            // again, but isPreviewMode keeps its last value.
            FilterChip(
                selected = !isPreviewMode.value,
                onClick = { isPreviewMode.value = false },
                enabled = ocrResult.value != null,
                label = { Text("Original") },
            )
            FilterChip(
                selected = isPreviewMode.value,
                onClick = { isPreviewMode.value = true },
                enabled = ocrResult.value != null,
                label = { Text("Styled Preview") },
            )
        }
    }
}
