/*
 * Chooses one of three composable bodies by classId and reads that body's inputs from nine untyped
 * value slots, casting each one where it is used. Case 0 draws the manga action row from a success
 * state. Case 1 draws a bookshelf row inside a RowScope receiver. Any other id draws a login web
 * view in PaddingValues, with an optional dialog over it. The caller must pair classId with values
 * and a receiver of the matching types, because a mismatch throws ClassCastException during
 * composition.
 */
package eu.kanade.presentation.manga

import android.content.Context
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import com.dorrotix.chimareader.ui.library.BookshelfRowContent
import com.kevinnzou.web.WebViewNavigator
import com.kevinnzou.web.WebViewState
import eu.kanade.presentation.manga.components.MangaActionRow
import eu.kanade.presentation.webview.EhLoginDialogContent
import eu.kanade.tachiyomi.ui.manga.MangaScreenModel
import java.time.Instant
import kotlinx.coroutines.CoroutineScope
import tachiyomi.presentation.core.components.material.Button

/**
 * Holds one captured argument set, and the meaning of each valueN depends entirely on classId, so
 * slots cannot be swapped between cases.
 */
internal class MangaScreenLambda(
    private val classId: Int,
    private val value0: Any?,
    private val value1: Any?,
    private val value2: Any?,
    private val value3: Any?,
    private val value4: Any?,
    private val value5: Any?,
    private val value6: Any?,
    private val value7: Any?,
    private val value8: Any?,
) {
    // classId selects which content is drawn; the receiver is that content's scope
    @Composable
    operator fun invoke(
        receiver: Any?,
    ) {
        when (classId) {
            0 -> {
                // value0 must be a Success state, and the manga and tracking count are read from
                // it on every recomposition.
                val state = value0 as MangaScreenModel.State.Success
                val manga = state.manga
                // A negative fetchInterval selects user interval mode, so -7 gives true and 7
                // gives false. The merge callback becomes null when showMergeInOverflow is true,
                // which means value8 is cast only when the row uses it. Status, the raw interval
                // and a trailing null follow by position.
                MangaActionRow(
                    favorite = manga.favorite,
                    trackingCount = state.trackingCount,
                    nextUpdate = value1 as Instant?,
                    isUserIntervalMode = manga.fetchInterval < 0,
                    onAddToLibraryClicked = value2 as () -> Unit,
                    onWebViewClicked = value3 as () -> Unit,
                    onWebViewLongClicked = value4 as () -> Unit,
                    onTrackingClicked = value5 as () -> Unit,
                    onEditIntervalClicked = value6 as () -> Unit,
                    onEditCategory = value7 as () -> Unit,
                    onMergeClicked = if (!state.showMergeInOverflow) value8 as () -> Unit else null,
                    manga.status,
                    manga.fetchInterval,
                    null,
                )
            }

            // All nine slots are forwarded in order, with the receiver cast to RowScope last.
            // value1 is a nullable one-argument callback, and value4 to value8 are boolean states.
            1 -> BookshelfRowContent(
                value0 as CoroutineScope,
                value1 as ((Any?) -> Unit)?,
                value2 as Context,
                value3 as ManagedActivityResultLauncher<*, *>,
                value4 as MutableState<Boolean>,
                value5 as MutableState<Boolean>,
                value6 as MutableState<Boolean>,
                value7 as MutableState<Boolean>,
                value8 as MutableState<Boolean>,
                receiver as RowScope,
            )

            else -> {
                // In the default case the receiver must be PaddingValues, which becomes the outer
                // Box padding.
                val contentPadding = receiver as PaddingValues
                val isLoggedIn = (value0 as MutableState<Boolean>)
                // Content is emitted only while the boolean state in value0 is false; once it
                // turns true, the web view and dialog leave composition.
                if (!isLoggedIn.value) {
                    // The client is built once from the two-string callback in value1 and reused
                    // across recompositions.
                    val client =
                        remember { eu.kanade.presentation.webview.webClient(value1 as (String, String) -> Unit) }
                    // rememberSaveable keeps the dialog-open flag across configuration changes
                    // such as rotation.
                    val showDialog = rememberSaveable { mutableStateOf(false) }
                    Box(
                        modifier = Modifier.padding(contentPadding),
                        contentAlignment = Alignment.TopStart,
                    ) {
                        Box {
                            // value4 and value5 supply the WebViewState and navigator. The 48 dp
                            // bottom padding leaves space for the button row below.
                            com.kevinnzou.web.WebView(
                                value4 as WebViewState,
                                modifier = Modifier
                                    .fillMaxSize()
                                    .padding(bottom = 48.dp),
                                navigator = value5 as WebViewNavigator,
                                onCreated = {},
                                client = client,
                            )
                            // The 48 dp row is aligned to the bottom of the inner Box, matching
                            // the web view's bottom padding so the two do not overlap.
                            Row(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .height(48.dp)
                                    .align(Alignment.BottomCenter),
                                horizontalArrangement = Arrangement.SpaceBetween,
                                verticalAlignment = Alignment.Top,
                            ) {
                                // Each button takes half the row through weight 0.5 with fill, and
                                // this one runs the action in value2 directly.
                                Button(
                                    onClick = value2 as () -> Unit,
                                    modifier = Modifier.weight(0.5f, true),
                                ) {
                                }
                                // The second button only flips showDialog to true, and the dialog
                                // block below reacts to it.
                                Button(
                                    onClick = { showDialog.value = true },
                                    modifier = Modifier.weight(0.5f, true),
                                ) {
                                }
                            }
                        }
                        // While showDialog is true, a full-size backdrop Box is drawn over the web
                        // view and hosts the Dialog.
                        if (showDialog.value) {
                            Box(
                                modifier = Modifier
                                    .fillMaxSize()
                                    .background(
                                        Color(0xB5000000),
                                        RectangleShape,
                                    ),
                                contentAlignment = Alignment.TopStart,
                            ) {
                                // Dismissing the dialog clears showDialog. The same state object
                                // is also handed to EhLoginDialogContent, which gives that content
                                // write access to it.
                                Dialog(onDismissRequest = { showDialog.value = false }) {
                                    // The dialog content shares the web view's WebViewState from
                                    // value4, together with the string callbacks in value6, value7
                                    // and value8 and the action in value3.
                                    EhLoginDialogContent(
                                        value6 as (String) -> Unit,
                                        value4 as WebViewState,
                                        showDialog,
                                        value7 as (String) -> Unit,
                                        value8 as (String) -> Unit,
                                        value3 as () -> Unit,
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
