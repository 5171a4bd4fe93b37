/*
 * Keeps seven shared ComposableLambda values, built once on first use of the object. Each wraps an
 * empty block that ignores its Composer and change-flag arguments. Reading a field always gives
 * back the same instance, and calling it renders nothing.
 */
package eu.kanade.presentation.more.settings.screen

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance

// Shared, non-capturing composable lambdas of the advanced settings screen, keyed by their group keys
internal object SettingsAdvancedScreenSingletons {
    /**
     * Each field is a plain val, so it can never be reassigned. Because of that, passing false as
     * the tracked flag never matters for later block updates.
     */
    val lambdaNeg1890324838: ComposableLambda = composableLambdaInstance(-1890324838, false) { _: Composer, _: Int -> }
    val lambda619239196: ComposableLambda = composableLambdaInstance(619239196, false) { _: Composer, _: Int -> }
    val lambdaNeg667309855: ComposableLambda = composableLambdaInstance(-667309855, false) { _: Composer, _: Int -> }
    val lambda587472162: ComposableLambda = composableLambdaInstance(587472162, false) { _: Composer, _: Int -> }
    val lambdaNeg1684095777: ComposableLambda = composableLambdaInstance(-1684095777, false) { _: Composer, _: Int -> }
    val lambdaNeg1393751139: ComposableLambda = composableLambdaInstance(-1393751139, false) { _: Composer, _: Int -> }
    /**
     * The block captures nothing, so this single instance stands for the same lambda wherever it
     * is passed.
     */
    val lambdaNeg995519496: ComposableLambda = composableLambdaInstance(-995519496, false) { _: Composer, _: Int -> }
}
