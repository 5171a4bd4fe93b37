/*
 * Defines the settings screens reached from the hub (maintenance, data and sync, tracking, search)
 * and settingsEntries, the title-to-opener list that both the hub and the search screen read. Each
 * screen wraps its rows in SettingsScaffold and fetches its services from Injekt during
 * composition. A click either sets remembered state that shows an AlertDialog, or builds a small
 * function object with the needed services and runs it at once. Compose cannot observe plain
 * values such as cache sizes or login status, so they are refreshed by bumping a remembered
 * counter that the content reads.
 */
package eu.kanade.presentation.more.settings.screen

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.input.rememberTextFieldState
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.solvitia.R
import cafe.adriel.voyager.navigator.Navigator
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.currentOrThrow
import com.journeyapps.barcodescanner.ScanContract
import com.journeyapps.barcodescanner.ScanOptions
import eu.kanade.domain.extension.interactor.TrustExtension
import eu.kanade.domain.sync.SyncPreferences
import eu.kanade.presentation.more.settings.widget.TextPreferenceWidget
import eu.kanade.presentation.util.Screen
import eu.kanade.tachiyomi.core.security.SecurityPreferences
import eu.kanade.tachiyomi.data.cache.ChapterCache
import eu.kanade.tachiyomi.data.cache.PagePreviewCache
import eu.kanade.tachiyomi.data.sync.service.GoogleDriveService
import eu.kanade.tachiyomi.data.sync.service.GoogleDriveSyncService
import eu.kanade.tachiyomi.data.track.Tracker
import eu.kanade.tachiyomi.data.track.TrackerManager
import eu.kanade.tachiyomi.network.NetworkHelper
import eu.kanade.tachiyomi.ui.reader.setting.ReaderPreferences
import eu.kanade.tachiyomi.util.system.toast
import kotlinx.coroutines.launch
import tachiyomi.i18n.MR
import tachiyomi.i18n.sy.SYMR
import tachiyomi.presentation.core.util.collectAsState
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get
import tachiyomi.presentation.core.i18n.stringResource as mrString

/**
 * Maintenance: the chapter and page-preview caches, the cookies, the trusted extensions, database encryption (asked
 * before it is turned on; it applies from the next start), Shizuku's download page, resetting the dual-page split and
 * rotate-to-fit settings.
 */
object SettingsAdvancedScreen : Screen() {

    /**
     * Makes deserialization return this object instead of a second instance.
     */
    private fun readResolve(): Any = SettingsAdvancedScreen

    @Composable
    override fun Content() {
        val context = LocalContext.current
        val scope = rememberCoroutineScope()
        val navigator = LocalNavigator.currentOrThrow
        // Refresh counter for the cache-size subtitles. It lasts across recompositions, but not
        // past leaving the screen.
        val counter = remember { mutableIntStateOf(0) }
        // Looked up on every composition; each cache reports its size as text through
        // readableSize.
        val chapterCache = Injekt.get<ChapterCache>()
        val previewCache = Injekt.get<PagePreviewCache>()
        val shizukuDialog = remember { mutableStateOf(false) }
        val security = Injekt.get<SecurityPreferences>()
        // Observes the encryption preference, so the subtitle and the click rule follow its stored
        // value.
        val encrypted = security.encryptDatabase().collectAsState()
        val encryptDialog = remember { mutableStateOf(false) }
        val uriHandler = LocalUriHandler.current
        SettingsScaffold(stringResource(R.string.pref_category_advanced)) {
            // This read alone subscribes the content to the counter: when a clearing action
            // changes it, the block runs again and readableSize is fetched anew.
            counter.intValue
            // SettingsEhScreenLambda5 gets the scope, the cache, the context and the counter, so a
            // change it makes to the counter refreshes this subtitle. The preview row uses the
            // same class with its own last argument.
            TextPreferenceWidget(
                title = stringResource(R.string.pref_clear_chapter_cache),
                subtitle = chapterCache.readableSize,
                onPreferenceClick = { SettingsEhScreenLambda5(scope, chapterCache, context, counter, 2)() },
            )
            TextPreferenceWidget(
                title = stringResource(R.string.pref_clear_page_preview_cache),
                subtitle = previewCache.readableSize,
                onPreferenceClick = { SettingsEhScreenLambda5(scope, previewCache, context, counter, 3)() },
            )
            // Cookie clearing and the trusted-extension reset both use SettingsEhScreenLambda47,
            // each with its own first argument, its injected service and the context, built and
            // run on each tap.
            TextPreferenceWidget(
                title = mrString(MR.strings.pref_clear_cookies),
                onPreferenceClick = { SettingsEhScreenLambda47(5, Injekt.get<NetworkHelper>(), context)() },
            )
            TextPreferenceWidget(
                title = stringResource(R.string.pref_reset_trusted_extensions),
                onPreferenceClick = { SettingsEhScreenLambda47(2, Injekt.get<TrustExtension>(), context)() },
            )
            // While the preference is true a tap does nothing, so encryption can only be switched
            // on here, and only after confirming in the dialog.
            TextPreferenceWidget(
                title = stringResource(R.string.pref_encrypt_database),
                subtitle = if (encrypted.value) stringResource(R.string.pref_encrypt_database_on) else null,
                onPreferenceClick = { if (!encrypted.value) encryptDialog.value = true },
            )
            // Only opens the explanation dialog; the page itself is reached from that dialog's
            // confirm button.
            TextPreferenceWidget(title = stringResource(R.string.pref_shizuku), onPreferenceClick = { shizukuDialog.value = true })
            TextPreferenceWidget(
                title = stringResource(R.string.pref_reset_viewer_flags),
                onPreferenceClick = {
                    scope.launch {
                        // Runs inside the coroutine, so the reset helpers may suspend. Each helper
                        // gets one reader preference, paged before webtoon.
                        val reader = Injekt.get<ReaderPreferences>()
                        resetPagedDualPageSplit(reader.dualPageSplitPaged())
                        resetPagedRotateToFit(reader.dualPageRotateToFit())
                        resetWebtoonDualPageSplit(reader.dualPageSplitWebtoon())
                        resetWebtoonRotateToFit(reader.dualPageRotateToFitWebtoon())
                        // Reached only after all four resets return; if one throws, the later
                        // resets and the toast are skipped.
                        context.toast(context.getString(R.string.pref_reset_viewer_flags_success))
                    }
                },
            )
            // Here SettingsDataScreenLambda0 is itself the click handler, built on each
            // composition with the navigator.
            TextPreferenceWidget(title = stringResource(R.string.pref_clear_database), onPreferenceClick = SettingsDataScreenLambda0(navigator, 2))
            TextPreferenceWidget(title = stringResource(R.string.pref_debug_info), onPreferenceClick = SettingsDataScreenLambda0(navigator, 3))
        }
        // The dialog exists only while the flag is true. Dismissing sets it back to false, and the
        // confirm action is given a closure that does the same.
        if (shizukuDialog.value) {
            AlertDialog(
                onDismissRequest = { shizukuDialog.value = false },
                text = { Text(stringResource(R.string.pref_shizuku_summary)) },
                confirmButton = {
                    val open = SettingsEhScreenLambda47(3, { shizukuDialog.value = false }, uriHandler)
                    SettingsEhScreenExternalSyntheticLambda27({ open() }, 1)(currentComposer, 0)
                },
                dismissButton = { SettingsEhScreenExternalSyntheticLambda27({ shizukuDialog.value = false }, 2)(currentComposer, 0) },
            )
        }
        // Same pattern as the Shizuku dialog: SettingsEhScreenLambda47 receives the security
        // preferences and a closure that hides the dialog, and
        // SettingsEhScreenExternalSyntheticLambda27 turns the prepared action into the button.
        if (encryptDialog.value) {
            AlertDialog(
                onDismissRequest = { encryptDialog.value = false },
                title = { Text(stringResource(R.string.pref_encrypt_database)) },
                text = { Text(stringResource(R.string.pref_encrypt_database_confirm)) },
                confirmButton = {
                    val encrypt = SettingsEhScreenLambda47(4, { encryptDialog.value = false }, security)
                    SettingsEhScreenExternalSyntheticLambda27({ encrypt() }, 1)(currentComposer, 0)
                },
                dismissButton = { SettingsEhScreenExternalSyntheticLambda27({ encryptDialog.value = false }, 2)(currentComposer, 0) },
            )
        }
    }
}

/** Data and sync: the sync service, its triggers, the sync server's key (typed or scanned) and the Drive data. */
object SettingsDataScreen : Screen() {

    /**
     * Keeps one instance across deserialization.
     */
    private fun readResolve(): Any = SettingsDataScreen

    @Composable
    override fun Content() {
        val context = LocalContext.current
        val scope = rememberCoroutineScope()
        val navigator = LocalNavigator.currentOrThrow
        // Holds all the sync settings, including the raw key store that the scanner writes to.
        val preferences = Injekt.get<SyncPreferences>()
        val purgeDialog = remember { mutableStateOf(false) }
        // ScanContract gives null contents when the scan is cancelled. Only decoded QR text
        // replaces the key stored in the sync_client_api_key string preference.
        val scanner = rememberLauncherForActivityResult(ScanContract()) { result ->
            result.contents?.let { preferences.preferenceStore.getString("sync_client_api_key", "").set(it) }
        }
        // OpenDocument gives a nullable Uri, and restoreBackup receives it as is, together with
        // the composition's scope and context.
        val restore = rememberLauncherForActivityResult(androidx.activity.result.contract.ActivityResultContracts.OpenDocument()) {
            restoreBackup(context, scope, it)
        }
        // Observed so the Drive row appears or disappears as soon as the chosen service changes.
        val service = preferences.syncService().collectAsState()
        SettingsScaffold(stringResource(R.string.pref_category_data)) {
            // SettingsDataScreenLambda14 draws the leading rows. It receives the navigator, the
            // context and the restore launcher, and is invoked in place with the current composer.
            ComposableLambdaImpl(SettingsDataScreenLambda14(navigator, context, restore, 0), true, 911295542)(null, currentComposer, 0)
            `ComposableSingletons$ConfigureExhDialogKt$$ExternalSyntheticLambda0`(10)()
            TextPreferenceWidget(title = stringResource(R.string.pref_sync_service), onPreferenceClick = SettingsDataScreenLambda0(navigator, 0))
            TextPreferenceWidget(title = stringResource(R.string.pref_sync_triggers), onPreferenceClick = SettingsDataScreenLambda0(navigator, 12))
            // The Drive sign-in row shows only when the sync service value is exactly 2. Each tap
            // builds a new GoogleDriveService for this context.
            if (service.value == 2) {
                TextPreferenceWidget(
                    title = stringResource(R.string.pref_google_drive_sign_in),
                    onPreferenceClick = { SettingsEhScreenLambda47(7, GoogleDriveService(context), context)() },
                )
            }
            // The key row gets the scanner with its options limited to QR codes, so other barcode
            // formats are not decoded.
            SettingsComposableLambda(preferences, scanner, ScanOptions().setDesiredBarcodeFormats(ScanOptions.QR_CODE), 1)()
            TextPreferenceWidget(title = stringResource(R.string.pref_purge_drive_sync), onPreferenceClick = { purgeDialog.value = true })
        }
        // The purge action receives the dialog state itself, plus the scope and the Drive sync
        // service, and is wrapped into the confirm button.
        if (purgeDialog.value) {
            AlertDialog(
                onDismissRequest = { purgeDialog.value = false },
                title = { Text(stringResource(R.string.pref_purge_drive_sync)) },
                confirmButton = {
                    val purge = SettingsEhScreenLambda5(1, purgeDialog, scope, Injekt.get<GoogleDriveSyncService>(), context)
                    SettingsEhScreenExternalSyntheticLambda27({ purge() }, 4)(currentComposer, 0)
                },
                dismissButton = { SettingsEhScreenExternalSyntheticLambda27({ purgeDialog.value = false }, 5)(currentComposer, 0) },
            )
        }
    }
}

/** The tracking services: a tap signs in to a logged-out one; a logged-in one can be logged out. */
object SettingsTrackingScreen : Screen() {

    private fun readResolve(): Any = SettingsTrackingScreen

    @Composable
    override fun Content() {
        // The list's order is the row order; the list is fetched again on every composition.
        val trackers = Injekt.get<TrackerManager>().trackers
        val dialog = remember { mutableStateOf<Tracker?>(null) }
        // isLoggedIn is a plain call that Compose cannot watch, so this counter is bumped after a
        // login or a dialog closes to make the rows read it again.
        val version = remember { mutableIntStateOf(0) }
        SettingsScaffold(stringResource(R.string.pref_category_tracking)) {
            // This read is what ties the rows to the counter.
            version.intValue
            trackers.forEach { tracker ->
                TextPreferenceWidget(
                    title = tracker.name,
                    subtitle = stringResource(if (tracker.isLoggedIn()) R.string.logged_in else R.string.not_logged_in),
                    onPreferenceClick = {
                        if (tracker.isLoggedIn()) {
                            // A logged-in tracker opens the logout dialog instead of logging in
                            // again.
                            dialog.value = tracker
                        } else {
                            tracker.login()
                            // Bumped as soon as login returns, so the subtitle checks isLoggedIn
                            // again. If login changes its state later, the subtitle only updates
                            // on a later recomposition.
                            version.intValue++
                        }
                    },
                )
            }
        }
        // At most one dialog shows: the one for the selected tracker. Its dismiss clears the
        // selection and bumps the counter, so every status row is read again once it closes.
        dialog.value?.let { SettingsComposableLambda(this, it, { dialog.value = null; version.intValue++ }, 14)() }
    }

    @Composable
    fun TrackingLogoutDialog(tracker: Tracker, onDismissRequest: () -> Unit) {
        // There is no dismiss button, so tapping outside calls onDismissRequest.
        // SettingsComposableLambda builds the confirm button from that same callback and the
        // tracker.
        AlertDialog(
            onDismissRequest = onDismissRequest,
            title = { Text(stringResource(R.string.logout_title, tracker.name)) },
            confirmButton = { SettingsComposableLambda(onDismissRequest, tracker, null, 13)() },
        )
    }
}

/** Finds a settings screen by its title. */
class SettingsSearchScreen(@Suppress("UNUSED_PARAMETER") classId: Int = 0) : Screen() {
    @Composable
    override fun Content() {
        val navigator = LocalNavigator.currentOrThrow
        // The query survives recomposition, and the list below reads its text on every pass.
        val query = rememberTextFieldState()
        val focus = remember { FocusRequester() }
        // The same list the hub shows, so every hub title can be searched.
        val entries = settingsEntries()
        SettingsScaffold(mrString(MR.strings.action_search)) {
            // SettingsComposableLambda builds the search field from the focus requester, the focus
            // manager and the query state.
            Column(Modifier.padding(16.dp)) { SettingsComposableLambda(focus, LocalFocusManager.current, query, 2)() }
            // A blank query shows no rows. Otherwise a title matches when it contains the text in
            // any case, e.g. "dex" finds "MangaDex" and "CORD" finds "Discord".
            entries.filter { query.text.isNotBlank() && it.first.contains(query.text, ignoreCase = true) }.forEach { (title, open) ->
                TextPreferenceWidget(title = title, onPreferenceClick = { open(navigator) })
            }
        }
    }
}

/** The hub's entries: each title with what opening it does. */
@Composable
internal fun settingsEntries(): List<Pair<String, (Navigator) -> Unit>> = listOf(
    mrString(MR.strings.label_dictionary) to { it.push(SettingsDictionaryScreen) },
    stringResource(R.string.pref_category_appearance) to { SettingsDataScreenLambda0(it, 5)() },
    mrString(SYMR.strings.pref_section_navigation_settings) to { SettingsDataScreenLambda0(it, 7)() },
    stringResource(R.string.pref_app_language) to { SettingsDataScreenLambda0(it, 6)() },
    stringResource(R.string.categories) to { SettingsDataScreenLambda0(it, 17)() },
    stringResource(R.string.source_categories) to { SettingsDataScreenLambda0(it, 8)() },
    stringResource(R.string.pref_tag_sorting) to { SettingsDataScreenLambda0(it, 16)() },
    stringResource(R.string.label_extension_repos) to { SettingsDataScreenLambda0(it, 9)() },
    stringResource(R.string.pref_category_data) to { it.push(SettingsDataScreen) },
    stringResource(R.string.pref_category_tracking) to { it.push(SettingsTrackingScreen) },
    "MangaDex" to { it.push(SettingsMangadexScreen) },
    stringResource(R.string.pref_category_security) to { it.push(SettingsSecurityScreen) },
    stringResource(R.string.biometric_lock_times) to { SettingsDataScreenLambda0(it, 18)() },
    stringResource(R.string.pref_category_eh) to { it.push(SettingsEhScreen) },
    "Discord" to { SettingsDataScreenLambda0(it, 11)() },
    stringResource(R.string.pref_category_advanced) to { it.push(SettingsAdvancedScreen) },
    stringResource(R.string.onboarding_title) to { SettingsDataScreenLambda0(it, 4)() },
    stringResource(R.string.pref_category_debug) to { SettingsDataScreenLambda0(it, 1)() },
)
