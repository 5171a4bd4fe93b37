/*
 * Starts the app: installs the splash screen, holds back drawing until ready is true, and composes
 * a navigator rooted at NavigationScreen. Once the navigator exists, a launched effect opens any
 * widget manga from the launch intent, calls markMainActivityReady, and runs the app and extension
 * update checks. A second effect collects new intents, stores each one as the activity's intent
 * and opens its manga the same way. NavigationScreen lists the enabled tabs from the stored
 * layout, grouped by section in the enum's declaration order, and maps tab keys to the actions
 * that open them.
 */
package eu.kanade.tachiyomi.ui.main

import exh.recs.BrowseRecommendsScreenLambda4
import androidx.compose.runtime.currentComposer
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.LocalContext
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import app.solvitia.R
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Settings
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.currentOrThrow
import cafe.adriel.voyager.navigator.Navigator
import eu.kanade.domain.ui.UiPreferences
import eu.kanade.domain.ui.model.NavSection
import eu.kanade.domain.ui.model.NavTabLayout
import eu.kanade.presentation.components.AppBar
import eu.kanade.presentation.components.AppBarActions
import eu.kanade.presentation.components.AppBarLambda11
import eu.kanade.presentation.components.Body
import eu.kanade.presentation.more.settings.screen.SettingsMainScreen
import eu.kanade.presentation.more.settings.screen.appearance.SectionHeader
import eu.kanade.presentation.theme.TachiyomiTheme
import eu.kanade.presentation.util.Screen
import eu.kanade.tachiyomi.ui.dictionary.markMainActivityReady
import eu.kanade.tachiyomi.ui.dictionary.DictionaryTab
import eu.kanade.tachiyomi.ui.history.HistoryTab
import eu.kanade.tachiyomi.ui.library.openManga
import kotlinx.collections.immutable.persistentListOf
import kotlinx.coroutines.flow.callbackFlow
import tachiyomi.i18n.MR
import tachiyomi.i18n.sy.SYMR
import tachiyomi.presentation.core.components.ScrollbarLazyColumn
import tachiyomi.presentation.core.components.material.Scaffold
import tachiyomi.presentation.core.i18n.stringResource
import tachiyomi.presentation.core.util.collectAsState
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

/**
 * The manga reader's start: the navigation list, behind the splash until [ready] is set; then it
 * checks for a new version of the app.
 */
class MainActivity : ComponentActivity() {

    /**
     * Read by the pre-draw listener set up in onCreate; while it is false every frame is refused,
     * so the splash stays up.
     */
    var ready = false

    companion object {
        /** The action of the widget's intent that opens the manga of its "manga" extra. */
        const val SHOW_MANGA = "eu.kanade.tachiyomi.SHOW_MANGA"
    }

    /** The widget's [SHOW_MANGA] intent opens its manga's screen. */
    private fun openShownManga(intent: Intent, navigator: Navigator) {
        // Any other action, including a normal launch, leaves the navigator alone.
        if (intent.action != SHOW_MANGA) return
        // -1 is the default for a missing extra, so an intent without a manga id opens nothing.
        intent.getLongExtra("manga", -1).takeIf { it != -1L }?.let(navigator::openManga)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // installSplashScreen runs before super.onCreate so the splash theme is replaced before
        // the activity sets up its window.
        val splashScreen = installSplashScreen()
        super.onCreate(savedInstanceState)
        splashScreen.setOnExitAnimationListener {
            MainActivityExternalSyntheticLambda5(findViewById<View>(android.R.id.content)!!, 0).onSplashScreenExit(it)
        }
        val content: View = window.decorView
        // Returning false from onPreDraw cancels that frame. The listener removes itself on the
        // first frame after ready turns true, so later frames skip the check.
        content.viewTreeObserver.addOnPreDrawListener(
            object : ViewTreeObserver.OnPreDrawListener {
                override fun onPreDraw(): Boolean {
                    if (!ready) return false
                    content.viewTreeObserver.removeOnPreDrawListener(this)
                    return true
                }
            },
        )
        setContent {
            TachiyomiTheme {
                // NavigationScreen is the root, and every screen the list opens is pushed over it.
                Navigator(NavigationScreen) { navigator ->
                    AppBarLambda11(navigator, 1).Body()
                    // Keyed on the navigator, so these calls run once per navigator in this order:
                    // the widget intent is handled before the update checks, which are also given
                    // the navigator.
                    LaunchedEffect(navigator) {
                        openShownManga(intent, navigator)
                        markMainActivityReady(this@MainActivity)
                        checkForUpdatesAndNavigate(this@MainActivity, navigator)
                        checkForExtensionUpdates(this@MainActivity)
                    }
                    LaunchedEffect(Unit) {
                        // Keyed on Unit, so collection starts once for this composition; each
                        // Intent the flow emits becomes the activity's intent and is checked for
                        // SHOW_MANGA.
                        callbackFlow<Intent> { handleNewIntentUpdates(this@MainActivity) }.collect {
                            setIntent(it)
                            openShownManga(it, navigator)
                        }
                    }
                }
            }
        }
    }
}

/** The tabs of the navigation bar and the More list, in the stored order; the settings action opens the settings hub. */
private object NavigationScreen : Screen() {

    /**
     * Returns the single instance, so deserializing this screen does not create a second
     * NavigationScreen.
     */
    private fun readResolve(): Any = NavigationScreen

    @Composable
    override fun Content() {
        val context = LocalContext.current
        // Collecting the layout preference recomposes the list when tabs are reordered or moved
        // between sections.
        val layout by Injekt.get<UiPreferences>().navTabLayout().collectAsState()
        // The screens that the entries open; an entry without one is shown but opens nothing.
        val navigator = LocalNavigator.currentOrThrow
        // Novels starts another activity, while the other entries push a screen onto this
        // navigator; DictionaryTab is an object, so the same instance is pushed each time.
        val screens = mapOf<String, () -> Unit>(
            "Novels" to { context.startActivity(Intent(context, com.dorrotix.chimareader.MainActivity::class.java)) },
            "History" to { navigator.push(HistoryTab()) },
            "Browse" to { navigator.push(eu.kanade.tachiyomi.ui.browse.BrowseTab()) },
            "Library" to { navigator.push(eu.kanade.tachiyomi.ui.library.LibraryTab()) },
            "Updates" to { navigator.push(eu.kanade.tachiyomi.ui.updates.UpdatesTab()) },
            "Dictionary" to { navigator.push(DictionaryTab) },
        )
        // Disabled tabs are dropped here, so they are neither shown nor counted in any section.
        val tabs = NavTabLayout.parse(layout).entries.filter { it.section != NavSection.DISABLED }
        val settings = AppBar.Action(
            title = stringResource(MR.strings.label_settings),
            icon = Icons.Outlined.Settings,
            onClick = { navigator.push(SettingsMainScreen) },
        )
        Scaffold(
            topBar = {
                AppBar(
                    title = context.getString(R.string.app_name),
                    actions = { AppBarActions(persistentListOf(settings)) },
                    scrollBehavior = it,
                )
            },
        ) { padding ->
            ScrollbarLazyColumn(contentPadding = padding) {
                // The More tabs follow the navigation bar's under their own header.
                tabs.groupBy { it.section }.toSortedMap().forEach { (section, sectionTabs) ->
                    if (section == NavSection.MORE) item(key = "header_more") { SectionHeader(stringResource(SYMR.strings.pref_nav_section_more)) }
                    // Each row passes its tab key and the open actions, looked up by key from
                    // screens, to BrowseRecommendsScreenLambda4, then invokes the result with this
                    // item scope, the current composer and a changed mask of 0.
                    items(sectionTabs, key = { it.key }) { tab ->
                        BrowseRecommendsScreenLambda4(
                            tab.key, screens["Library"], screens["Updates"], screens["History"], screens["Browse"],
                            screens["Dictionary"], screens["Novels"], 4,
                        )(this, currentComposer, 0)
                    }
                }
            }
        }
    }
}
