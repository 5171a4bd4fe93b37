/*
 * Provides thirteen shared ComposableLambda values, each constructed once when the object is first
 * loaded. Each wraps a block that takes a Composer and an Int of change flags and does nothing
 * with them. No field depends on another, so declaration order does not change their values. There
 * is no method or mutable state to coordinate.
 */
package eu.kanade.presentation.more.settings.screen

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance

// Shared, non-capturing composable lambdas of the data settings screen, keyed by their group keys
internal object SettingsDataScreenSingletons {
    /**
     * With false as the tracked flag, replacing a block would not invalidate anything, and these
     * vals are never replaced anyway.
     */
    val lambda1460083732: ComposableLambda = composableLambdaInstance(1460083732, false) { _: Composer, _: Int -> }
    val lambda1667027065: ComposableLambda = composableLambdaInstance(1667027065, false) { _: Composer, _: Int -> }
    val lambda79619632: ComposableLambda = composableLambdaInstance(79619632, false) { _: Composer, _: Int -> }
    val lambda422888317: ComposableLambda = composableLambdaInstance(422888317, false) { _: Composer, _: Int -> }
    val lambdaNeg1063323476: ComposableLambda = composableLambdaInstance(-1063323476, false) { _: Composer, _: Int -> }
    val lambdaNeg1353627190: ComposableLambda = composableLambdaInstance(-1353627190, false) { _: Composer, _: Int -> }
    /**
     * Calling this lambda, or any of its neighbours, returns Unit without reading either argument.
     */
    val lambdaNeg196094900: ComposableLambda = composableLambdaInstance(-196094900, false) { _: Composer, _: Int -> }
    val lambda129841937: ComposableLambda = composableLambdaInstance(129841937, false) { _: Composer, _: Int -> }
    val lambda1635138879: ComposableLambda = composableLambdaInstance(1635138879, false) { _: Composer, _: Int -> }
    val lambdaNeg2011235647: ComposableLambda = composableLambdaInstance(-2011235647, false) { _: Composer, _: Int -> }
    val lambda1266983174: ComposableLambda = composableLambdaInstance(1266983174, false) { _: Composer, _: Int -> }
    val lambdaNeg556204089: ComposableLambda = composableLambdaInstance(-556204089, false) { _: Composer, _: Int -> }
    /**
     * All fields are built in one initializer. If any construction throws, the whole object fails
     * to load and every later access fails too, not only the field that threw.
     */
    val lambda1084620627: ComposableLambda = composableLambdaInstance(1084620627, false) { _: Composer, _: Int -> }
}
