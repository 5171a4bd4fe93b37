/*
 * Stores every argument of an app bar call and replays it on invoke, so the composer can rerun the
 * app bar with the same inputs when that part of the UI recomposes. The saved change words and
 * default mask are passed in place of the incoming changedFlags.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE")
package eu.kanade.presentation.components

import androidx.compose.material3.PinnedScrollBehavior
import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector

/**
 * Recomposes the app bar with the captured arguments.
 */
class AppBarLambda5(
    val title: String?,
    val modifier: Modifier?,
    val backgroundColor: Color?,
    val subtitle: String?,
    val onNavigationClick: Function0<*>?,
    val navigationIcon: ImageVector?,
    val actions: Function3<*, *, *, *>?,
    val flags: Int,
    val secondaryAction: Function0<*>?,
    val headerContent: ComposableLambdaImpl?,
    val scrollBehavior: PinnedScrollBehavior?,
    val changed: Int,
    val changed1: Int,
    val defaultFlags: Int,
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changedFlags: Int) {
        // Sets the lowest bit of the first change word before updateChangedFlags; the second word
        // is adjusted as saved. defaultFlags goes through unchanged, so defaulted parameters stay
        // defaulted.
        AppBarKt.AppBar_9pH1c0g(
            this.title,
            this.modifier,
            this.backgroundColor,
            this.subtitle,
            this.onNavigationClick,
            this.navigationIcon,
            this.actions,
            this.flags,
            this.secondaryAction,
            this.headerContent,
            this.scrollBehavior,
            composer,
            Updater.updateChangedFlags(this.changed or 1),
            Updater.updateChangedFlags(this.changed1),
            this.defaultFlags,
        )
    }
}
