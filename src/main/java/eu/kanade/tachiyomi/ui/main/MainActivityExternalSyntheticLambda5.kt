/*
 * Wraps one captured object behind four callback interfaces, and the interface method that gets
 * called decides how that object is cast. The Rx call dispatches on classId, the OkHttp factory
 * returns a fixed listener, jsoup traversal collects raw text into a StringBuilder, and palette
 * results fill MangaCover's static colour maps. onSplashScreenExit drives two animators whose
 * frames go to MainActivityExternalSyntheticLambda6 listeners with classIds 0 and 4. The captured
 * object must match the callback in use, or the cast throws ClassCastException.
 */
package eu.kanade.tachiyomi.ui.main

import android.animation.ValueAnimator
import android.view.View
import androidx.interpolator.view.animation.FastOutLinearInInterpolator
import androidx.interpolator.view.animation.FastOutSlowInInterpolator
import androidx.palette.graphics.Palette
import androidx.palette.graphics.Palette.PaletteAsyncListener
import eu.kanade.tachiyomi.data.coil.getBestColor
import okhttp3.Call
import okhttp3.EventListener
import org.jsoup.nodes.CDataNode
import org.jsoup.nodes.Comment
import org.jsoup.nodes.DataNode
import org.jsoup.nodes.Node
import org.jsoup.select.NodeVisitor
import rx.functions.Func1
import tachiyomi.domain.manga.model.MangaCover

// Shared callback whose behaviour is selected by classId; captured holds the wrapped object.
class MainActivityExternalSyntheticLambda5(
    val captured: Any,
    val classId: Int,
) : PaletteAsyncListener, Func1<Any?, Any?>, EventListener.Factory, NodeVisitor {

    /**
     * classId picks both the function type that captured is cast to and the type its result must
     * have. Ids 2 through 16 are matched explicitly, and any other id, for example 0 or 17, takes
     * the else branch and expects a MangasPage.
     */
    override fun call(input: Any?): Any? {
        val function = captured
        return when (classId) {
            2 -> (function as eu.kanade.tachiyomi.source.online.`HttpSource$$ExternalSyntheticLambda1`).invoke(input) as eu.kanade.tachiyomi.source.model.MangasPage
            3 -> (function as eu.kanade.tachiyomi.source.online.`HttpSource$$ExternalSyntheticLambda1`).invoke(input) as eu.kanade.tachiyomi.source.model.MangasPage
            4 -> (function as eu.kanade.tachiyomi.source.online.`HttpSource$$ExternalSyntheticLambda1`).invoke(input) as eu.kanade.tachiyomi.source.model.MangasPage
            5 -> (function as eu.kanade.tachiyomi.source.online.`HttpSource$$ExternalSyntheticLambda1`).invoke(input) as eu.kanade.tachiyomi.source.model.SManga
            6 -> (function as eu.kanade.tachiyomi.source.online.`HttpSource$$ExternalSyntheticLambda1`).invoke(input) as List<*>
            7 -> (function as eu.kanade.tachiyomi.source.online.`HttpSource$$ExternalSyntheticLambda1`).invoke(input) as String
            8 -> (function as eu.kanade.tachiyomi.source.online.`HttpSource$$ExternalSyntheticLambda1`).invoke(input) as List<*>
            9 -> {
                (function as eu.kanade.presentation.util.IsMigrationListScreen).invoke(input) as org.jsoup.nodes.Document
            }
            10 -> {
                (function as eu.kanade.tachiyomi.source.online.all.`EHentai$$ExternalSyntheticLambda3`).invoke(input) as rx.Observable<*>
            }
            11 -> {
                (function as exh.recs.`RecommendsScreen$$ExternalSyntheticLambda3`).invoke(input) as rx.Observable<*>
            }
            12 -> {
                (function as eu.kanade.presentation.util.IsMigrationListScreen).invoke(input) as List<*>
            }
            13 -> {
                (function as eu.kanade.tachiyomi.source.online.all.`EHentai$$ExternalSyntheticLambda3`).invoke(input) as rx.Observable<*>
            }
            14 -> {
                (function as (Any?) -> Any?).invoke(input) as String
            }
            15 -> {
                (function as (Any?) -> Any?).invoke(input) as eu.kanade.tachiyomi.source.model.MangasPage
            }
            16 -> {
                (function as (Any?) -> Any?).invoke(input) as eu.kanade.tachiyomi.source.model.MangasPage
            }
            else -> (function as (Any?) -> Any?).invoke(input) as eu.kanade.tachiyomi.source.model.MangasPage
        }
    }

    /**
     * The same captured EventListener instance is returned for every Call, so all calls through
     * this factory report to one listener.
     */
    override fun create(call: Call): EventListener {
        return captured as EventListener
    }

    /**
     * Only raw-content nodes contribute: script or style data, comment text and CDATA text are
     * appended in traversal order. Elements and ordinary text nodes add nothing.
     */
    override fun head(node: Node, depth: Int) {
        val builder = captured as StringBuilder
        if (node is DataNode) {
            builder.append(node.wholeData)
            return
        }
        if (node is Comment) {
            builder.append(node.data)
            return
        }
        if (node is CDataNode) {
            builder.append(node.wholeText)
        }
    }

    /**
     * A null palette means generation produced nothing, and both colour maps are left untouched.
     */
    override fun onGenerated(palette: Palette?) {
        if (palette != null) {
            val cover = captured as MangaCover
            val isMangaFavorite = cover.isMangaFavorite
            val mangaId = cover.mangaId
            // The dominant colour pair (swatch rgb, title text colour) is stored only for
            // favourite manga, keyed by mangaId.
            if (isMangaFavorite) {
                val dominantSwatch = palette.dominantSwatch
                if (dominantSwatch != null) {
                    val rgb = dominantSwatch.rgb
                    val titleTextColor = dominantSwatch.titleTextColor
                    MangaCover.dominantCoverColorMap.put(mangaId, Pair(rgb, titleTextColor))
                }
            }
            // Unlike the dominant colour, the best colour is stored for every cover, favourite or
            // not, whenever getBestColor returns a value.
            val bestColor = palette.getBestColor()
            if (bestColor != null) {
                MangaCover.vibrantCoverColorMap.put(mangaId, bestColor)
            }
        }
    }

    /**
     * The icon is reset to translationY 0 before the animators start, so the first frame begins
     * from a known position.
     */
    fun onSplashScreenExit(splashProvider: androidx.core.splashscreen.SplashScreenViewProvider) {
        splashProvider.iconView.translationY = 0.0f
        val animator = ValueAnimator.ofFloat(1.0f, 0.0f)
        animator.setInterpolator(FastOutLinearInInterpolator(1))
        animator.setDuration(400L)
        // The listener with classId 0 maps 1→0 onto the captured View's translationY, so the view
        // slides from 16dp back to 0 over 400 ms.
        animator.addUpdateListener(MainActivityExternalSyntheticLambda6(captured as View, 0))
        val animator2 = ValueAnimator.ofFloat(1.0f, 0.0f)
        animator2.setInterpolator(FastOutSlowInInterpolator())
        animator2.setDuration(400L)
        // The listener with classId 4 falls to the default branch, which fades the splash view's
        // alpha from 1 to 0 over the same 400 ms.
        animator2.addUpdateListener(MainActivityExternalSyntheticLambda6(splashProvider, 4))
        // The end listener is attached only to the fade animator; both animators share the 400 ms
        // duration.
        animator2.addListener(SplashScreenExitEndListener(splashProvider))
        animator.start()
        animator2.start()
    }
}
