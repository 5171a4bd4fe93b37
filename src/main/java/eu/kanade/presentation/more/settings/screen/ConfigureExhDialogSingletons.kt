/*
 * Holds eight ComposableLambda instances that are built once, when the object is first accessed.
 * Each one wraps a block that takes a Composer and an Int of change flags and composes nothing.
 * Because the fields are vals in an object, every read of a field returns the same instance.
 */
package eu.kanade.presentation.more.settings.screen

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance

// Shared, non-capturing composable lambdas of the ExHentai configuration dialog, keyed by their group keys
internal object ConfigureExhDialogSingletons {
    /**
     * The first argument is the group key and false is the tracked flag. Each val is assigned once
     * and its block is never replaced, so there is no later update for tracking to pass on.
     */
    val lambdaNeg1248386608: ComposableLambda = composableLambdaInstance(-1248386608, false) { _: Composer, _: Int -> }
    val lambdaNeg424504105: ComposableLambda = composableLambdaInstance(-424504105, false) { _: Composer, _: Int -> }
    val lambdaNeg231572904: ComposableLambda = composableLambdaInstance(-231572904, false) { _: Composer, _: Int -> }
    val lambda798771196: ComposableLambda = composableLambdaInstance(798771196, false) { _: Composer, _: Int -> }
    /**
     * Invoking this field, or any other field here, ignores both arguments and returns Unit at
     * once, whatever the change flags hold.
     */
    val lambdaNeg603034368: ComposableLambda = composableLambdaInstance(-603034368, false) { _: Composer, _: Int -> }
    val lambda120256065: ComposableLambda = composableLambdaInstance(120256065, false) { _: Composer, _: Int -> }
    val lambdaNeg957858088: ComposableLambda = composableLambdaInstance(-957858088, false) { _: Composer, _: Int -> }
    /**
     * Kotlin initializes all of these vals together, in declaration order, the first time anything
     * touches the object.
     */
    val lambda519244831: ComposableLambda = composableLambdaInstance(519244831, false) { _: Composer, _: Int -> }
}
