/*
 * Drives MainActivity through Compose UI tests under Robolectric for the Browse screens. It covers
 * a folder source listed by popularity and recency, a global feed, selecting manga into the
 * library, extension repositories with trusting, installing and updating extensions, a refused
 * repository, and related manga and recommendations. Each test builds its manga folder in a
 * temporary directory, points the manga_source_folder preference at it, launches the activity and
 * clicks by visible text or content description. Results are checked on screen, through database
 * rows from query, or through the extension and source managers.
 */
package eu.kanade.tachiyomi.ui.browse

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performImeAction
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.performScrollToNode
import android.content.Intent
import android.os.Looper
import androidx.test.core.app.ActivityScenario
import eu.kanade.tachiyomi.extension.ExtensionManager
import eu.kanade.tachiyomi.source.SourceManager
import eu.kanade.tachiyomi.ui.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.extensionrepo.ExtensionRepoStub
import stubs.packageinstaller.PackageInstallerActivity
import stubs.recommendations.RecommendationApiStub
import tachiyomi.core.common.preference.PreferenceStore
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get
import java.io.File
import tachiyomi.data.queryColumn

@RunWith(RobolectricTestRunner::class)
class BrowseTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @get:Rule
    val folder = TemporaryFolder()

    /**
     * The store is looked up on each access rather than held, so it always reflects what Injekt
     * holds at that moment.
     */
    private val prefs get() = Injekt.get<PreferenceStore>()

    /** A source folder of [titles] (the last one newest), each with one chapter of one page. */
    private fun mangaFolder(vararg titles: String) {
        titles.forEachIndexed { i, t ->
            File(folder.root, "$t/Chapter 1").mkdirs()
            File(folder.root, "$t/Chapter 1/001.png").writeBytes(ByteArray(1))
            // Modification times rise with the index. For ("Botchan", "Kokoro"), Botchan gets
            // 1,000,000 ms and Kokoro 2,000,000 ms.
            File(folder.root, t).setLastModified(1_000_000L * (i + 1))
        }
        prefs.getString("manga_source_folder").set(folder.root.path)
    }

    /**
     * Each row comes back as one value, and the results are compared below against plain lists of
     * strings.
     */
    private fun query(sql: String) = queryColumn(sql)

    /**
     * Fetching the nodes never throws when the text is absent or shown more than once, unlike
     * acting on onNodeWithText.
     */
    private fun shown(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()
    /**
     * waitUntil throws if five seconds pass without the text appearing.
     */
    private fun waitFor(text: String) = compose.waitUntil(5_000) { shown(text) }
    /**
     * Gives the left edge of the i-th node with that text, in the order the tree yields them. It
     * is used to compare positions within a row.
     */
    private fun left(text: String, i: Int) = compose.onAllNodesWithText(text).fetchSemanticsNodes()[i].boundsInRoot.left

    private fun openSourceFeed() {
        compose.onNodeWithText("Browse").performClick()
        compose.onNodeWithText("Folder source").performClick()
        // Every test that calls this has Kokoro in its folder, so the title showing marks the feed
        // as loaded.
        waitFor("Kokoro")
    }

    /** The app's back action, e.g. leaving a listing. */
    private fun ActivityScenario<MainActivity>.back() = onActivity { it.onBackPressedDispatcher.onBackPressed() }

    /** The activity the app starts next, once it has started one. */
    private fun startedActivity(): Intent {
        val app = RuntimeEnvironment.getApplication()
        val end = System.currentTimeMillis() + 5_000
        // nextStartedActivity hands out each recorded start once. Polling every 20 ms while idling
        // the main looper gives background work up to five seconds to start an activity, and the
        // !! fails the test if none comes.
        var intent = shadowOf(app).nextStartedActivity
        while (intent == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
            intent = shadowOf(app).nextStartedActivity
        }
        return intent!!
    }

    /** Hands [intent] on as Android does: it starts the package installer (the stand-in) with it. */
    private fun install(intent: Intent) {
        val app = RuntimeEnvironment.getApplication()
        // The intent must resolve to the installer activity before that activity is built with it.
        assertEquals(PackageInstallerActivity::class.java.name, app.packageManager.resolveActivity(intent, 0)!!.activityInfo.name)
        // setup runs the activity through create, start and resume with this intent.
        Robolectric.buildActivity(PackageInstallerActivity::class.java, intent).setup()
    }

    @Test
    fun sourceFeedListsPopularByTitleAndLatestNewestFirst() {
        mangaFolder("Botchan", "Kokoro")
        ActivityScenario.launch(MainActivity::class.java).use {
            openSourceFeed()
            compose.onNodeWithText("Popular").assertExists()
            compose.onNodeWithText("Latest").assertExists()
            // The first match of each title lies in the Popular row, which is sorted by title, so
            // Botchan comes first. The second match lies in Latest, where Kokoro, modified last,
            // comes first.
            assert(left("Botchan", 0) < left("Kokoro", 0))
            assert(left("Kokoro", 1) < left("Botchan", 1))
        }
    }

    @Test
    fun globalFeedAddsOpensSortsAndRemovesEntries() {
        mangaFolder("Kokoro", "Botchan")
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            openSourceFeed()
            compose.onNodeWithText("Search…").performTextInput("Koko")
            compose.onNodeWithText("Koko").performImeAction()
            compose.onNodeWithContentDescription("Save search").performClick()
            compose.waitUntil(5_000) { query("SELECT name FROM saved_search") == listOf("Koko") }
            repeat(2) { scenario.back() }
            compose.onNodeWithText("Feed").performClick()
            for (option in listOf("Koko", "Latest")) {
                compose.onNodeWithContentDescription("Add to feed").performClick()
                // The source is matched inside the dialog because the text Folder source also
                // shows outside it.
                compose.onNode(hasText("Folder source") and hasAnyAncestor(isDialog())).performClick()
                compose.onNodeWithText("Add").performClick()
                compose.onNodeWithText(option).performClick()
                compose.onNodeWithText("Add").performClick()
                waitFor(option)
            }
            // Kokoro shows in both entries and Botchan only in Latest, since the "Koko" search
            // leaves Botchan out.
            compose.waitUntil(5_000) { compose.onAllNodesWithText("Kokoro").fetchSemanticsNodes().size == 2 }
            assertEquals(1, compose.onAllNodesWithText("Botchan").fetchSemanticsNodes().size)
            // The listing entry has no saved search, so the left join gives a null name, which
            // coalesce turns into 'latest'. Only global entries count, taken in feed order.
            val order = "SELECT coalesce(s.name, 'latest') FROM feed_saved_search f LEFT JOIN saved_search s ON s._id = f.saved_search WHERE f.global = 1 ORDER BY f.feed_order"
            assertEquals(listOf("Koko", "latest"), query(order))

            // A saved search's header opens its results, the listing's header the source's latest listing.
            compose.onNodeWithText("Koko").performClick()
            // The Feed label disappearing shows that the header click left the feed for a new
            // screen.
            compose.waitUntil(5_000) { !shown("Feed") && shown("Kokoro") }
            assert(!shown("Botchan"))
            scenario.back()
            compose.onNodeWithText("Latest").performClick()
            compose.waitUntil(5_000) { !shown("Feed") && shown("Latest") && shown("Botchan") && shown("Kokoro") }
            scenario.back()

            compose.onNodeWithContentDescription("Sort feed").performClick()
            compose.waitUntil(5_000) { compose.onAllNodesWithContentDescription("Move up").fetchSemanticsNodes().size == 2 }
            // Sort mode gives each of the two entries a Move up button. Index 1 is the second
            // entry, Latest, which moves above Koko.
            compose.onAllNodesWithContentDescription("Move up")[1].performClick()
            compose.waitUntil(5_000) { query(order) == listOf("latest", "Koko") }
            val top = { t: String -> compose.onNodeWithText(t).fetchSemanticsNode().boundsInRoot.top }
            compose.waitUntil(5_000) { top("Latest") < top("Koko") }
            // After the swap, the second entry is Koko. Its Delete icon is clicked first, then the
            // button labelled Delete.
            compose.onAllNodesWithContentDescription("Delete")[1].performClick()
            compose.onNodeWithText("Delete").performClick()
            compose.waitUntil(5_000) { query(order) == listOf("latest") }
        }
    }

    @Test
    fun twoSelectedMangaAreAddedToTheLibrary() {
        mangaFolder("Kokoro", "Botchan", "Sanshiro")
        ActivityScenario.launch(MainActivity::class.java).use {
            openSourceFeed()
            // A long press starts selection and a plain click adds a second title, so the count
            // reads 2 and Sanshiro stays out of the library.
            compose.onAllNodesWithText("Kokoro")[0].performTouchInput { longClick() }
            compose.onAllNodesWithText("Botchan")[0].performClick()
            compose.onNodeWithText("2").assertExists()
            compose.onNodeWithContentDescription("Add to library").performClick()
            compose.waitUntil(5_000) { query("SELECT title FROM mangas WHERE favorite = 1 ORDER BY title") == listOf("Botchan", "Kokoro") }
            compose.waitUntil(5_000) { compose.onAllNodesWithContentDescription("In library").fetchSemanticsNodes().isNotEmpty() }
        }
    }

    @Test
    fun extensionsListShowsTheRepositoryAndTrustingMovesTheUntrustedOne() {
        mangaFolder("Kokoro")
        val entry = ExtensionRepoStub.Entry("MangaShelf", "eu.kanade.tachiyomi.extension.en.shelf", "en", "1.4.2", 2, listOf("MangaShelf"))
        ExtensionRepoStub("Test repo", "f1ng3r", listOf(entry)).use { repo ->
            prefs.getStringSet("sideloaded_extensions").set(setOf("stubs.mangasource.SecondFolderSource:0ddba11"))
            Injekt.get<ExtensionManager>().loadExtensions()
            ActivityScenario.launch(MainActivity::class.java).use { scenario ->
                compose.onNodeWithText("Browse").performClick()
                compose.onNodeWithText("Extensions").performClick()
                compose.onNodeWithText("Untrusted").assertExists()
                compose.onNodeWithContentDescription("Extension repositories").performClick()
                compose.onNodeWithContentDescription("Add repo").performClick()
                compose.onNodeWithText("https://…/index.min.json").performTextInput("${repo.url}/index.min.json")
                compose.onNodeWithText("Add").performClick()
                waitFor("Test repo")
                compose.onNodeWithText("Test repo").performClick()
                compose.onNodeWithText(repo.url).assertExists()
                compose.onNodeWithContentDescription("Back").assertIsNotEnabled()
                repeat(2) { scenario.back() }
                // Waits until the repository's index reaches the manager before scrolling to the
                // entry it offers.
                compose.waitUntil(5_000) { Injekt.get<ExtensionManager>().availableExtensions.value.isNotEmpty() }
                // Each title is scrolled to in turn, which brings it into the list so it can be
                // found and clicked.
                compose.onNode(hasScrollToNodeAction()).performScrollToNode(hasText("MangaShelf"))
                compose.onNode(hasScrollToNodeAction()).performScrollToNode(hasText("Second folder source"))
                compose.onNodeWithText("Second folder source").performClick()
                compose.onNodeWithText("Trust").performClick()
                compose.waitUntil(5_000) { !shown("Untrusted") }
                // Once trusted, its source joins the bundled Folder source among the catalogue
                // sources.
                assertEquals(setOf("Folder source", "Second folder source"), Injekt.get<SourceManager>().getCatalogueSources().map { it.name }.toSet())
            }
        }
    }

    @Test
    fun anOfferedExtensionIsInstalledAndTheInstalledOneUpdatedThroughTheInstaller() {
        mangaFolder("Kokoro")
        // This entry shares the package of the bundled Folder source, which is listed as 1.4.1,
        // but carries a higher version, so it counts as an update.
        val update = ExtensionRepoStub.Entry("Folder source", "stubs.mangasource.foldersource", "en", "1.4.2", 2, listOf("Folder source"), "stubs.mangasource.FolderSource", "c0ffee")
        val offered = ExtensionRepoStub.Entry(
            "Second folder source", "stubs.mangasource.secondfoldersource", "en", "1.4.3", 3, listOf("Second folder source"), "stubs.mangasource.SecondFolderSource", "c0ffee",
        )
        ExtensionRepoStub("Test repo", "f1ng3r", listOf(update, offered)).use { repo ->
            ActivityScenario.launch(MainActivity::class.java).use { scenario ->
                compose.onNodeWithText("Browse").performClick()
                compose.onNodeWithText("Extensions").performClick()
                compose.onNodeWithContentDescription("Extension repositories").performClick()
                compose.onNodeWithContentDescription("Add repo").performClick()
                compose.onNodeWithText("https://…/index.min.json").performTextInput("${repo.url}/index.min.json")
                compose.onNodeWithText("Add").performClick()
                waitFor("Test repo")
                scenario.back()
                waitFor("Updates pending")
                compose.onNodeWithText("1.4.1 · en").assertExists()

                // The offered extension downloads and goes to the installer; once installed it is listed untrusted until trusted.
                compose.onNode(hasScrollToNodeAction()).performScrollToNode(hasText("Second folder source"))
                compose.onNodeWithText("Second folder source").performClick()
                // The installer start is captured as soon as the download triggers it. While the
                // list shows Installing, the captured intent is handed on by install.
                val intent = startedActivity()
                waitFor("Installing")
                install(intent)
                waitFor("Untrusted")
                compose.onNodeWithText("Second folder source").performClick()
                compose.onNodeWithText("Trust").performClick()
                compose.waitUntil(5_000) { !shown("Untrusted") && !shown("Installing") && shown("1.4.3 · en") }

                // The update's package takes the place of the Folder source shipped with the app.
                compose.onNodeWithText("Update").performClick()
                install(startedActivity())
                // The updated package loads untrusted, like the newly installed one, and must be
                // trusted again.
                waitFor("Untrusted")
                compose.onNodeWithText("Folder source").performClick()
                compose.onNodeWithText("Trust").performClick()
                compose.waitUntil(5_000) { !shown("Untrusted") && !shown("Updates pending") && shown("1.4.2 · en") }
                // Only version 1.4.2 remains listed, and no update is pending.
                assert(!shown("1.4.1 · en"))

                compose.onNodeWithText("Sources").performClick()
                compose.onNodeWithText("Second folder source").performClick()
                // The installed source serves the same folder, so its feed shows Kokoro.
                waitFor("Kokoro")
            }
        }
    }

    @Test
    fun unreadableRepositoryIsRefusedWithItsError() {
        ActivityScenario.launch(MainActivity::class.java).use {
            compose.onNodeWithText("Browse").performClick()
            compose.onNodeWithText("Extensions").performClick()
            compose.onNodeWithContentDescription("Extension repositories").performClick()
            compose.onNodeWithContentDescription("Add repo").performClick()
            // The address names port 1 on this machine. The test expects an error quoting the
            // address and no stored repository.
            compose.onNodeWithText("https://…/index.min.json").performTextInput("http://127.0.0.1:1")
            compose.onNodeWithText("Add").performClick()
            compose.waitUntil(5_000) { compose.onAllNodesWithText("127.0.0.1", substring = true).fetchSemanticsNodes().isNotEmpty() }
            assertEquals(emptyList<String>(), query("SELECT base_url FROM extension_repos"))
        }
    }

    @Test
    fun aMangasRelatedMangaFoundByItsGenresShowOnItsScreenAndInTheirGridAndOpen() {
        mangaFolder("Kokoro", "Botchan", "Sanshiro")
        // Kokoro shares drama with Botchan, and Botchan shares school with Sanshiro, but Kokoro
        // and Sanshiro share no genre.
        mapOf("Kokoro" to "\"drama\"", "Botchan" to "\"drama\", \"school\"", "Sanshiro" to "\"school\"").forEach { (title, genres) ->
            File(folder.root, "$title/info.json").writeText("""{"genre": [$genres]}""")
        }
        ActivityScenario.launch(MainActivity::class.java).use {
            openSourceFeed()
            compose.onAllNodesWithText("Kokoro")[0].performClick()
            waitFor("Related manga")
            waitFor("Botchan")
            assert(!shown("Sanshiro"))
            compose.onNodeWithText("Related manga").performClick()
            // The related grid shows the shared genre, drama.
            waitFor("drama")
            compose.onNodeWithText("Botchan").performClick()
            // Botchan's own screen: Sanshiro shares its other genre.
            waitFor("Sanshiro")
        }
    }

    @Test
    fun recommendationsListTheServiceResultsForTheManga() {
        mangaFolder("Kokoro", "Botchan")
        // Sanshiro appears only in the service's catalogue. Kokoro shares a genre only with
        // Botchan, the one result expected on Kokoro's screen.
        val catalogue = mapOf("Kokoro" to setOf("drama"), "Botchan" to setOf("drama", "school"), "Sanshiro" to setOf("school"))
        RecommendationApiStub(catalogue).use { api ->
            prefs.getString("recommendation_api_url").set(api.url)
            ActivityScenario.launch(MainActivity::class.java).use {
                openSourceFeed()
                compose.onAllNodesWithText("Kokoro")[0].performClick()
                compose.waitUntil(5_000) { compose.onAllNodesWithContentDescription("Recommendations").fetchSemanticsNodes().isNotEmpty() }
                compose.onNodeWithContentDescription("Recommendations").performClick()
                waitFor("Botchan")
                assert(!shown("Sanshiro"))
                // The service's title opens its full listing, titled by the service instead of the manga.
                compose.onNodeWithText("Recommendations (community)").performClick()
                compose.waitUntil(5_000) { !shown("Kokoro") && shown("Recommendations (community)") && shown("Botchan") }
            }
        }
    }
}
