/*
 * A ValueAnimator update listener in which classId selects what each frame does to the captured
 * object. Id 0 moves a View's translationY, 1 redraws a view reached by reflection, 2 sets a
 * corner radius, 3 invalidates a drawable, and any other id sets a splash view's alpha. Branches
 * 0, 2 and the default branch cast animatedValue to Float, so they need float animators.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package eu.kanade.tachiyomi.ui.main

import android.animation.ValueAnimator
import android.view.View
import androidx.compose.ui.draw.DrawResult
import eu.kanade.tachiyomi.util.system.dpToPx

// Shared animator update listener whose behaviour is selected by classId.
class MainActivityExternalSyntheticLambda6(
    val captured: Any,
    val classId: Int,
) : ValueAnimator.AnimatorUpdateListener {

    /**
     * Wraps the DrawResult with classId 1.
     */
    constructor(result: DrawResult, view: View) : this(result, 1)

    override fun onAnimationUpdate(animator: ValueAnimator) {
        val target = captured
        when (classId) {
            0 -> {
                val animatedValue = animator.animatedValue as Float
                // With the 1→0 animator from onSplashScreenExit, a value of 0.5 gives 8dp
                // converted to pixels.
                val translation = animatedValue * 16.dpToPx
                (target as View).translationY = translation
                return
            }
            // Reads the private mContainerView field reflectively from the DrawResult's block and
            // invalidates its parent view on every frame.
            1 -> {
                ((androidx.appcompat.app.WindowDecorActionBar::class.java.getDeclaredField("mContainerView").apply { isAccessible = true }.get((target as DrawResult).block) as View).parent as View).invalidate()
                return
            }
            2 -> {
                (target as com.google.android.material.internal.ClippableRoundedCornerLayout).updateCornerRadius(animator.animatedValue as Float)
                return
            }
            3 -> {
                (target as com.google.android.material.progressindicator.DeterminateDrawable<*>).invalidateSelf()
                return
            }
            else -> {
                val animatedValue2 = animator.animatedValue as Float
                (target as androidx.core.splashscreen.SplashScreenViewProvider).view.alpha = animatedValue2
                return
            }
        }
    }
}
