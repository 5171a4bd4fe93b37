/*
 * Removes the splash screen view once the exit animator it listens to finishes. A helper also
 * builds a plain fast-out-linear-in interpolator and ignores the id it is given.
 */
package eu.kanade.tachiyomi.ui.main

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import androidx.core.splashscreen.SplashScreenViewProvider
import androidx.interpolator.view.animation.FastOutLinearInInterpolator

/** Takes the splash screen away when its exit animation ends. */
class SplashScreenExitEndListener(private val splashProvider: SplashScreenViewProvider) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) = splashProvider.remove()
}

/** The merged interpolator class with its id; 1 is fast-out-linear-in. */
internal fun FastOutLinearInInterpolator(@Suppress("UNUSED_PARAMETER") classId: Int) = FastOutLinearInInterpolator()
