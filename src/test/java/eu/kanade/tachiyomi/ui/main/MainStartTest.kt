package eu.kanade.tachiyomi.ui.main

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Looper
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.window.SplashScreenView
import androidx.core.splashscreen.SplashScreenViewProvider
import eu.kanade.tachiyomi.util.system.dpToPx
import java.time.Duration
import androidx.palette.graphics.Palette
import eu.kanade.tachiyomi.data.coil.generateColors
import eu.kanade.tachiyomi.extension.ExtensionManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.extensionrepo.ExtensionRepoStub
import tachiyomi.data.Database
import tachiyomi.domain.manga.model.MangaCover
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

@RunWith(RobolectricTestRunner::class)
class MainStartTest {
    private fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 5_000
        while (!done() && System.currentTimeMillis() < end) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
    }

    @Test
    fun theSplashExitSlidesTheContentBackWhileTheSplashFadesThenRemovesIt() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val builder = Class.forName("android.window.SplashScreenView\$Builder").getConstructor(Context::class.java).newInstance(activity)
        builder.javaClass.getMethod("setIconSize", Int::class.java).invoke(builder, 48)
        builder.javaClass.getMethod("setCenterViewDrawable", Drawable::class.java).invoke(builder, ColorDrawable(Color.RED))
        val splashView = builder.javaClass.getMethod("build").invoke(builder) as SplashScreenView
        (activity.window.decorView as ViewGroup).addView(splashView)
        val provider = SplashScreenViewProvider::class.java.declaredConstructors.first { it.parameterCount == 2 }
            .apply { isAccessible = true }.newInstance(splashView, activity) as SplashScreenViewProvider
        val content = activity.findViewById<View>(android.R.id.content)!!
        MainActivityExternalSyntheticLambda5(content, 0).onSplashScreenExit(provider)
        assertEquals(16.dpToPx.toFloat(), content.translationY)
        assertEquals(1f, splashView.alpha)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        assertEquals(0f, content.translationY)
        assertEquals(View.GONE, splashView.visibility)
    }

    @Test
    fun aNewIntentBecomesTheActivitysIntent() {
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        shadowOf(Looper.getMainLooper()).idle()
        val widget = Intent("eu.kanade.tachiyomi.SHOW_MANGA").putExtra("manga", 5L)
        controller.newIntent(widget)
        idleUntil { controller.get().intent === widget }
        assertEquals(5L, controller.get().intent.getLongExtra("manga", 0))
    }

    @Test
    fun theStartReadsTheStoredRepositoriesIndexAndSkipsOneThatDoesNotAnswer() {
        ExtensionRepoStub("Repo", "ab", listOf(ExtensionRepoStub.Entry("Kokoro", "eu.kokoro", "ja", "1.2", 3, listOf("Kokoro")))).use { repo ->
            val db = Injekt.get<Database>()
            db.extension_reposQueries.insert("http://127.0.0.1:9", "Gone", null, "http://127.0.0.1:9", "cd")
            db.extension_reposQueries.insert(repo.url, "Repo", null, repo.url, "ab")
            Robolectric.buildActivity(MainActivity::class.java).setup()
            val manager = Injekt.get<ExtensionManager>()
            idleUntil { manager.availableExtensions.value.isNotEmpty() }
            assertEquals(listOf("Kokoro" to 3L), manager.availableExtensions.value.map { it.name to it.versionCode })
        }
    }

    @Test
    fun aLoadedCoverKeepsItsColourAndOnlyAFavouriteItsDominantColours() {
        val bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }
        MangaCover(1, isMangaFavorite = true).generateColors(bitmap)
        MangaCover(2, isMangaFavorite = false).generateColors(bitmap)
        idleUntil { MangaCover.vibrantCoverColorMap.size == 2 }
        val red = Palette.from(bitmap).generate().dominantSwatch!!.rgb
        assertEquals(red, MangaCover.vibrantCoverColorMap[2])
        assertEquals(red, MangaCover.dominantCoverColorMap[1]?.first)
        assertNull(MangaCover.dominantCoverColorMap[2])
    }
}
