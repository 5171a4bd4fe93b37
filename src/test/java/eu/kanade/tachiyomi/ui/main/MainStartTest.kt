/*
 * Covers work done around the main activity's start: the splash exit animation, reading stored
 * extension repositories, cover colour extraction, and favourites grouped by category. Tests that
 * depend on asynchronous work call idleUntil. It alternates idling the main looper with short
 * sleeps until a condition holds or five seconds pass. Rows are inserted directly through the
 * injected driver or the Database queries.
 */
package eu.kanade.tachiyomi.ui.main

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.window.SplashScreenView
import androidx.core.splashscreen.SplashScreenViewProvider
import androidx.palette.graphics.Palette
import app.cash.sqldelight.db.SqlDriver
import eu.kanade.tachiyomi.data.coil.generateColors
import eu.kanade.tachiyomi.extension.ExtensionManager
import eu.kanade.tachiyomi.util.system.dpToPx
import exh.favorites.LocalFavoritesStorage
import java.time.Duration
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.extensionrepo.ExtensionRepoStub
import tachiyomi.data.Database
import tachiyomi.domain.category.model.Category
import tachiyomi.domain.manga.model.MangaCover
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

@RunWith(RobolectricTestRunner::class)
class MainStartTest {
    private fun idleUntil(done: () -> Boolean) {
        // idleUntil returns quietly on timeout, so the assertion that follows is what reports a
        // failure.
        val end = System.currentTimeMillis() + 5_000
        while (!done() && System.currentTimeMillis() < end) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
    }

    @Test
    fun theSplashExitSlidesTheContentBackWhileTheSplashFadesThenRemovesIt() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The platform splash view, as the system hands it over (its builder is hidden API).
        val builder = Class.forName("android.window.SplashScreenView\$Builder").getConstructor(Context::class.java).newInstance(activity)
        builder.javaClass.methods.first { it.name == "setIconSize" }.invoke(builder, 48)
        builder.javaClass.methods.first { it.name == "setCenterViewDrawable" }.invoke(builder, ColorDrawable(Color.RED))
        val splashView = builder.javaClass.getMethod("build").invoke(builder) as SplashScreenView
        (activity.window.decorView as ViewGroup).addView(splashView)
        // The provider's two-argument constructor is not public, so it is made accessible and
        // given the splash view and the activity.
        val provider = SplashScreenViewProvider::class.java.declaredConstructors.first { it.parameterCount == 2 }
            .apply { isAccessible = true }.newInstance(splashView, activity) as SplashScreenViewProvider
        val content = activity.findViewById<View>(android.R.id.content)!!
        // The exit listener built around the content view is run directly with the provider. Right
        // after, the content is offset by 16 dp and the splash is fully opaque; after 500 ms of
        // looper time the content is back at 0 and the splash is gone.
        MainActivityExternalSyntheticLambda5(content, 0).onSplashScreenExit(provider)
        assertEquals(16.dpToPx.toFloat(), content.translationY)
        assertEquals(1f, splashView.alpha)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        assertEquals(0f, content.translationY)
        assertEquals(View.GONE, splashView.visibility)
    }

    @Test
    fun theStartReadsTheStoredRepositoriesIndexAndSkipsOneThatDoesNotAnswer() {
        ExtensionRepoStub("Repo", "ab", listOf(ExtensionRepoStub.Entry("Kokoro", "eu.kokoro", "ja", "1.2", 3, listOf("Kokoro")))).use { repo ->
            val db = Injekt.get<Database>()
            // The first repository's address gets no answer, and the second points at the stub
            // serving a single entry.
            db.extension_reposQueries.insert("http://127.0.0.1:9", "Gone", null, "http://127.0.0.1:9", "cd")
            db.extension_reposQueries.insert(repo.url, "Repo", null, repo.url, "ab")
            Robolectric.buildActivity(MainActivity::class.java).setup()
            val manager = Injekt.get<ExtensionManager>()
            idleUntil { manager.availableExtensions.value.isNotEmpty() }
            // Only the reachable repository's entry is listed, with version code 3.
            assertEquals(listOf("Kokoro" to 3L), manager.availableExtensions.value.map { it.name to it.versionCode })
        }
    }

    @Test
    fun aLoadedCoverKeepsItsColourAndOnlyAFavouriteItsDominantColours() {
        // A solid red 40 by 40 bitmap makes red the palette's dominant swatch.
        val bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }
        MangaCover(1, isMangaFavorite = true).generateColors(bitmap)
        MangaCover(2, isMangaFavorite = false).generateColors(bitmap)
        // Both covers, favourite or not, get an entry in the vibrant map.
        idleUntil { MangaCover.vibrantCoverColorMap.size == 2 }
        val red = Palette.from(bitmap).generate().dominantSwatch!!.rgb
        assertEquals(red, MangaCover.vibrantCoverColorMap[2])
        // The favourite's dominant entry is a pair whose first value is that red, while the
        // non-favourite gets no dominant entry.
        assertEquals(red, MangaCover.dominantCoverColorMap[1]?.first)
        assertNull(MangaCover.dominantCoverColorMap[2])
    }

    @Test
    fun eachFavouriteComesWithItsFirstCategorysIndexAndOneWithoutACategoryIsLeftOut() {
        // Binds arguments as the other tests do: Strings as text and anything else cast to Number
        // and bound as Long.
        val exec = { sql: String, args: List<Any> -> Injekt.get<SqlDriver>().execute(null, sql, args.size) { args.forEachIndexed { i, a -> if (a is String) bindString(i, a) else bindLong(i, (a as Number).toLong()) } } }
        // Category A has order 0 and B has order 1.
        val (a, b) = Category(1, "A", 0, 0, false) to Category(2, "B", 1, 0, false)
        listOf(a, b).forEach { exec("INSERT INTO categories(_id, name, sort) VALUES (?, ?, ?)", listOf(it.id, it.name, it.order)) }
        for ((id, title) in listOf(1 to "Kokoro", 2 to "Botchan", 3 to "Sanshiro", 4 to "Mon")) {
            exec("INSERT INTO mangas(_id, source, url, title, favorite) VALUES (?, 1, ?, ?, ?)", listOf(id, "/m$id", title, if (id == 4) 0 else 1))
        }
        // Kokoro is in B only, Sanshiro is in B and A, Mon (not a favourite) is in A, and Botchan
        // has no category.
        listOf(1 to 2, 3 to 2, 3 to 1, 4 to 1).forEach { exec("INSERT INTO mangas_categories(manga_id, category_id) VALUES (?, ?)", it.toList()) }
        val found = runBlocking { LocalFavoritesStorage().favoritesByCategory(listOf(a, b)).toList() }
        // Kokoro gets B's order 1, and Sanshiro gets 0 from A, the lower of its two. Botchan has
        // no category and Mon is not a favourite, so neither appears.
        assertEquals(listOf(1 to "Kokoro", 0 to "Sanshiro"), found.map { (index, manga) -> index to manga.title })
    }
}
