/*
 * Drives the dictionary settings screen of MainActivity under Robolectric through the Compose test
 * rule, and checks that each action reaches the stored preferences, the dictionary files or the
 * rendered lookup page. Each test launches the activity through openDictionarySettings, which can
 * seed state in its before callback once the activity exists but before the screen is navigated
 * to. close then releases that scenario after the test. File pickers are answered by taking the
 * activity's next started-for-result intent from its shadow and feeding a result back. Stores are
 * reached through Injekt, so assertions read the same DictionaryPreferences, profile store and
 * caches that the screen writes.
 */
package eu.kanade.presentation.more.settings

import android.app.Activity
import android.content.ClipData
import android.content.Context
import android.content.Intent
import android.database.sqlite.SQLiteDatabase
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.performSemanticsAction
import eu.kanade.tachiyomi.ui.dictionary.ocrBoxScale
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.test.click
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTouchInput
import eu.kanade.tachiyomi.ui.dictionary.getDictionaryColorScheme
import kotlinx.serialization.json.Json
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import solvitia.audio.WordAudioSource
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.hasScrollToKeyAction
import androidx.compose.ui.test.performScrollToKey
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import eu.kanade.tachiyomi.data.ocr.OcrManager
import eu.kanade.tachiyomi.ui.dictionary.DictionaryPreferences
import eu.kanade.tachiyomi.ui.dictionary.getDictionaryPaths
import eu.kanade.tachiyomi.ui.main.MainActivity
import java.io.ByteArrayOutputStream
import java.io.File
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.json.JSONObject
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import solvitia.DictionaryRepository
import solvitia.anki.AnkiCardCreator
import solvitia.anki.AnkiDroidBridge
import solvitia.anki.AnkiProfileStore
import eu.kanade.tachiyomi.ui.dictionary.TEST_TERMS
import eu.kanade.tachiyomi.ui.dictionary.importTestDictionary
import kotlinx.coroutines.runBlocking
import solvitia.ocr.OcrChapterData
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

@RunWith(RobolectricTestRunner::class)
class DictionarySettingsTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * Application context. The cache and external-files directories used for zips, databases and
     * dictionaries are resolved from it.
     */
    private val context = ApplicationProvider.getApplicationContext<Context>()
    /**
     * Set only by openDictionarySettings, and close dereferences it with !!, so every test must
     * call openDictionarySettings, directly or through openFieldMapping.
     */
    private var scenario: ActivityScenario<MainActivity>? = null

    /**
     * Launches the activity and runs before, then opens Settings by its content description and
     * the Dictionary entry, so seeded state already exists when those screens read it.
     */
    private fun openDictionarySettings(before: () -> Unit = {}) {
        scenario = ActivityScenario.launch(MainActivity::class.java)
        before()
        compose.onNodeWithContentDescription("Settings").performClick()
        compose.onNodeWithText("Dictionary").performClick()
    }

    @After
    fun close() = scenario!!.close()

    /**
     * Builds an in-memory zip with an index.json carrying the title and a term_bank_1.json holding
     * one row for 食べ物 with gloss. It writes the zip to cacheDir/<title>.zip and returns a file Uri
     * that the picker result can carry. Distinct titles give distinct files, so importing two at
     * once keeps both.
     */
    private fun dictionaryZip(title: String, gloss: String): Uri {
        val bytes = ByteArrayOutputStream()
        ZipOutputStream(bytes).use { out ->
            out.putNextEntry(ZipEntry("index.json"))
            out.write("""{"title":"$title","format":3,"revision":"1"}""".toByteArray())
            out.putNextEntry(ZipEntry("term_bank_1.json"))
            out.write("""[["食べ物","たべもの","n","",5,["$gloss"],1,""]]""".toByteArray())
        }
        // The bytes are read after use has closed the ZipOutputStream, which finishes the archive,
        // so the written file is a complete zip.
        return Uri.fromFile(File(context.cacheDir, "$title.zip").apply { writeBytes(bytes.toByteArray()) })
    }

    /** The clickable nodes on the same line as [text], left to right. */
    private fun rowButtons(text: String): List<SemanticsNodeInteraction> {
        // A node counts as in the row when its vertical centre lies within the text's bounds and
        // it starts right of the text's left edge. For example, text spanning y 100..140 keeps a
        // button centred at y 120 and drops one at y 160.
        val row = compose.onNodeWithText(text).performScrollTo().fetchSemanticsNode().boundsInRoot
        val buttons = compose.onAllNodes(hasClickAction())
        // onAllNodes yields a collection, so its size is fetched once and each index is turned
        // back into a single node interaction that can be clicked.
        return buttons.fetchSemanticsNodes().indices.map { buttons[it] }
            .filter { it.fetchSemanticsNode().boundsInRoot.let { b -> b.center.y in row.top..row.bottom && b.left > row.left } }
            .sortedBy { it.fetchSemanticsNode().boundsInRoot.left }
    }

    /**
     * Depth-first search of the view tree that returns the first WebView found, or null when the
     * tree holds none.
     */
    private fun webView(root: View): WebView? = when (root) {
        is WebView -> root
        is ViewGroup -> (0 until root.childCount).firstNotNullOfOrNull { webView(root.getChildAt(it)) }
        else -> null
    }

    /** From the dictionary settings back to the start list, then the Dictionary tab's page for 食べ物. */
    private fun resultPage(): String {
        // Imports a dictionary so the lookup below has entries to render.
        importTestDictionary(context, "Test Dict", mapOf("term_bank_1.json" to TEST_TERMS))
        // Two back presses pop the Dictionary settings and then the Settings hub.
        repeat(2) { scenario!!.onActivity { it.onBackPressedDispatcher.onBackPressed() } }
        compose.onNodeWithText("Dictionary").performClick()
        // Types the term into the only text field on the Dictionary tab.
        compose.onNode(hasSetTextAction()).performTextInput("食べ物")
        var page = ""
        // The page is loaded asynchronously, so this polls for up to five seconds. Each poll reads
        // the data last passed to loadDataWithBaseURL through the WebView's shadow, and it is
        // empty while there is no WebView or no load yet.
        compose.waitUntil(5_000) {
            scenario!!.onActivity { activity -> page = webView(activity.window.decorView)?.let { shadowOf(it).lastLoadDataWithBaseURL?.data }.orEmpty() }
            "food" in page
        }
        return page
    }

    /**
     * Names of the dictionaries that gave results, in result order, so hidden dictionaries are
     * absent and the order follows the settings.
     */
    private fun lookedUpIn(): List<String> =
        DictionaryRepository().lookup("食べ物", getDictionaryPaths(context, null)).results.map { it.dictionary }

    @Test
    fun importedDictionariesAreListedHiddenMovedAndDeleted() {
        openDictionarySettings()
        // Several nodes read "Import dictionary", so the first one is clicked explicitly.
        compose.onAllNodesWithText("Import dictionary")[0].performClick()
        scenario!!.onActivity { activity ->
            val request = shadowOf(activity).nextStartedActivityForResult
            assertEquals(Intent.ACTION_GET_CONTENT, request.intent.action)
            val result = Intent().apply {
                // Two Uris in clipData act as a multi-select pick: Alpha is the first item and
                // Beta is added after it.
                clipData = ClipData.newRawUri(null, dictionaryZip("Alpha", "food a")).apply { addItem(ClipData.Item(dictionaryZip("Beta", "food b"))) }
            }
            shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, result)
        }
        // The import runs asynchronously, so the test waits until the second dictionary appears in
        // the list.
        compose.waitUntil(5_000) { compose.onAllNodesWithText("Beta").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("Alpha").assertExists()
        // Both dictionaries are used for lookups, in the order they were imported.
        assertEquals(listOf("Alpha", "Beta"), lookedUpIn())

        // Buttons of a row: show/hide, up, down, delete.
        rowButtons("Beta")[0].performClick()
        // Lets the toggle settle before the repository is queried directly.
        compose.waitForIdle()
        // The hidden Beta gives no results, so only Alpha is looked up.
        assertEquals(listOf("Alpha"), lookedUpIn())
        // Beta is shown again before it is moved up, so both dictionaries take part in the order
        // checked next.
        rowButtons("Beta")[0].performClick()
        rowButtons("Beta")[1].performClick()
        compose.waitForIdle()
        // Moving Beta up once puts it ahead of Alpha.
        assertEquals(listOf("Beta", "Alpha"), lookedUpIn())

        // The fourth button deletes. It opens a confirmation whose Delete button is clicked next.
        rowButtons("Alpha")[3].performClick()
        compose.onNodeWithText("Delete").performClick()
        compose.waitUntil(5_000) { compose.onAllNodesWithText("Alpha").fetchSemanticsNodes().isEmpty() }
        // Deleting removes the unpacked folder under the external files directory, not only the
        // list entry.
        assertFalse(File(context.getExternalFilesDir(null), "dictionaries/Alpha").exists())
        assertEquals(listOf("Beta"), lookedUpIn())
    }

    /** Anki export on with AnkiDroid's permission: picks deck "Default" and note type "Basic" and opens the field mapping. */
    private fun openFieldMapping(): AnkiProfileStore {
        // The permission is granted on the application's shadow so that AnkiDroidBridge can list
        // decks and note types.
        shadowOf(context as android.app.Application).grantPermissions(AnkiDroidBridge.PERMISSION)
        // Export is enabled in the before step, so the screen first composes with the Anki options
        // already present.
        openDictionarySettings {
            val store = Injekt.get<DictionaryPreferences>().profileStore
            store.updateProfile(store.getActiveProfile().copy(enabled = true))
        }
        val store = Injekt.get<DictionaryPreferences>().profileStore
        compose.onNodeWithText("Deck").performScrollTo().performClick()
        // Several nodes read Default once the deck list is open, and the last of them is clicked.
        compose.onAllNodesWithText("Default").onLast().performClick()
        compose.onNodeWithText("Note type").performScrollTo().performClick()
        compose.onNodeWithText("Basic").performClick()
        // A new note type's fields are mapped to the markers their names suggest.
        compose.waitUntil(5_000) { store.getActiveProfile().fieldMapJson != "{}" }
        compose.onNodeWithText("Field mapping").performScrollTo().performClick()
        return store
    }

    @Test
    fun fieldMappingEditedHereIsTheActiveProfiles() {
        val store = openFieldMapping()
        // Matches the text field carrying "Back" and replaces its template with {reading}.
        compose.onNode(hasSetTextAction() and hasText("Back")).performScrollTo().performTextReplacement("{reading}")
        compose.waitForIdle()
        val profile = store.getActiveProfile()
        // Front keeps the automatic {expression} marker, while the edit to Back is checked through
        // the card below.
        assertEquals("{expression}", JSONObject(profile.fieldMapJson).getString("Front"))

        // A card added with the active profile fills its fields by this mapping.
        importTestDictionary(context, "Test Dict", mapOf("term_bank_1.json" to TEST_TERMS))
        // The first result for 食べ物 from the imported dictionary is the entry the card is built
        // from.
        val result = DictionaryRepository().lookup("食べ物", getDictionaryPaths(context, null)).results[0]
        runBlocking {
            // Every value comes from the active profile, so the note is filled by exactly the
            // mapping edited above.
            AnkiCardCreator.addToAnki(
                context, result, profile.deckName, profile.modelName, profile.fieldMapJson, profile.tags, false,
                profile.duplicateScope, profile.duplicateAction, null, null, null, null, false,
            )
        }
        // The last note holds the Front and Back values in order: the expression from {expression}
        // and the reading from {reading}.
        assertEquals(listOf("食べ物", "たべもの"), AnkiDroidBridge(context).findNotes("").last().fields)
    }

    @Test
    fun ocrCacheSizeIsShownAndClearingEmptiesIt() {
        // The same cache manager the settings screen reports on and clears.
        val cache = Injekt.get<OcrManager>().ocrCacheManager
        // The entry is stored before the screen opens, so the size it shows already counts it.
        openDictionarySettings { cache.put(7L, OcrChapterData(emptyMap())) }
        // The size is computed after the put, and the screen must show that exact text;
        // performScrollTo fails when no such node exists.
        val size = cache.getReadableSize()
        compose.onNodeWithText(size).performScrollTo()
        compose.onNodeWithText("Clear OCR cache").performScrollTo().performClick()
        compose.waitForIdle()
        assertNull(cache.get(7L))
        // The clear also reports itself through a toast.
        assertEquals("Cache cleared", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun wordAudioDatabaseIsKeptOnlyWhenValidAndPopupScaleIsStored() {
        openDictionarySettings()
        val preferences = Injekt.get<DictionaryPreferences>()
        // A valid database is an SQLite file with an entries table holding expression and file
        // columns.
        val valid = File(context.cacheDir, "audio.db").also { file ->
            SQLiteDatabase.openOrCreateDatabase(file, null).use { it.execSQL("CREATE TABLE entries (expression TEXT, file TEXT)") }
        }
        // Clicks Select Database, answers the picker with file, then waits until the stored path
        // equals path.
        val pick = { file: File, path: String ->
            compose.onNodeWithText("Select Database").performScrollTo().performClick()
            scenario!!.onActivity { activity ->
                val request = shadowOf(activity).nextStartedActivityForResult
                shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
            }
            // The copy runs on the IO dispatcher: wait for the path it leaves.
            repeat(100) { if (preferences.wordAudioLocalPath().get() != path) Thread.sleep(50).also { compose.waitForIdle() } }
            assertEquals(path, preferences.wordAudioLocalPath().get())
        }
        val copied = File(context.getExternalFilesDir(null), "word_audio.db")
        // A valid database is copied to word_audio.db in the external files directory, and the
        // copy's path is stored.
        pick(valid, copied.absolutePath)
        // A plain text file is refused: the stored path is expected to be empty.
        pick(File(context.cacheDir, "not-a-db").apply { writeText("audio") }, "")
        // Refusing the second pick also removes the copy kept from the first.
        assertFalse(copied.exists())

        // The search keeps the groups whose title or subtitle holds the text.
        compose.onNode(hasSetTextAction() and hasText("Search")).performTextReplacement("box scale")
        // The database group does not match "box scale", so its button is filtered out.
        compose.onNodeWithText("Select Database").assertDoesNotExist()
        // Sets the slider to 150 through its semantics action, so no drag is needed.
        compose.onNodeWithContentDescription("OCR box scale").performScrollTo().performSemanticsAction(SemanticsActions.SetProgress) { it(150f) }
        compose.waitForIdle()
        // The slider's 150 is stored as 1.5, the slider value divided by 100.
        assertEquals(1.5f, preferences.ocrBoxScale().get())
    }

    @Test
    fun profileIsClonedSwitchedAndDeleted() {
        openDictionarySettings()
        val store = Injekt.get<DictionaryPreferences>().profileStore
        // The clone dialog's name field starts as the source profile's name, Default, and is
        // replaced with Second.
        compose.onNodeWithText("Clone profile").performScrollTo().performClick()
        compose.onNode(hasSetTextAction() and hasText("Default")).performTextReplacement("Second")
        compose.onNodeWithText("OK").performClick()
        // Clicking the new name makes Second the active profile.
        compose.onNodeWithText("Second").performClick()
        compose.waitForIdle()
        assertEquals(listOf("Default", "Second"), store.getProfiles().map { it.name })
        assertEquals("Second", store.getActiveProfile().name)
        // The second button in the active profile's row asks for confirmation by name before
        // deleting.
        rowButtons("Active profile: Second")[1].performClick()
        compose.onNodeWithText("Delete the profile Second?").assertExists()
        compose.onNodeWithText("Delete").performClick()
        compose.waitForIdle()
        // Deleting the active Second leaves only Default.
        assertEquals(listOf("Default"), store.getProfiles().map { it.name })
    }

    @Test
    fun fontIsImportedChosenAndDeletedAndPitchPartsToggle() {
        openDictionarySettings()
        // Raw preference store, read by key below.
        val store = Injekt.get<DictionaryPreferences>().preferenceStore
        compose.onNodeWithText("Import Font").performScrollTo().performClick()
        scenario!!.onActivity { activity ->
            val request = shadowOf(activity).nextStartedActivityForResult
            // The font file's name without its extension, Mincho, becomes the choice offered in
            // the font list.
            val font = File(context.cacheDir, "Mincho.ttf").apply { writeBytes(ByteArray(16)) }
            shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(font)))
        }
        // The import runs asynchronously; the test continues once the Import Font entry is
        // present.
        compose.waitUntil(5_000) { compose.onAllNodesWithText("Import Font").fetchSemanticsNodes().isNotEmpty() }
        // The font chooser shows System before any font is picked; opening it lists the imported
        // font.
        compose.onNodeWithText("System").performScrollTo().performClick()
        compose.onNodeWithText("Mincho").performClick()
        compose.waitForIdle()
        assertEquals("Mincho", store.getString("pref_dictionary_font_family", "").get())
        // The results are drawn in the picked font.
        val page = resultPage()
        // The lookup page embeds the imported font's bytes as a base64 data URL under the family
        // dictionary-font.
        assertTrue("@font-face { font-family: \"dictionary-font\"; src: url(data:font/ttf;base64,AAAAAAAAAAAAAAAAAAAAAA==); }" in page)
        assertTrue("body { font-family: \"dictionary-font\", sans-serif; }" in page)
        // Leaves the lookup page and reopens the dictionary settings to reach Delete Font.
        scenario!!.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        compose.onNodeWithContentDescription("Settings").performClick()
        compose.onNodeWithText("Dictionary").performClick()
        compose.onNodeWithText("Delete Font").performScrollTo().performClick()
        compose.waitForIdle()
        // Deleting clears the chosen family and removes the file under filesDir/fonts.
        assertEquals("", store.getString("pref_dictionary_font_family", "").get())
        assertFalse(File(context.filesDir, "fonts/Mincho.ttf").exists())

        compose.onNodeWithText("Number").performScrollTo().performClick()
        compose.waitForIdle()
        // Reading with a default of true means false can only come from the click turning the
        // pitch number off.
        assertFalse(store.getBoolean("pref_dict_show_pitch_number", true).get())
    }

    @Test
    fun markerPickerFiltersBySectionAndTextAndTogglesAMarker() {
        val store = openFieldMapping()
        // Back's value before the picker is used, so the marker is shown to be appended rather
        // than to replace it.
        val before = JSONObject(store.getActiveProfile().fieldMapJson).getString("Back")
        // The second node reading "{}" opens the marker picker for the Back field, which is
        // checked at the end.
        compose.onAllNodesWithText("{}")[1].performScrollTo().performClick()

        // The Context section lists Sentence but not Reading.
        compose.onNodeWithText("Context").performClick()
        compose.onNodeWithText("Sentence").assertExists()
        compose.onNodeWithText("Reading").assertDoesNotExist()
        // All clears the section filter. The text filter "furi" then drops Sentence.
        compose.onNodeWithText("All").performClick()
        compose.onNode(hasSetTextAction() and hasText("Filter markers")).performTextReplacement("furi")
        compose.onNodeWithText("Sentence").assertDoesNotExist()
        // The list keeps its place by key: bring the marker into view.
        compose.onAllNodes(hasScrollToKeyAction()).onLast().performScrollToKey("furigana")
        // Selecting Furigana and pressing OK saves it into the field.
        compose.onNodeWithText("Furigana").performClick()
        compose.onNodeWithText("OK").performClick()
        compose.waitForIdle()
        // The marker is added at the end of the previous Back template.
        assertEquals(before + "{furigana}", JSONObject(store.getActiveProfile().fieldMapJson).getString("Back"))
    }

    @Test
    fun colourPickedInAppearanceIsStoredAndColoursTheResults() {
        openDictionarySettings()
        compose.onNodeWithText("Custom colour").performScrollTo().performClick()
        // A tap offset from the screen centre lands inside the colour picker and picks a colour.
        compose.onRoot().performTouchInput { click(Offset(centerX - 150f, centerY - 100f)) }
        compose.onNodeWithText("Save").performClick()
        compose.waitForIdle()
        // Reading with a default of 0 means a non-zero value proves a colour was saved.
        val color = Injekt.get<DictionaryPreferences>().preferenceStore.getInt("pref_dictionary_custom_color", 0).get()
        assertNotEquals(0, color)
        // Only the RGB part is shown. For example, 0xFF3366CC masked with 0xFFFFFF gives 0x3366CC,
        // shown as #3366CC.
        compose.onNodeWithText("#%06X".format(color and 0xFFFFFF)).assertExists()

        // Builds the scheme the results should use from the same colour, taking the dark variant
        // when its luminance is below 0.5.
        val scheme = getDictionaryColorScheme(color, Color(color).luminance() < 0.5f, false)
        val page = resultPage()
        // The page's body CSS uses the scheme's onSurface as the text colour and surface as the
        // background, each as six hex digits.
        assertTrue("body { color: #%06X; background: #%06X;".format(scheme.onSurface.toArgb() and 0xFFFFFF, scheme.surface.toArgb() and 0xFFFFFF) in page)
    }

    @Test
    fun wordAudioSourcesAddedAreListedAndStoredAndABlankNameIsRefused() {
        openDictionarySettings()
        val preferences = Injekt.get<DictionaryPreferences>()
        // Fills the Name and URL fields and presses Add audio source.
        val add = { name: String, url: String ->
            compose.onNode(hasSetTextAction() and hasText("Name")).performScrollTo().performTextReplacement(name)
            compose.onNode(hasSetTextAction() and hasText("URL")).performTextReplacement(url)
            compose.onNodeWithText("Add audio source").performScrollTo().performClick()
            compose.waitForIdle()
        }
        // A name of only a space is refused. Nothing is stored, and the URL stays in its field for
        // correction.
        add(" ", "https://audio.example/{term}")
        assertEquals("[]", preferences.wordAudioSources().get())
        compose.onNode(hasSetTextAction() and hasText("https://audio.example/{term}")).assertExists()

        add("Example", "https://audio.example/{term}")
        add("Local", "http://localhost:5050/?term={term}&reading={reading}")
        listOf("Example", "https://audio.example/{term}", "Local", "http://localhost:5050/?term={term}&reading={reading}").forEach {
            compose.onNodeWithText(it).performScrollTo().assertExists()
        }
        // The stored JSON decodes to both sources, in the order they were added.
        assertEquals(
            listOf(WordAudioSource("Example", "https://audio.example/{term}"), WordAudioSource("Local", "http://localhost:5050/?term={term}&reading={reading}")),
            Json.decodeFromString<List<WordAudioSource>>(preferences.wordAudioSources().get()),
        )
    }
}
