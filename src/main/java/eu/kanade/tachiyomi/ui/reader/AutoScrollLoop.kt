/*
 * Runs reader auto-scroll as an endless loop. While the menu is hidden, it advances the current
 * viewer once per interval; while the menu is shown, it checks again every 100 ms. A webtoon
 * viewer either glides or jumps, chosen by a stored boolean that defaults to smooth. The loop
 * never returns, so stopping it needs coroutine cancellation.
 */
package eu.kanade.tachiyomi.ui.reader

import android.view.animation.LinearInterpolator
import eu.kanade.tachiyomi.ui.reader.viewer.pager.PagerViewer
import eu.kanade.tachiyomi.ui.reader.viewer.webtoon.WebtoonViewer
import kotlinx.coroutines.delay
import kotlin.time.DurationUnit
import kotlin.time.toDuration

internal suspend fun autoScrollLoop(
    activity: ReaderActivity,
    intervalSeconds: Double,
) {
    // The smooth-scroll duration and the pause share this value, so 2.5 seconds gives 2500 ms for
    // both and each glide ends as the next tick begins.
    val interval = intervalSeconds.toDuration(DurationUnit.SECONDS)
    while (true) {
        val uiVisible = activity.viewModel.state.value.menuVisible
        if (!uiVisible) {
            when (val viewer = activity.viewModel.state.value.viewer) {
                is PagerViewer -> viewer.moveToNext()
                is WebtoonViewer -> {
                    val useSmoothScroll = activity.readerPreferences.preferenceStore
                        .getBoolean("smooth_auto_scroll", true)
                        .get()
                    if (useSmoothScroll) {
                        // Scroll one screen height over the whole interval
                        val increment = viewer.activity.resources.displayMetrics.heightPixels
                        viewer.recycler.smoothScrollBy(
                            0,
                            increment,
                            LinearInterpolator(),
                            interval.inWholeMilliseconds.toInt(),
                        )
                    } else {
                        viewer.scrollDown()
                    }
                }
            }
            delay(interval)
        } else {
            delay(100L)
        }
    }
}
