package exh.md

import exh.md.service.MangaDexService
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.mangadex.MangaDexStub
import tachiyomi.core.common.preference.PreferenceStore
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

@RunWith(RobolectricTestRunner::class)
class MangaDexServiceTest {
    @Test
    fun coversAndGroupsDecodeAndAnUnknownGroupFails(): Unit = MangaDexStub(mapOf("m1" to listOf("a.jpg", "b.jpg"), "m2" to listOf("c.png")), mapOf("g1" to "Scans")).use { md ->
        val prefs = Injekt.get<PreferenceStore>()
        prefs.getString("mangadex_api_url").set(md.url)
        val service = MangaDexService(prefs)
        runBlocking {
            assertEquals(listOf("a.jpg", "b.jpg"), service.viewCovers(listOf("m1")).data.map { it.attributes.fileName })
            assertEquals(3, service.viewCovers(listOf("m1", "m2")).data.size)
            assertEquals("Scans", service.viewGroup("g1").data.attributes.name)
        }
        assertThrows(IllegalStateException::class.java) { runBlocking { service.viewGroup("nope") } }
    }
}
