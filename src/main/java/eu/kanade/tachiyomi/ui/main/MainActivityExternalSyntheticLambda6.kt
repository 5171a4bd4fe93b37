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
     * The view argument is not stored; this constructor always selects branch 1.
     */
    constructor(result: DrawResult, view: View) : this(result, 1)

    /**
     * captured is cast to a fixed type per classId. Ids outside 0 to 3, such as the 4 used by the
     * splash exit, take the else branch.
     */
    override fun onAnimationUpdate(animator: ValueAnimator) {
        val target = captured
        when (classId) {
            0 -> {
                val companion = MainActivity.Companion
                val animatedValue = animator.animatedValue as Float
                // A value of 1.0 gives 16 dp of offset and 0.5 gives 8 dp, converted to pixels.
                val translation = animatedValue * 16.dpToPx
                (target as View).translationY = translation
                return
            }
            1 -> {
                (((target as DrawResult).block as androidx.appcompat.app.WindowDecorActionBar).mContainerView.parent as View).invalidate()
                return
            }
            2 -> {
                com.google.android.material.motion.MaterialMainContainerBackHelper.`$r8$lambda$TrbptAc0r5TTsrqPOAYLfpiNe_0`(target as com.google.android.material.internal.ClippableRoundedCornerLayout, animator)
                return
            }
            3 -> {
                com.google.android.material.progressindicator.DeterminateDrawable.`$r8$lambda$lmoaTmJ6dTD5zbcIvzGwp2cyQ7Y`(target as com.google.android.material.progressindicator.DeterminateDrawable, animator)
                return
            }
            else -> {
                val companion2 = MainActivity.Companion
                val animatedValue2 = animator.animatedValue as Float
                val floatValue = animatedValue2
                ((target as androidx.datastore.core.AtomicInt).delegate as androidx.compose.ui.platform.WeakCache).splashScreenView.alpha = floatValue
                return
            }
        }
    }
}
