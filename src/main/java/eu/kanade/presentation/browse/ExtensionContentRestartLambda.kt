/*
 * Stores every argument of ExtensionContent so the extensions list can be composed again later
 * with whatever Composer is supplied. ExtensionContent registers an instance of this class as the
 * update scope of its restart group.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package eu.kanade.presentation.browse

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composer
import eu.kanade.presentation.browse.SourceFeedJvmForms as Updater
import eu.kanade.tachiyomi.ui.browse.extension.ExtensionsScreenModel

/**
 * The changed argument is accepted but never stored or used.
 */
class ExtensionContentRestartLambda(
    val state: ExtensionsScreenModel.State,
    val contentPadding: PaddingValues,
    val firstItemAction: Function1<Any?, Any?>,
    val secondItemAction: Function1<Any?, Any?>,
    val thirdItemAction: Function1<Any?, Any?>,
    val fourthItemAction: Function1<Any?, Any?>,
    val fifthItemAction: Function1<Any?, Any?>,
    val sixthItemAction: Function1<Any?, Any?>,
    val seventhItemAction: Function1<Any?, Any?>,
    val eighthItemAction: Function1<Any?, Any?>,
    val action: Function0<Any?>,
    changed: Int,
) : Function2<Any?, Any?, Any?> {
    /**
     * Unlike ExtensionScreenRestartLambda, this class discards the changed value it was given at
     * construction, so the flags it passes on are the same on every replay.
     */
    public override fun invoke(composerArg: Any?, unusedFlags: Any?): Any? {
        // The first argument must be a Composer; any other value makes this cast throw a
        // ClassCastException.
        val composer = composerArg as Composer
        // Always passes 1 as the flags, whatever changed was given. Each field maps onto the
        // ExtensionContent parameter in the same position.
        val updateChangedFlags = Updater.updateChangedFlags(1)
        ExtensionsScreenKt.ExtensionContent(this.state, this.contentPadding, this.firstItemAction, this.secondItemAction, this.thirdItemAction, this.fourthItemAction, this.fifthItemAction, this.sixthItemAction, this.seventhItemAction, this.eighthItemAction, this.action, composer, updateChangedFlags)
        return Unit
    }
}
