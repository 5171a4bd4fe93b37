/*
 * Routes the backup buttons' row and the backup screens through plain Compose calls. Adapter
 * objects named after Compose's file classes take flat argument lists (a composer, changed flags
 * and a defaults mask) and call the usual API, building Dp values from raw floats. The segmented
 * row and its buttons go through two stored composable lambdas that run in the caller's composer.
 * The button classes either push CreateBackupScreen or open the document picker, and restoreBackup
 * handles a picked Uri. CreateBackupScreen keeps the chosen BackupOptions in remembered state and
 * writes the backup to a file the user creates.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package eu.kanade.presentation.more.settings.screen

import eu.kanade.presentation.components.CompiledForms
import android.content.ActivityNotFoundException
import android.content.Context
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.CornerSize
import androidx.compose.material3.MultiChoiceSegmentedButtonRow
import androidx.compose.material3.MultiChoiceSegmentedButtonRowScope
import androidx.compose.material3.SegmentedButton
import androidx.compose.material3.SegmentedButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Dp
import cafe.adriel.voyager.navigator.Navigator
import eu.kanade.presentation.more.settings.widget.PrefsHorizontalPadding
import eu.kanade.tachiyomi.util.system.toast
import tachiyomi.i18n.MR
import app.solvitia.R
import androidx.compose.ui.res.stringResource
import eu.kanade.tachiyomi.data.backup.BackupCreator
import eu.kanade.tachiyomi.data.backup.BackupRestorer
import eu.kanade.tachiyomi.data.backup.create.BackupOptions
import eu.kanade.tachiyomi.data.ocr.OcrManagerLambda1
import cafe.adriel.voyager.navigator.currentOrThrow
import kotlinx.coroutines.launch
import tachiyomi.core.common.util.lang.withUIContext

// Source-level forms of the compiled calls in SettingsDataScreenLambda14 (the backup buttons' row).

typealias MultiChoiceSegmentedButtonScopeWrapper = MultiChoiceSegmentedButtonRowScope

/** Segment [index] of [count] of the default full (circle) shape. */
internal fun SegmentedButtonDefaults.itemShape(index: Int, count: Int, composer: Composer): Shape = when {
    // Only the outer ends of the row are rounded. With count 3, index 0 gets rounded start corners
    // and square end corners, index 2 the reverse, and index 1 falls to the rectangle. A lone
    // segment keeps the full circle, and the composer is not read.
    count == 1 -> CircleShape
    index == 0 -> CircleShape.copy(topEnd = CornerSize(0), bottomEnd = CornerSize(0))
    index == count - 1 -> CircleShape.copy(topStart = CornerSize(0), bottomStart = CornerSize(0))
    else -> androidx.compose.ui.graphics.RectangleShape
}

object OffsetKt {
    /**
     * Bit 2 of mask marks vertical as defaulted, so it becomes 0 dp: mask 2 with horizontal 16
     * gives 16 dp on the left and right and none above or below. The horizontal value is always
     * used as passed.
     */
    fun `padding_VpY3zN4$default`(modifier: Modifier, horizontal: Float, vertical: Float, mask: Int): Modifier =
        modifier.padding(horizontal = Dp(horizontal), vertical = Dp(if (mask and 2 != 0) 0f else vertical))
    fun height(modifier: Modifier, size: IntrinsicSize): Modifier = modifier.height(size)
    fun padding_VpY3zN4(modifier: Modifier, horizontal: Float, vertical: Float): Modifier = modifier.padding(Dp(horizontal), Dp(vertical))
    /**
     * Each mask bit zeroes one side that was left at its default: 1 start, 2 top, 4 end, 8 bottom.
     * Mask 10 (8 + 2) with start 16 and end 8 gives padding(16, 0, 8, 0), whatever top and bottom
     * held.
     */
    fun `padding_qDBjuR0$default`(modifier: Modifier, start: Float, top: Float, end: Float, bottom: Float, mask: Int): Modifier =
        modifier.padding(Dp(if (mask and 1 != 0) 0f else start), Dp(if (mask and 2 != 0) 0f else top), Dp(if (mask and 4 != 0) 0f else end), Dp(if (mask and 8 != 0) 0f else bottom))
}

object SizeKt {
    /**
     * The fraction is forwarded unchanged, so 1f fills the whole incoming width and 0.5f fills
     * half of it.
     */
    fun fillMaxWidth(modifier: Modifier, fraction: Float): Modifier = modifier.fillMaxWidth(fraction)
    fun fillMaxHeight(modifier: Modifier, fraction: Float): Modifier = modifier.fillMaxHeight(fraction)
}

object BasePreferenceWidgetKt {
    /**
     * The shared settings padding as a bare float, for adapters that rebuild the Dp from it.
     */
    val PrefsHorizontalPadding: Float = eu.kanade.presentation.more.settings.widget.PrefsHorizontalPadding.value
}

internal object Thread_jvmKt : CompiledForms()

/**
 * Calls content as a composable with the row's scope, the current composer and changed 0, so the
 * segments are laid out as children of the row.
 */
private val rowBody: @Composable (Modifier, ComposableLambda) -> Unit = { modifier, content ->
    MultiChoiceSegmentedButtonRow(modifier) { content(this, currentComposer, 0) }
}

/**
 * Forwards the button's click value to onClick and shows label through Show in the button's label
 * slot; the button is always drawn unchecked.
 */
private val buttonBody: @Composable (MultiChoiceSegmentedButtonRowScope, (Any?) -> Any?, Shape, Modifier, ComposableLambda) -> Unit =
    { scope, onClick, shape, modifier, label ->
        with(scope) { SegmentedButton(false, { onClick(it) }, shape, modifier, label = { label.Show() }) }
    }

object SegmentedButtonKt {
    /**
     * Only modifier and content reach rowBody, which runs with the composer passed in so that the
     * row joins the caller's composition.
     */
    fun MultiChoiceSegmentedButtonRow_uFdPcIQ(modifier: Modifier, space: Float, content: ComposableLambda, composer: Composer, changed: Int) {
        (rowBody as ComposableLambda)(modifier, content, composer, 0)
    }

    /**
     * Only scope, onCheckedChange, shape, modifier and label go to buttonBody, with the caller's
     * composer; checked, enabled, colors, border, padding and interaction are not passed on.
     */
    fun SegmentedButton(
        scope: MultiChoiceSegmentedButtonRowScope, checked: Boolean, onCheckedChange: (Any?) -> Any?, shape: Shape,
        modifier: Modifier, enabled: Boolean, colors: Any?, border: Any?, padding: Any?, interaction: Any?,
        label: ComposableLambda, composer: Composer, changed: Int, defaults: Int,
    ) {
        (buttonBody as ComposableLambda)(scope, onCheckedChange, shape, modifier, label, composer, 0)
    }
}

/** The data screen's backup buttons: id 0 opens backup creation. */
class SettingsDataScreenLambda36(private val navigator: Navigator, private val id: Int) : (Any?) -> Any? {
    /**
     * The checked value is ignored. Each call pushes a fresh CreateBackupScreen, so its options
     * start from BackupOptions() every time.
     */
    override fun invoke(checked: Any?): Any? = navigator.push(CreateBackupScreen())
}

/** Id 4: the restore button opens the document picker for a backup file. */
class SettingsEhScreenLambda2(private val id: Int, private val context: Context, private val launcher: ManagedActivityResultLauncher<*, *>) :
    (Any?) -> Any? {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(checked: Any?): Any? = try {
        (launcher as ManagedActivityResultLauncher<Array<String>, *>).launch(arrayOf("*/*"))
    } catch (e: ActivityNotFoundException) {
        context.toast(MR.strings.file_picker_error)
    }
}

/**
 * Backup creation: what the backup holds (BackupOptions; a part whose check fails is greyed out), then the
 * file it is written to.
 */
class CreateBackupScreen : eu.kanade.presentation.util.Screen() {
    @Composable
    override fun Content() {
        val context = androidx.compose.ui.platform.LocalContext.current
        val navigator = cafe.adriel.voyager.navigator.LocalNavigator.currentOrThrow
        val scope = androidx.compose.runtime.rememberCoroutineScope()
        // Remembered so that the chosen parts survive recomposition. o is this pass's snapshot,
        // and each row's set copies it, so a toggle writes a whole new BackupOptions back into
        // options.
        val options = androidx.compose.runtime.remember { androidx.compose.runtime.mutableStateOf(BackupOptions()) }
        val o = options.value
        // The user names the output file. A cancelled dialog gives a null uri, and then nothing
        // happens.
        val chooseFile = androidx.activity.compose.rememberLauncherForActivityResult(
            androidx.activity.result.contract.ActivityResultContracts.CreateDocument("application/json"),
        ) { uri ->
            if (uri != null) {
                // Runs in the screen's remembered coroutine scope, so leaving the screen cancels a
                // backup that is still being written.
                scope.launch {
                    // Reads options.value when the file is chosen, not the o captured earlier, so
                    // the latest toggles are used.
                    BackupCreator(context).createBackup(uri, options.value)
                    // The toast and pop run on the UI context only after createBackup returns; if
                    // it throws, neither happens.
                    withUIContext {
                        context.toast(context.getString(R.string.backup_created))
                        navigator.pop()
                    }
                }
            }
        }
        SettingsScaffold(stringResource(R.string.backup_create)) {
            // The rows are rebuilt from o on every recomposition. The enabled flags for
            // categories, chapters and extension repos come from OcrManagerLambda1 checks that are
            // evaluated again against the current options on each pass.
            listOf(
                BackupOptionRow(R.string.backup_library_entries, o.libraryEntries, true) { o.copy(libraryEntries = it) },
                BackupOptionRow(R.string.categories, o.categories, OcrManagerLambda1(1)(o) as Boolean) { o.copy(categories = it) },
                BackupOptionRow(R.string.chapters, o.chapters, OcrManagerLambda1(2)(o) as Boolean) { o.copy(chapters = it) },
                BackupOptionRow(R.string.backup_app_settings, o.appSettings, true) { o.copy(appSettings = it) },
                BackupOptionRow(R.string.backup_source_settings, o.sourceSettings, true) { o.copy(sourceSettings = it) },
                BackupOptionRow(R.string.backup_extension_repos, o.extensionRepoSettings, OcrManagerLambda1(7)(o) as Boolean) {
                    o.copy(extensionRepoSettings = it)
                },
            ).forEach { row ->
                eu.kanade.presentation.more.settings.widget.TextPreferenceWidget(
                    title = stringResource(row.label),
                    widget = { androidx.compose.material3.Checkbox(row.checked, { options.value = row.set(it) }, enabled = row.enabled) },
                    onPreferenceClick = { if (row.enabled) options.value = row.set(!row.checked) },
                )
            }
            // The last row starts file creation with backup.json as the suggested name; the
            // writing itself happens in chooseFile's callback.
            eu.kanade.presentation.more.settings.widget.TextPreferenceWidget(
                title = stringResource(R.string.backup_create_action),
                onPreferenceClick = { chooseFile.launch("backup.json") },
            )
        }
    }
}

/** One part of the backup: its label, whether it is chosen, whether its check lets it be, and the options with it set. */
private class BackupOptionRow(val label: Int, val checked: Boolean, val enabled: Boolean, val set: (Boolean) -> BackupOptions)

/** The restore picker's result: reads the picked backup back into the app; a file that is not a backup is refused. */
internal fun restoreBackup(context: Context, scope: kotlinx.coroutines.CoroutineScope, uri: android.net.Uri?) {
    /**
     * A null uri means the picker closed without a choice, so no coroutine is started.
     */
    if (uri == null) return
    scope.launch {
        // Only IllegalArgumentException maps to the invalid-backup message. Any other failure from
        // restoreBackup leaves the coroutine, and no toast is shown.
        val message = try {
            BackupRestorer(context).restoreBackup(uri)
            R.string.backup_restored
        } catch (e: IllegalArgumentException) {
            // A file that is not JSON, or JSON without a backup's parts (SerializationException is one of these).
            R.string.backup_invalid
        }
        // The toast goes through the UI context because the restore runs in scope's coroutine.
        withUIContext { context.toast(context.getString(message)) }
    }
}
