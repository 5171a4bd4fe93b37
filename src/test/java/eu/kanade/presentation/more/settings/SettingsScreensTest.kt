/*
 * Walks MainActivity's Settings hub under Robolectric, opening entries by title and checking that
 * each screen shows its content and that its actions reach the injected preferences, caches,
 * database and account stores. openHub launches the activity and opens Settings before every test,
 * and close ends the scenario after it, so each test starts on the hub. open scrolls to a title
 * before clicking, while tap clicks without scrolling and is used for dialog buttons. back presses
 * back and waits for idle. Pickers and browser launches are checked through the activity shadow's
 * next started intent.
 */
package eu.kanade.presentation.more.settings

import android.webkit.CookieManager
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.click
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.isToggleable
import androidx.test.core.app.ActivityScenario
import eu.kanade.domain.ui.UiPreferences
import eu.kanade.domain.ui.model.AppTheme
import eu.kanade.tachiyomi.data.cache.ChapterCache
import eu.kanade.tachiyomi.data.cache.PagePreviewCache
import eu.kanade.tachiyomi.ui.main.MainActivity
import eu.kanade.tachiyomi.data.connections.ConnectionsManager
import eu.kanade.tachiyomi.data.connections.discord.DiscordAccount
import exh.source.ExhPreferences
import org.json.JSONObject
import stubs.discord.DiscordApiStub
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import org.robolectric.Shadows.shadowOf
import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.onAllNodesWithText
import androidx.test.core.app.ApplicationProvider
import tachiyomi.data.queryColumn
import app.cash.sqldelight.db.SqlDriver
import eu.kanade.tachiyomi.ui.reader.setting.ReaderPreferences
import tachiyomi.core.common.preference.PreferenceStore
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

@RunWith(RobolectricTestRunner::class)
class SettingsScreensTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private lateinit var scenario: ActivityScenario<MainActivity>

    @Before
    fun openHub() {
        scenario = ActivityScenario.launch(MainActivity::class.java)
        compose.onNodeWithContentDescription("Settings").performClick()
    }

    @After
    fun close() = scenario.close()

    private fun open(title: String) = compose.onNodeWithText(title).performScrollTo().performClick()

    private fun tap(title: String) = compose.onNodeWithText(title).performClick()

    private fun back() {
        scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        // Waiting lets the previous screen recompose before the next node is looked up.
        compose.waitForIdle()
    }

    @Test
    fun eachHubEntryOpensItsScreen() {
        // The key is set before the loop so the Debug screen has this text to show.
        Injekt.get<PreferenceStore>().getString("debug_marker").set("x")
        // Each pair is a hub entry and a text its screen must show. The entry title doubles as the
        // assertion message, and back returns to the hub before the next entry.
        listOf(
            "Navigation" to "Navigation bar", "App language" to "System default", "Categories" to "Add",
            "Source categories" to "Add", "Tag sorting" to "Add", "Extension repositories" to "Extension repositories",
            "Data and sync" to "Sync triggers", "Tracking" to "AniList", "Security and privacy" to "Archive password",
            "Biometric lock times" to "Add", "E-Hentai" to "Enable ExHentai", "Discord" to "Log in to Discord",
            "Advanced" to "Clear chapter cache", "Welcome" to "Get started", "Debug" to "debug_marker",
        ).forEach { (entry, shown) ->
            open(entry)
            compose.onNodeWithText(shown).assertExists(entry)
            back()
        }
        // Searching "advan" lists the Advanced screen, and opening it from the results shows its
        // page preview cache entry.
        open("Search")
        compose.onNode(hasSetTextAction()).performTextInput("advan")
        open("Advanced")
        compose.onNodeWithText("Clear page preview cache").assertExists()
    }

    @Test
    fun aPickedThemeColourIsStoredAndTheThemeUsesIt() {
        val ui = Injekt.get<UiPreferences>()
        open("Theme colour")
        // A tap offset from the centre lands inside the colour picker. Save then switches the
        // theme to CUSTOM with the picked colour.
        compose.onRoot().performTouchInput { click(Offset(centerX - 150f, centerY - 100f)) }
        tap("Save")
        assertEquals(AppTheme.CUSTOM, ui.appTheme().get())
        assertNotEquals(-2162544, ui.colorTheme().get())
    }

    @Test
    fun eHentaiWarningCancelAndLanguagesAndCategoriesAreStored() {
        val prefs = Injekt.get<ExhPreferences>()
        open("E-Hentai")
        open("Enable ExHentai")
        // Enabling stores true at once and shows a warning; Cancel turns it back off.
        assertEquals(true, prefs.enableExhentai().get())
        tap("Cancel")
        assertEquals(false, prefs.enableExhentai().get())
        open("Language filtering")
        // The fourth toggle is clicked. In the stored value each line holds three '*'-joined
        // flags, so that toggle is the first flag of the second line. The value has 17 lines in
        // total.
        compose.onAllNodes(isToggleable())[3].performClick()
        tap("OK")
        assertEquals("false*false*false\ntrue*false*false", prefs.exhSettingsLanguages().get().lines().take(2).joinToString("\n"))
        assertEquals(17, prefs.exhSettingsLanguages().get().lines().size)
        open("Front page categories")
        open("Manga")
        open("Cosplay")
        tap("OK")
        // Ten comma-separated flags, in which Manga and Cosplay set positions 1 and 7, counting
        // from 0.
        assertEquals("false,true,false,false,false,false,false,true,false,false", prefs.exhEnabledCategories().get())
    }

    @Test
    fun advancedClearsTheCookiesAndTheCaches() {
        CookieManager.getInstance().setCookie("https://example.org", "a=1")
        val caches = listOf(Injekt.get<ChapterCache>().cacheDir, Injekt.get<PagePreviewCache>().cacheDir)
        // One file is placed in each cache directory, with the directory created first, so
        // clearing can be observed.
        caches.forEach { File(it.apply { mkdirs() }, "page.jpg").writeText("x") }
        open("Advanced")
        open("Clear cookies")
        open("Clear chapter cache")
        open("Clear page preview cache")
        // Clearing runs asynchronously, so the test waits until both files are gone.
        compose.waitUntil(5000) { caches.none { File(it, "page.jpg").exists() } }
        assertNull(CookieManager.getInstance().getCookie("https://example.org"))
    }

    @Test
    fun movingATabToMoreChangesTheMainNavigation() {
        // Entries are comma-separated PLACE:Tab pairs, and Novels starts in the navigation bar.
        Injekt.get<UiPreferences>().navTabLayout().set("NAVBAR:Library,NAVBAR:Novels")
        open("Navigation")
        val novels = compose.onNodeWithText("Novels").fetchSemanticsNode().boundsInRoot
        val more = compose.onNodeWithText("More").fetchSemanticsNode().boundsInRoot
        // Drags Novels' row 60 px from the right edge down to 20 px below More, in ten steps. For
        // example, with the Novels centre at y 200 and More's bottom at y 400, each step moves
        // (400 + 20 - 200) / 10 = 22 px.
        compose.onRoot().performTouchInput {
            val x = width - 60f
            down(Offset(x, novels.center.y))
            repeat(10) { moveTo(Offset(x, novels.center.y + (more.bottom + 20f - novels.center.y) * (it + 1) / 10)) }
            up()
        }
        compose.waitForIdle()
        assertEquals("NAVBAR:Library,MORE:Novels", Injekt.get<UiPreferences>().navTabLayout().get())
        // Two back presses leave the navigation settings and the hub, and the main screen then
        // shows a More tab.
        back()
        back()
        compose.onNodeWithText("More").assertExists()
    }

    @Test
    fun discordLogInAddsTheAccountWhichTheAccountsScreenListsAndRemoves() {
        val discord = Injekt.get<ConnectionsManager>().discord
        // The stub answers only the token "good", with the user reader; use closes it when the
        // block ends.
        DiscordApiStub(mapOf("good" to JSONObject("""{"id": "42", "username": "reader", "avatar": null}"""))).use { api ->
            Injekt.get<PreferenceStore>().getString("discord_api_url").set(api.url)
            open("Discord")
            open("Log in to Discord")
            // The bad token goes first, and its failed login must not add an account. For bad the
            // wait ends at once; for good it lasts until the account is stored.
            for (token in listOf("bad", "good")) {
                compose.onNode(hasSetTextAction()).performTextClearance()
                compose.onNode(hasSetTextAction()).performTextInput(token)
                compose.onNode(hasText("Log in to Discord") and hasClickAction()).performClick()
                // Each poll runs the tasks posted to the main looper, so the login's result gets
                // delivered.
                compose.waitUntil(5000) { ShadowLooper.idleMainLooper(); token == "bad" || discord.getAccounts().isNotEmpty() }
                Thread.sleep(300)
                compose.waitForIdle()
            }
        }
        // Only the good token's account is stored, built from the stub's user.
        assertEquals(listOf(DiscordAccount("42", null, "reader", true)), discord.getAccounts())
        open("Discord accounts")
        compose.onNodeWithText("reader").assertExists()
        compose.onNodeWithText("Active").assertExists()
        // Removing the account updates both the list and the store.
        compose.onNodeWithContentDescription("Remove account").performClick()
        compose.onNodeWithText("reader").assertDoesNotExist()
        assertEquals(emptyList<DiscordAccount>(), discord.getAccounts())
    }

    @Test
    fun advancedOpensShizukusDownloadPageAndResetsTheReaderSettings() {
        val reader = Injekt.get<ReaderPreferences>()
        // All four flags are set so that the reset can be observed.
        val flags = listOf(reader.dualPageSplitPaged(), reader.dualPageRotateToFit(), reader.dualPageSplitWebtoon(), reader.dualPageRotateToFitWebtoon())
        flags.forEach { it.set(true) }
        open("Advanced")
        open("Shizuku")
        // OK in the entry's dialog starts an activity whose data is the download page.
        tap("OK")
        scenario.onActivity { assertEquals("https://shizuku.rikka.app/download", shadowOf(it).nextStartedActivity.dataString) }
        open("Reset dual-page split and rotate-to-fit settings")
        // The reset runs asynchronously, so the test waits until every flag reads false.
        compose.waitUntil(5000) { flags.none { it.get() } }
    }

    @Test
    fun googleDriveSignInOpensGooglesAuthorizationPageInTheBrowser() {
        open("Data and sync")
        // The Drive sign-in entry is hidden until Google Drive is chosen as the sync service.
        compose.onNodeWithText("Sign in to Google Drive").assertDoesNotExist()
        open("Sync service")
        tap("Google Drive")
        back()
        open("Sign in to Google Drive")
        scenario.onActivity {
            // Sign-in opens the authorization URL in another activity; its host and its client_id
            // and redirect_uri parameters are checked.
            val page = shadowOf(it).nextStartedActivity.data!!
            assertEquals("accounts.google.com", page.host)
            assertEquals("placeholder-client-id.apps.googleusercontent.com", page.getQueryParameter("client_id"))
            assertEquals("app.solvitia.google.oauth:/oauth2redirect", page.getQueryParameter("redirect_uri"))
        }
    }

    @Test
    fun aBackupOfTheLibraryComesBackAfterClearingTheDatabaseAndATextFileIsRefused() {
        val driver = Injekt.get<SqlDriver>()
        // Binds each argument by position: strings with bindString, every other value as a Long.
        fun exec(sql: String, vararg args: Any) = driver.execute(null, sql, args.size) {
            args.forEachIndexed { i, a -> if (a is String) bindString(i, a) else bindLong(i, (a as Number).toLong()) }
        }
        fun titles() = queryColumn("SELECT title FROM mangas WHERE favorite = 1 ORDER BY title")
        fun chapters() = queryColumn("SELECT count(*) FROM chapters").single()!!.toLong()
        for ((id, title) in listOf(1 to "Kokoro", 2 to "Botchan")) {
            // Two favourite titles, each with one read chapter.
            exec("INSERT INTO mangas(_id, source, url, title, favorite) VALUES (?, 1, ?, ?, 1)", id, "/m$id", title)
            exec(
                "INSERT INTO chapters(manga_id, url, name, read, bookmark, last_page_read, chapter_number, source_order, date_fetch, date_upload) VALUES (?, ?, ?, 1, 0, 0, 1, 0, 0, 0)",
                id, "/c$id", "$title 1",
            )
        }
        // A preference is set before the backup and deleted before the restore, so "kept"
        // afterwards shows that preferences are restored too.
        val marker = Injekt.get<PreferenceStore>().getString("backup_marker")
        marker.set("kept")
        val dir = ApplicationProvider.getApplicationContext<android.content.Context>().cacheDir
        val backup = File(dir, "backup.json")
        val text = File(dir, "notes.txt").apply { writeText("not a backup") }
        // Asserts which picker action was started, either create or open document, and answers it
        // with the file's Uri.
        fun pick(file: File, action: String) = scenario.onActivity {
            val request = shadowOf(it).nextStartedActivityForResult
            assertEquals(action, request.intent.action)
            shadowOf(it).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        }

        open("Data and sync")
        tap("Create backup")
        open("Save the backup to a file")
        pick(backup, Intent.ACTION_CREATE_DOCUMENT)
        // The test waits until the Data and sync screen, which lists Sync triggers, is shown again
        // after saving.
        compose.waitUntil(5000) { compose.onAllNodesWithText("Sync triggers").fetchSemanticsNodes().isNotEmpty() }
        // The main looper is idled on each poll so that the toast is posted.
        compose.waitUntil(5000) { ShadowLooper.idleMainLooper(); ShadowToast.getTextOfLatestToast() == "Backup created" }

        // Empties both tables, so the titles and chapters found afterwards can only come from the
        // backup.
        listOf("chapters", "mangas").forEach { exec("DELETE FROM $it") }
        marker.delete()
        tap("Restore backup")
        pick(backup, Intent.ACTION_OPEN_DOCUMENT)
        compose.waitUntil(5000) { ShadowLooper.idleMainLooper(); ShadowToast.getTextOfLatestToast() == "Backup restored" }
        // Both favourites return, sorted by title.
        assertEquals(listOf("Botchan", "Kokoro"), titles())
        assertEquals(2L, chapters())
        assertEquals("kept", marker.get())

        tap("Restore backup")
        pick(text, Intent.ACTION_OPEN_DOCUMENT)
        // A text file is refused with a toast, and nothing is restored from it.
        compose.waitUntil(5000) { ShadowLooper.idleMainLooper(); ShadowToast.getTextOfLatestToast() == "This file is not a backup" }
    }
}
