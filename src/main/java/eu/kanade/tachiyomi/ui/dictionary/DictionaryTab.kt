/*
 * Works out which imported dictionary folders a look-up searches and in what order, and draws the
 * dictionary screen that runs those look-ups. getDictionaryPaths lists the folders under the app's
 * external "dictionaries" directory and orders and filters them by an Anki profile. It keeps the
 * result in file-level cache fields until the profile or the folder's modification time changes.
 * DictionarySessionManager moves repository calls onto the IO dispatcher. Content keeps the query,
 * a stack of look-up frames with an active index, loading and error state, and one retained
 * WebView, passes these same state holders to effects, submit actions and the page bridge's
 * callbacks, and renders the active frame as HTML in the WebView.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package eu.kanade.tachiyomi.ui.dictionary

import android.content.Context
import android.webkit.JavascriptInterface
import solvitia.anki.AnkiProfile
import solvitia.anki.AnkiProfileStore
import java.io.File
import tachiyomi.core.common.preference.PreferenceStore
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get
import android.view.ViewGroup
import android.webkit.WebView
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import eu.kanade.presentation.more.settings.screen.ShowLowered
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.ScrollableTabRow
import androidx.compose.material3.Tab
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.getValue
import tachiyomi.presentation.core.util.collectAsState
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.focus.FocusOwner
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import eu.kanade.presentation.components.AppBar
import eu.kanade.presentation.util.Screen
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext
import solvitia.DictionaryRepository
import solvitia.LookupResult
import solvitia.display.DictionaryStyle
import tachiyomi.i18n.MR
import tachiyomi.presentation.core.components.material.Scaffold
import tachiyomi.presentation.core.i18n.stringResource

/**
 * Cache shared by every call in the process: the last result, plus the folder time and profile
 * hash it was built from. A list is stored only when the function runs through to its end; the
 * early returns store nothing.
 */
private var cachedDictionaryPaths: ArrayList<String>? = null
private var lastDictDirModified: Long = 0L
private var lastProfileHash: Int? = null

/**
 * activeProfileOverride, when given, replaces the stored active profile both for ordering and for
 * the cache key, and skips the legacy migration.
 */
fun getDictionaryPaths(context: Context, activeProfileOverride: AnkiProfile?): List<String> {
    val dictRoot = File(context.getExternalFilesDir(null), "dictionaries")
    if (!dictRoot.exists()) return emptyList()
    
    val currentModified = dictRoot.lastModified()
    // The hash comes from the override or the active profile. It is 0 when neither is available,
    // including when the preference lookup throws.
    val profileHash = (activeProfileOverride ?: runCatching { Injekt.get<DictionaryPreferences>().profileStore.getActiveProfile() }.getOrNull())?.hashCode() ?: 0
    
    // The last list is reused while the profile hash and the root folder's modification time are
    // unchanged. With no override the active profile is hashed.
    if (cachedDictionaryPaths != null && lastProfileHash == profileHash && lastDictDirModified == currentModified) return cachedDictionaryPaths!!
    
    // Only subfolder names count; a null listing is treated as no dictionaries.
    val allDicts = dictRoot.listFiles()?.filter { it.isDirectory }?.mapNotNull { it.name } ?: emptyList()
    if (allDicts.isEmpty()) return emptyList()

    // If the preference store cannot be obtained, every folder is returned in listing order, with
    // no profile ordering or filtering and no caching.
    val (prefs, preferences) = try {
        val store = Injekt.get<PreferenceStore>()
        val p = DictionaryPreferences(store)
        store to p
    } catch (e: Exception) {
        return allDicts.map { File(dictRoot, it).absolutePath }
    }

    // Only migrate legacy settings when no override is provided
    val profile = if (activeProfileOverride == null) {
        // Before the active profile is read, migrateIfEmpty is given the legacy single-profile
        // Anki keys with their defaults and the folder names found.
        preferences.profileStore.migrateIfEmpty(
            "Default",
            AnkiProfileStore.LegacyAnkiValues(
                prefs.getString("pref_anki_deck", "").get(),
                prefs.getString("pref_anki_model", "").get(),
                prefs.getString("pref_anki_field_map", "{}").get(),
                prefs.getString("pref_anki_default_tags", "solvitia").get(),
                prefs.getBoolean("pref_anki_duplicate_check", true).get(),
                prefs.getString("pref_anki_duplicate_scope", "deck").get(),
                prefs.getString("pref_anki_duplicate_action", "prevent").get(),
                prefs.getString("pref_dict_anki_crop_mode", "full").get()
            ),
            allDicts
        )
        preferences.profileStore.getActiveProfile()
    } else {
        activeProfileOverride
    }

    // 1. Get order from profile
    val order = profile.dictionaryOrder
    
    // 2. Split allDicts into "known" (in order) and "new" (not in order)
    val knownInOrder = order.filter { it in allDicts }
    // Example: order [B, X, A] with folders [A, B, C] gives known [B, A] (X has no folder and is
    // dropped) and new [C], so the names become [B, A, C].
    val newDicts = allDicts.filter { it !in profile.dictionaryOrder }
    
    // 3. Combine: knownInOrder + newDicts
    var sortedNames = knownInOrder + newDicts
    
    // 4. Respect enabled/disabled state (filter out disabled ones)
    val enabled = profile.enabledDictionaries
    // An empty enabled set means no filtering, so every folder stays. Continuing the example,
    // enabled {A, C} leaves [A, C], while enabled {} leaves [B, A, C].
    if (enabled.isNotEmpty()) {
        sortedNames = sortedNames.filter { it in enabled }
    }

    // The same ArrayList instance is cached and returned, so later cache hits hand out this
    // object.
    val finalPaths = ArrayList(sortedNames.map { File(dictRoot, it).absolutePath })
    cachedDictionaryPaths = finalPaths
    lastProfileHash = profileHash
    lastDictDirModified = currentModified
    return finalPaths
}

/**
 * JavaScriptInterface that serves the payload JSON to the web view.
 */
private class PayloadBridge {
    @Volatile var _json: String = ""

    @JavascriptInterface
    fun getJson(): String = _json
}

/**
 * The Dictionary tab: a search field, the stack of look-ups as tabs, and the active one's entries
 * in a WebView that is kept for the tab's lifetime. Typing looks the word up; a word tapped in the
 * entries is looked up on top of the stack.
 */
object DictionaryTab : Screen() {

    /**
     * Returns the singleton on Java deserialization, so a restored screen is this object and not a
     * second instance.
     */
    private fun readResolve(): Any = DictionaryTab

    /** A look-up's entries, the styles and images they use, and what went wrong, if anything. */
    data class LookupUiResult(
        val results: List<LookupResult>,
        val styles: List<DictionaryStyle>,
        val mediaDataUris: Map<String, String>,
        val error: String?,
        val elapsedMs: Long?,
    )

    /** The tab's look-ups off the main thread, through the reader's [DictionaryRepository] and its look-up object. */
    class DictionarySessionManager {
        /**
         * Each manager owns its own repository, and session reads and writes go straight through
         * to it.
         */
        private val repository = DictionaryRepository()

        var session: Long?
            get() = repository.session
            set(value) {
                repository.session = value
            }

        /**
         * Runs the repository's warm-up on the IO dispatcher, suspending the caller until it
         * finishes.
         */
        suspend fun warmUp(paths: List<String>) {
            withContext(Dispatchers.IO) { repository.warmUp(paths) }
        }

        /**
         * Runs the repository look-up on the IO dispatcher and copies its results, styles, media
         * data URIs and error into a LookupUiResult. elapsedMs is always null here.
         */
        suspend fun lookup(query: String, paths: List<String>): LookupUiResult = withContext(Dispatchers.IO) {
            val result = repository.lookup(query, paths)
            LookupUiResult(result.results, result.styles, result.mediaDataUris, result.error, null)
        }
    }

    /**
     * Covers the casts below, which re-type the stack and state holders as Any?-valued containers
     * for the callbacks and effects. They are the same objects, so writes through either view are
     * seen by both.
     */
    @Suppress("UNCHECKED_CAST")
    @Composable
    override fun Content() {
        val context = LocalContext.current
        val scope = rememberCoroutineScope()
        // The focus manager that a composition provides is its owner's FocusOwner, which the submit actions take.
        val focusManager = LocalFocusManager.current as FocusOwner
        val preferences = remember { Injekt.get<DictionaryPreferences>() }
        val profilesJson by preferences.rawProfiles().collectAsState()
        val activeProfileId by preferences.rawActiveProfileId().collectAsState()
        // The profile is re-read whenever the raw profiles JSON or the active profile id emitted
        // by the preferences changes, so later callbacks see the new deck, model and enabled flag.
        val profile = remember(profilesJson, activeProfileId) { preferences.profileStore.getActiveProfile() }
        val sessionManager = remember { DictionarySessionManager() }
        val query = remember { mutableStateOf("") }
        // Look-ups in tab order. activeTabIndex points into this list, and pushing a new look-up
        // drops any frames after the active one.
        val lookupStack = remember { mutableStateListOf<TabLookupFrame>() }
        val activeTabIndex = remember { mutableIntStateOf(0) }
        val isLoading = remember { mutableStateOf(false) }
        val errorMessage = remember { mutableStateOf<String?>(null) }
        val hasSearched = remember { mutableStateOf(false) }
        // The running search coroutine, passed on to the submit actions, the query effect and
        // disposal.
        val searchJob = remember { mutableStateOf<Job?>(null) }
        // shouldMountWebView must become true only once retainedWebView holds a view, because the
        // AndroidView factory dereferences it with !!.
        val retainedWebView = remember { mutableStateOf<WebView?>(null) }
        val shouldMountWebView = remember { mutableStateOf(false) }
        val focusRequester = remember { FocusRequester() }
        val bridge = remember { DictionaryPageBridge() }
        val stack = lookupStack as SnapshotStateList<Any?>
        val job = searchJob.let { it as MutableState<Any?> }
        val loading = isLoading.let { it as MutableState<Any?> }
        val error = errorMessage.let { it as MutableState<Any?> }
        // Null while the stack is empty or the index is out of range, in which case the page falls
        // back to the bootstrap HTML.
        val currentFrame = lookupStack.getOrNull(activeTabIndex.intValue)
        val appearance = collectResultAppearance()

        // Both callbacks are rebuilt on every recomposition, so the page bridge always works with
        // the current profile values and the active frame's results and styles.
        bridge.onLookup = WordLookupCallback(
            scope, job, context, profile, sessionManager, stack, profile.enabled,
            loading, error, activeTabIndex, hasSearched, profile.deckName, profile.duplicateScope,
        )
        bridge.onAnki = AnkiLookupCallback(
            currentFrame?.results.orEmpty(), scope, activeTabIndex, context, profile.deckName, profile.modelName, profile.fieldMapJson,
            profile.tags, profile.duplicateCheck, profile.duplicateScope, profile.duplicateAction, currentFrame?.styles.orEmpty(), stack,
        )
        // Runs once each time the screen enters composition: it prepares the retained WebView and
        // its mount flag, then requests focus for the search field.
        LaunchedEffect(Unit) {
            loadRetainedWebView(this, context, profile, sessionManager, retainedWebView, shouldMountWebView)
            FocusRequestEffect(focusRequester).execute()
        }
        // Keyed on the query text, so each edit cancels the previous run and starts a new one with
        // the values of that recomposition.
        LaunchedEffect(query.value) {
            QueryChangeEffect(
                stack, currentFrame, query, hasSearched, activeTabIndex, scope, job, context, profile, sessionManager,
                profile.enabled, loading, error, profile.deckName, profile.duplicateScope,
            ).execute()
        }
        // The returned object's disposal runs when the screen leaves composition and receives the
        // session manager, search job and WebView holder.
        DisposableEffect(Unit) { DictionarySessionDisposable(sessionManager, searchJob, retainedWebView) }

        // Two submit paths share the same state: onSearch serves the trailing button, and
        // onKeyboardSearch serves the keyboard's Search key and receives the KeyboardActionScope.
        val onSearch = SearchSubmitAction(
            context, activeTabIndex, query, error, hasSearched, job, loading,
            stack, focusManager, profile, sessionManager, profile.deckName, profile.duplicateScope, scope, profile.enabled,
        )
        val onKeyboardSearch = KeyboardSubmitAction(
            context, activeTabIndex, query, job, loading, error, hasSearched,
            stack, focusManager, profile, sessionManager, profile.deckName, profile.duplicateScope, scope, profile.enabled,
        )
        Scaffold(topBar = { AppBar(title = stringResource(MR.strings.label_dictionary), scrollBehavior = it) }) { padding ->
            Column(Modifier.padding(padding).fillMaxSize()) {
                OutlinedTextField(
                    value = query.value,
                    onValueChange = { query.value = it },
                    modifier = Modifier.fillMaxWidth().padding(8.dp).focusRequester(focusRequester),
                    placeholder = ActionSearchHint,
                    leadingIcon = SearchIcon,
                    trailingIcon = {
                        Row {
                            ShowLowered(SearchIconContent(query))
                            IconButton(onClick = { onSearch() }) { SearchIconTinted() }
                        }
                    },
                    singleLine = true,
                    keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
                    keyboardActions = KeyboardActions(onSearch = { onKeyboardSearch(this) }),
                )
                // The tab row appears only once a second look-up has been stacked; with one frame
                // there is nothing to switch to.
                if (lookupStack.size > 1) {
                    val selectTab = DictionaryTabIndexCallback(stack, activeTabIndex, 0)
                    // Labels keep the first 16 characters of each query, so a 20-character query
                    // shows only its first 16.
                    val tabs = lookupStack.mapIndexed { index, frame -> TabInfo(frame.query.take(16), index == activeTabIndex.intValue) }
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        // The back button is disabled on the first tab, since index 0 has no
                        // earlier frame.
                        IconButton(onClick = { DictionaryTabAction(activeTabIndex, 0)() }, enabled = activeTabIndex.intValue > 0) {
                            Icon(Icons.AutoMirrored.Outlined.ArrowBack, contentDescription = stringResource(MR.strings.action_webview_back))
                        }
                        // coerceIn keeps the selected index within the tabs. The range is valid
                        // because this branch always has at least two tabs.
                        ScrollableTabRow(selectedTabIndex = activeTabIndex.intValue.coerceIn(0, tabs.lastIndex), edgePadding = 0.dp) {
                            tabs.forEachIndexed { index, tab ->
                                Tab(selected = tab.active, onClick = { selectTab(index) }, text = { Text(tab.label) })
                            }
                        }
                    }
                }
                if (isLoading.value) LinearProgressIndicator(Modifier.fillMaxWidth())
                errorMessage.value?.let { Text(it, Modifier.padding(8.dp), color = MaterialTheme.colorScheme.error) }
                if (shouldMountWebView.value) {
                    // The page is built from the active frame with the profile's enabled flag and
                    // the collected appearance. With no frame, the bootstrap page is shown.
                    val html = currentFrame?.let { renderLookupHtml(context, it, profile.enabled, appearance) } ?: getDictionaryBootstrapHtml(context)
                    // factory detaches the retained WebView from any previous parent, since an
                    // Android View can have only one parent, then registers the bridge. update
                    // reloads the current html under DICTIONARY_BASE_URL each time Compose runs
                    // it.
                    AndroidView(
                        factory = { (retainedWebView.value!!).also { (it.parent as? ViewGroup)?.removeView(it); it.addJavascriptInterface(bridge, DICTIONARY_BRIDGE) } },
                        update = { it.loadDataWithBaseURL(DICTIONARY_BASE_URL, html, "text/html", "utf-8", null) },
                        modifier = Modifier.fillMaxSize(),
                    )
                }
            }
        }
    }
}
