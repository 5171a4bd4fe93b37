/*
 * Tests adding dictionary look-ups to Anki through AnkiDroidBridge, using a content provider. The
 * first test goes through the Dictionary tab: it sets up a profile field map, reads the page the
 * WebView was loaded with, and calls the page's JavaScript interface directly to add a card and
 * later open it. The second test calls AnkiCardCreator.addToAnki directly. It covers the prevent,
 * overwrite and add actions, the deck and all scopes, the open flag, and the results for a missing
 * deck, an unknown deck and a denied permission. Notes are read back through bridge.findNotes.
 */
package eu.kanade.tachiyomi.ui.dictionary

import android.app.Application
import android.content.ContentValues
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ApplicationProvider
import eu.kanade.tachiyomi.ui.main.MainActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import solvitia.LookupResult
import solvitia.anki.AnkiCardCreator
import solvitia.anki.AnkiDroidBridge
import solvitia.anki.AnkiResult
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

@RunWith(RobolectricTestRunner::class)
class DictionaryAnkiTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private val context = ApplicationProvider.getApplicationContext<Application>()
    /**
     * Used only to read notes back for the asserts, separately from the code under test.
     */
    private val bridge = AnkiDroidBridge(context)

    /**
     * Searches the view tree depth first and returns the first WebView, or null when there is
     * none.
     */
    private fun webView(root: View): WebView? = when (root) {
        is WebView -> root
        is ViewGroup -> (0 until root.childCount).firstNotNullOfOrNull { webView(root.getChildAt(it)) }
        else -> null
    }

    /**
     * Each poll first runs the main-looper tasks queued so far, so work posted by the app can
     * finish while waiting.
     */
    private fun until(condition: () -> Boolean) = compose.waitUntil(5_000) { ShadowLooper.idleMainLooper(); condition() }

    /**
     * Lists the field values of every note found by the deck query, one list per note.
     */
    private fun notesIn(deck: String) = bridge.findNotes("deck:\"$deck\"").map { it.fields }

    @Test
    fun lookedUpTermIsAddedWithTheMappedFieldsThenMarkedAndItsNoteOpened() {
        importTestDictionary(context, "Test Dict", mapOf("term_bank_1.json" to TEST_TERMS))
        // The permission is granted before any Anki call, because the second test shows that calls
        // without it report PermissionDenied.
        shadowOf(context).grantPermissions(AnkiDroidBridge.PERMISSION)
        val store = Injekt.get<DictionaryPreferences>().profileStore
        // Maps Front to the expression and Back to the plain furigana followed by the glossary.
        // For 食べ物 this gives "食べ物[たべもの] <ol><li>food</li></ol>", as checked below.
        store.updateProfile(
            store.getActiveProfile().copy(
                enabled = true, deckName = "Default", modelName = "Basic",
                fieldMapJson = """{"Front":"{expression}","Back":"{furigana-plain} {glossary}"}""",
            ),
        )
        // setup takes the activity through create, start and resume, so the UI is ready for the
        // Compose rule.
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        compose.onNodeWithText("Dictionary").performClick()
        // Reads the HTML last passed to loadDataWithBaseURL, or an empty string when no WebView or
        // page exists yet.
        val page = { webView(activity.window.decorView)?.let { shadowOf(it).lastLoadDataWithBaseURL?.data }.orEmpty() }
        // The interface is read back from the shadow WebView; the cast fails if the page
        // registered something other than DictionaryPageBridge.
        val pageBridge = { shadowOf(webView(activity.window.decorView)).getJavascriptInterface(DICTIONARY_BRIDGE) as DictionaryPageBridge }

        // 食べ物を starts with 食べ物, so that entry is result 0 on the page.
        compose.onNode(hasSetTextAction()).performTextInput("食べ物を")
        until { "+ Anki" in page() }
        // Called with false, the first entry is added as a new card.
        pageBridge().addToAnki(0, "Test Dict", "", false)
        until { ShadowToast.getTextOfLatestToast() == "Card added to Anki" }
        assertEquals(listOf(listOf("食べ物", "食べ物[たべもの] <ol><li>food</li></ol>")), notesIn("Default"))
        // Once added, the rendered entry offers to open the note instead of adding it.
        until { "Open in Anki" in page() }

        // Looked up again, the term is marked as in Anki; its button opens the note.
        compose.onNode(hasSetTextAction()).performTextReplacement("水")
        // Switching to a term with no results and then back forces a fresh look-up, which must
        // find the existing note again.
        until { "No results" in page() }
        compose.onNode(hasSetTextAction()).performTextReplacement("食べ物")
        until { "Open in Anki" in page() }
        // Called with true, it opens the existing note, which shows up as an activity start on the
        // application.
        pageBridge().addToAnki(0, "Test Dict", "", true)
        until { shadowOf(context).peekNextStartedActivity() != null }
        val open = shadowOf(context).nextStartedActivity
        // The intent carries the id of the only note in Anki.
        assertEquals(bridge.findNotes("").single().id, open.getLongExtra(AnkiDroidBridge.EXTRA_NOTE_ID, -1))
        assertEquals("stubs.ankidroid.NoteEditorActivity", context.packageManager.resolveActivity(open, 0)!!.activityInfo.name)
    }

    @Test
    fun duplicatesFollowTheActionAndScopeAndFailuresAreReported() = runBlocking {
        shadowOf(context).grantPermissions(AnkiDroidBridge.PERMISSION)
        // Creates a second deck, Mining, so that the scopes have two decks to tell apart.
        context.contentResolver.insert(AnkiDroidBridge.DECKS_URI, ContentValues().apply { put(AnkiDroidBridge.DECK_NAME, "Mining") })
        // A term 物 with the reading もの and the glossaries thing and object.
        val term = LookupResult(LookupResult.Term("物", "もの", emptyList(), emptyList(), 1, listOf("thing", "object"), 3), "物", "D")
        val add = { deck: String, map: String, action: String, scope: String, open: Boolean ->
            runBlocking { AnkiCardCreator.addToAnki(context, term, deck, "Basic", map, "solvitia", true, scope, action, 1, null, null, null, open) }
        }
        val map = """{"Front":"{expression}","Back":"{single-glossary}"}"""
        assertTrue(add("Default", map, "prevent", "deck", false) is AnkiResult.Success)
        // Adding the same expression to the same deck again is refused under prevent.
        assertEquals(AnkiResult.CardExists, add("Default", map, "prevent", "deck", false))
        // Only the deck is searched with the "deck" scope, every deck with "all".
        assertTrue(add("Mining", map, "prevent", "deck", false) is AnkiResult.Success)
        assertEquals(AnkiResult.CardExists, add("Mining", map, "prevent", "all", false))
        // Overwrite replaces the existing Mining note instead of adding one, so Mining still holds
        // a single note, whose Back is now "thing".
        assertTrue(add("Mining", """{"Front":"{expression}","Back":"{glossary-first}"}""", "overwrite", "deck", false) is AnkiResult.Success)
        // The Default note keeps "object" from the first add, because prevent and open never
        // changed it.
        assertEquals(listOf(listOf("物", "object")), notesIn("Default"))
        assertEquals(listOf(listOf("物", "thing")), notesIn("Mining"))
        // The add action creates a second note despite the duplicate.
        assertTrue(add("Mining", map, "add", "deck", false) is AnkiResult.Success)
        assertEquals(2, notesIn("Mining").size)
        // Under prevent with open set, a duplicate returns OpenCard with the id of the existing
        // note instead of CardExists.
        assertEquals(AnkiResult.OpenCard(bridge.findNotes("deck:\"Default\"").single().id), add("Default", map, "prevent", "deck", true))
        // Returns the subset of the given expressions that already have a note in the deck: 物 has
        // one and 犬 does not.
        assertEquals(setOf("物"), AnkiCardCreator.checkExistingCards(context, listOf("物", "犬"), "Default", "deck"))

        // Without a deck name, nothing is sent to Anki and NotConfigured is returned.
        assertEquals(AnkiResult.NotConfigured, add("", map, "prevent", "deck", false))
        // An unknown deck gives an Error naming the deck, not a new deck.
        assertEquals(AnkiResult.Error("No deck \"Nope\""), add("Nope", map, "prevent", "deck", false))
        // With the permission taken away, adding reports PermissionDenied and the check returns an
        // empty set instead of failing.
        shadowOf(context).denyPermissions(AnkiDroidBridge.PERMISSION)
        assertEquals(AnkiResult.PermissionDenied, add("Default", map, "add", "deck", false))
        assertEquals(emptySet<String>(), AnkiCardCreator.checkExistingCards(context, listOf("物"), "Default", "deck"))
    }
}
