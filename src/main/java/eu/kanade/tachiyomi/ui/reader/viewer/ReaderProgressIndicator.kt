/*
 * Compose-backed view that draws a circular progress indicator, centered by its FrameLayout
 * params. setProgress turns an integer percentage into Compose state, which the indicator's
 * progress lambda reads. The theme uses seedColor only when the cover-based theme preference is
 * on, checked at composition.
 */
package eu.kanade.tachiyomi.ui.reader.viewer

import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.AbstractComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy

import eu.kanade.domain.ui.UiPreferences
import eu.kanade.presentation.theme.TachiyomiTheme

import tachiyomi.presentation.core.components.CombinedCircularProgressIndicator

import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

class ReaderProgressIndicator(
    context: Context,
    val seedColor: Int?,
) : AbstractComposeView(context) {

    /**
     * Fraction read by the indicator; only setProgress may change it from outside.
     */
    var progress by mutableFloatStateOf(0f)
        private set

    init {
        layoutParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            Gravity.CENTER,
        )
        setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnDetachedFromWindowOrReleasedFromPool)
    }

    @Composable
    override fun Content() {
        val themeCoverBased = Injekt.get<UiPreferences>().themeCoverBased().get()
        val seedColor = seedColor?.let { Color(it) }
        TachiyomiTheme(seedColor = if (themeCoverBased) seedColor else null) {
            CombinedCircularProgressIndicator(progress = { progress })
        }
    }

    fun setProgress(progress: Int) {
        // Percent to fraction: 45 becomes 0.45; the value is not clamped to 0..100.
        this.progress = progress / 100.toFloat()
    }
}
