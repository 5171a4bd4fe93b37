/*
 * Tests DictionarySessionManager.lookup against dictionaries imported for the test. The dictionary
 * list comes from getDictionaryPaths, built from an AnkiProfile. One test checks that the
 * profile's order and its enabled list decide which dictionaries answer and in what order. The
 * other covers longest-prefix matching by expression or reading, version 1 glossary rows, an empty
 * result and an image glossary served as a data URI.
 */
package eu.kanade.tachiyomi.ui.dictionary

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import solvitia.anki.AnkiProfile

@RunWith(RobolectricTestRunner::class)
class DictionaryEngineTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()

    /**
     * A new session manager is made for each call, so no look-up state carries over between calls.
     */
    private fun lookup(query: String, profile: AnkiProfile) = runBlocking {
        DictionaryTab.DictionarySessionManager().lookup(query, getDictionaryPaths(context, profile))
    }

    @Test
    fun profileOrdersAndFiltersTheDictionaries() {
        // importTestDictionary returns the dictionary's folder name; the profile lists use these
        // names.
        val a = importTestDictionary(context, "Alpha", mapOf("term_bank_1.json" to """[["物","もの","","",1,["alpha thing"],1,""]]"""))
        val b = importTestDictionary(context, "Beta", mapOf("term_bank_1.json" to """[["物","ぶつ","","",1,["beta thing"],1,""]]"""))
        // With the order b then a, results come from Beta first, even though Alpha was imported
        // first.
        val ordered = AnkiProfile(name = "P", dictionaryOrder = listOf(b, a))
        assertEquals(listOf("Beta", "Alpha"), lookup("物", ordered).results.map { it.dictionary })
        // The enabled list filters the results down to Alpha alone.
        assertEquals(listOf("Alpha"), lookup("物", ordered.copy(enabledDictionaries = listOf(a))).results.map { it.dictionary })
    }

    @Test
    fun longestStartIsMatchedByExpressionOrReadingWithImages() {
        // These bytes are written as img/e.png, the file the image glossary below refers to.
        val png = byteArrayOf(0x89.toByte(), 0x50, 0x4e, 0x47)
        importTestDictionary(
            context, "Images",
            mapOf(
                "term_bank_1.json" to TEST_TERMS,
                // A version 1 row puts its glossary strings at the end.
                "term_bank_2.json" to """[["犬","いぬ","n","",1,"dog","canine"],["絵","え","n","",1,[{"type":"image","path":"img/e.png"}],9,""]]""",
                "img/e.png" to png,
            ),
        )
        val profile = AnkiProfile(name = "P")
        // No entry matches the whole input, so the longest start that matches a reading wins: たべる
        // matches 食べる.
        val eat = lookup("たべるでしょう", profile)
        assertEquals(listOf("食べる"), eat.results.map { it.term.expression })
        assertEquals("たべる", eat.results.single().matched)
        assertEquals(listOf("dog", "canine"), lookup("犬", profile).results.single().term.glossaries)
        // Input that matches no expression or reading gives an empty list rather than an error.
        assertTrue(lookup("xyz", profile).results.isEmpty())
        // The image's bytes come back as a base64 data URI in mediaDataUris.
        assertEquals(listOf("data:image/png;base64,iVBORw=="), lookup("絵", profile).mediaDataUris.values.toList())
    }
}
