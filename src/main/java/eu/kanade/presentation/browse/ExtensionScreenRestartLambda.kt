/*
 * Lets the extensions screen be composed again on its own. ExtensionScreen registers an instance
 * with its restart group. When recomposition is needed, the runtime calls invoke with a fresh
 * Composer, and invoke replays the stored arguments into ExtensionScreen.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package eu.kanade.presentation.browse

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composer
import eu.kanade.presentation.browse.SourceFeedJvmForms as Updater
import eu.kanade.tachiyomi.ui.browse.extension.ExtensionsScreenModel

/**
 * Holds every argument of ExtensionScreen so the call can be repeated with whatever Composer is
 * supplied. The fields keep that function's parameter order.
 */
class ExtensionScreenRestartLambda(
    val state: ExtensionsScreenModel.State,
    val contentPadding: PaddingValues,
    val query: String,
    val firstItemAction: Function1<Any?, Any?>,
    val secondItemAction: Function1<Any?, Any?>,
    val thirdItemAction: Function1<Any?, Any?>,
    val fourthItemAction: Function1<Any?, Any?>,
    val fifthItemAction: Function1<Any?, Any?>,
    val sixthItemAction: Function1<Any?, Any?>,
    val seventhItemAction: Function1<Any?, Any?>,
    val eighthItemAction: Function1<Any?, Any?>,
    val firstAction: Function0<Any?>,
    val secondAction: Function0<Any?>,
    val changed: Int,
) : Function2<Any?, Any?, Any?> {
    /**
     * The flags given to invoke are ignored in favour of the ones stored at construction. For
     * example, a stored changed value of 6 reaches updateChangedFlags as 7, and 7 stays 7.
     */
    public override fun invoke(composerArg: Any?, unusedFlags: Any?): Any? {
        val composer = composerArg as Composer
        // The lowest bit is always set on the stored flags before they are passed on. The second
        // invoke argument is never read.
        val updateChangedFlags = Updater.updateChangedFlags(changed or 1)
        // Arguments go back in declaration order: state, padding and query, then the eight item
        // callbacks, then update-all and refresh, ahead of the composer and flags. Swapping two
        // callbacks of the same type would still compile, so the order must be kept by hand.
        ExtensionsScreenKt.ExtensionScreen(
            this.state,
            this.contentPadding,
            this.query,
            this.firstItemAction,
            this.secondItemAction,
            this.thirdItemAction,
            this.fourthItemAction,
            this.fifthItemAction,
            this.sixthItemAction,
            this.seventhItemAction,
            this.eighthItemAction,
            this.firstAction,
            this.secondAction,
            composer,
            updateChangedFlags,
        )
        // Function2 must return a value, so Unit stands in for the composable's empty result.
        return Unit
    }
}
