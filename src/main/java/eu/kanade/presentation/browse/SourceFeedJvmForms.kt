/*
 * Bridges calls made in the composer-last form (arguments, composer, changed, default mask) onto
 * the ordinary Material3 and app composables. Each bridge runs its body through composeIn with the
 * given composer. Untyped callbacks are unwrapped with click() and untyped composable lambdas with
 * content(). Arguments a bridge does not forward always take the callee's defaults.
 * SourceFeedJvmForms and the object named after the menu's singletons expose these under the names
 * their callers look up.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package eu.kanade.presentation.browse

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Public
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.ui.Modifier
import eu.kanade.presentation.components.AppBar
import eu.kanade.presentation.components.CompiledForms
import eu.kanade.presentation.libraryUpdateError.components.LibraryUpdateErrorUiItem
import eu.kanade.presentation.more.settings.widget.TextPreferenceWidget
import eu.kanade.tachiyomi.extension.model.Extension
import kotlinx.collections.immutable.PersistentList
import kotlinx.collections.immutable.persistentListOf
import tachiyomi.domain.libraryUpdateError.model.LibraryUpdateErrorWithRelations
import tachiyomi.i18n.MR
import tachiyomi.presentation.core.i18n.stringResource
import kotlin.jvm.functions.Function0 as JFunction0
import eu.kanade.presentation.browse.composeIn as compose

/** Ends the node or replace group the source feed lambdas start. */
internal fun GapComposer.end(isNode: Boolean) = if (isNode) endNode() else endReplaceGroup()

/** A composable lambda in its compiled form: (composer, changed). */
private fun Any?.content(): @Composable () -> Unit = { (this as (Composer, Int) -> Any?)(currentComposer, 0) }

/** Runs a compiled-form click, if any. */
private fun Any?.click(): () -> Unit = { (this as JFunction0<*>?)?.invoke() }

/** A menu item: [text] is a compiled composable lambda; the other arguments keep their defaults. */
@Suppress("UNUSED_PARAMETER")
internal fun DropdownMenuItem(
    text: Any?, onClick: Any?, modifier: Modifier?, leadingIcon: Any?, trailingIcon: Any?, enabled: Boolean,
    colors: Any?, contentPadding: Any?, composer: Composer, changed: Int, default: Int,
) = compose(composer) { androidx.compose.material3.DropdownMenuItem(text.content(), onClick.click(), modifier ?: Modifier) }

/** A crossfade over [targetState]; [content] is a remembered composable lambda taking the state. */
@Suppress("UNUSED_PARAMETER")
internal fun Crossfade(
    targetState: Boolean, modifier: Modifier?, animationSpec: Any?, label: String, content: Any?, composer: Composer, changed: Int, default: Int,
) = compose(composer) {
    // The crossfade's own lambda receives the current Boolean target and forwards it to content
    // with changed 0. content must therefore be a ComposableLambda taking (Boolean, Composer,
    // Int), or the cast throws. animationSpec is ignored, so the default animation is used.
    androidx.compose.animation.Crossfade(targetState, modifier ?: Modifier, label = label) {
        (content as ComposableLambda).invoke(it, currentComposer, 0)
    }
}

/**
 * Delegates to the manga package's rememberComposableLambda with the same key, block and composer,
 * so lambdas remembered here and there go through one implementation.
 */
internal fun rememberComposableLambda(key: Int, block: Any, composer: Composer) =
    eu.kanade.presentation.manga.rememberComposableLambda(key, block, composer)

/** The manga bottom menu's constant labels (ComposableSingletonsMangaBottomActionMenu.kt) under their facade's name. */
internal object `ComposableSingletons$MangaBottomActionMenuKt` {
    // Each getter reads the matching top-level value on every access rather than storing it, so
    // this object holds no state of its own.
    val `lambda$1557279123` get() = eu.kanade.presentation.manga.components.`lambda$1557279123`
    val `_lambda$_1039605938` get() = eu.kanade.presentation.manga.components.`_lambda$_1039605938`
    val `lambda$1875864265` get() = eu.kanade.presentation.manga.components.`lambda$1875864265`
    val `lambda$89755890` get() = eu.kanade.presentation.manga.components.`lambda$89755890`
    val `_lambda$_1358432201` get() = eu.kanade.presentation.manga.components.`_lambda$_1358432201`
    val `lambda$457341846` get() = eu.kanade.presentation.manga.components.`lambda$457341846`
    val `_lambda$_2021851403` get() = eu.kanade.presentation.manga.components.`_lambda$_2021851403`
    val `_lambda$_206077356` get() = eu.kanade.presentation.manga.components.`_lambda$_206077356`
}

/** `Updater.updateChangedFlags` of the lambdas that import compose's Updater class, which has no companion: a property takes the name. */
internal val Updater get() = SourceFeedJvmForms

/**
 * The library and app members the merged source feed lambdas call in their compiled form (facade classes),
 * under those names through their imports.
 */
internal object SourceFeedJvmForms : CompiledForms() {
    /**
     * An empty persistent list of app bar actions, for callers that pass no actions.
     */
    val EMPTY: PersistentList<AppBar.AppBarAction> = persistentListOf()

    /**
     * Forwards to the runtime's updateChangedFlags; the Updater property above resolves to this
     * object.
     */
    fun updateChangedFlags(flags: Int) = androidx.compose.runtime.updateChangedFlags(flags)

    fun getPublic() = Icons.Outlined.Public

    /**
     * Member form of the top-level DropdownMenuItem bridge, with onClick typed as a Java
     * Function0. Every argument passes through unchanged, so leadingIcon, trailingIcon, enabled,
     * colors and contentPadding are still dropped there.
     */
    fun DropdownMenuItem(
        text: Any?, onClick: JFunction0<*>?, modifier: Modifier?, leadingIcon: Any?, trailingIcon: Any?, enabled: Boolean,
        colors: Any?, contentPadding: Any?, composer: Composer, changed: Int, default: Int,
    ) = eu.kanade.presentation.browse.DropdownMenuItem(
        text, onClick, modifier, leadingIcon, trailingIcon, enabled, colors, contentPadding, composer, changed, default,
    )

    /**
     * changed is unused. click() turns each null callback into a lambda that does nothing.
     * onCoverClick is the exception: through ?.click() it stays null when absent.
     */
    @Suppress("UNUSED_PARAMETER")
    fun LibraryUpdateErrorUiItem(
        modifier: Modifier, error: LibraryUpdateErrorWithRelations, mangaCover: String?, sourceName: String, selected: Boolean,
        onClick: JFunction0<*>?, onLongClick: JFunction0<*>?, onCoverClick: JFunction0<*>?, onDetailsClick: JFunction0<*>?,
        composer: Composer, changed: Int,
    ) = compose(composer) {
        LibraryUpdateErrorUiItem(
            modifier, error, mangaCover, sourceName, selected, onClick.click(), onLongClick.click(),
            onCoverClick?.click(), onDetailsClick.click(),
        )
    }
}

/**
 * The extension details header (SourceFeedScreenLambda12 classId 1): name, then package, version and language; an
 * extension installed as its own app ([onShareClick] given) offers its system app page.
 */
object ExtensionDetailsScreenKt {
    /**
     * selectedAllSources, onStateClick, navigateUp and performAction are not read. The subtitle
     * joins package, version and language with middle dots, so version 1.2 and language en show as
     * "pkg · 1.2 · en". The details button appears only when onShareClick is non-null.
     */
    @Suppress("UNUSED_PARAMETER")
    fun DetailsHeader(
        extension: Extension.Installed, selectedAllSources: Boolean, onStateClick: JFunction0<*>?, navigateUp: JFunction0<*>?,
        onShareClick: JFunction0<*>?, performAction: Any?, composer: Composer, changed: Int,
    ) = compose(composer) {
        TextPreferenceWidget(
            title = extension.name,
            subtitle = "${extension.pkgName} · ${extension.versionName} · ${extension.lang}",
            widget = onShareClick?.let { { TextButton(onClick = it.click()) { Text(stringResource(MR.strings.action_show_details)) } } },
        )
    }
}
