package eu.kanade.presentation.more.settings.screen

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance

// Shared, non-capturing composable lambdas of the connection settings screen, keyed by their group keys
internal object SettingsConnectionScreenSingletons {
    /**
     * Initializers run in textual order, so this instance is made once, on first access to the
     * object, before the three stored lambdas below.
     */
    init {
        // Created first but never stored
        composableLambdaInstance(96783713, false) { _: Composer, _: Int -> }
    }

    val lambdaNeg78593765: ComposableLambda = composableLambdaInstance(-78593765, false) { _: Composer, _: Int -> }
    val lambda1741496501: ComposableLambda = composableLambdaInstance(1741496501, false) { _: Composer, _: Int -> }
    val lambdaNeg221348685: ComposableLambda = composableLambdaInstance(-221348685, false) { _: Composer, _: Int -> }
}
