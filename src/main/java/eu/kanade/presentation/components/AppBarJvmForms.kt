/*
 * Gathers adapters that let the app bar lambdas and others call Compose, Glance and project
 * composables through flat, positional signatures. Each takes nullable arguments, a Composer and
 * changed or defaults flags, fills nulls with defaults, and runs the real call inside composeIn or
 * renderSingleton. CompiledForms holds the calls shared by several packages, and AppBarJvmForms
 * extends it. Top-level properties expose that single object under several facade names, so all of
 * them reach the same adapters. Further objects re-export layout-node setters, Modifier and
 * Alignment constants and icon bodies, and small functions unpack packed sizes or build
 * transitions.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST", "EXPOSED_PARAMETER_TYPE")

package eu.kanade.presentation.components

import android.graphics.Bitmap
import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ContentTransform
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.OverscrollEffect
import androidx.compose.foundation.background
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.gestures.FlingBehavior
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredSizeIn
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.LazyGridSlotsProvider
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.text.selection.LocalTextSelectionColors
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Close
import androidx.compose.material.icons.outlined.MoreVert
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.contentColorFor
import androidx.compose.material3.internal.FloatProducer
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.glance.GlanceModifier
import androidx.glance.Image
import androidx.glance.ImageProvider
import androidx.glance.action.ActionParameters
import androidx.glance.action.mutableActionParametersOf
import androidx.glance.background
import androidx.glance.layout.ContentScale
import androidx.glance.layout.fillMaxSize
import cafe.adriel.voyager.core.screen.Screen
import cafe.adriel.voyager.navigator.Navigator
import dev.icerock.moko.resources.StringResource
import kotlinx.collections.immutable.ImmutableList
import tachiyomi.presentation.core.components.material.ButtonColors
import tachiyomi.presentation.core.components.material.ButtonElevation
import tachiyomi.presentation.core.components.material.TabText
import tachiyomi.presentation.core.i18n.stringResource
import tachiyomi.presentation.core.util.secondaryItemAlpha
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.AbsoluteAlignment
import androidx.compose.ui.Alignment
import androidx.compose.ui.materialize
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.material3.PinnedScrollBehavior
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import eu.kanade.presentation.manga.renderSingleton
import eu.kanade.presentation.browse.composeIn

/** The app bar lambdas' test of their changed flags, in the argument order they pass. */
internal fun GapComposer.shouldExecute(flags: Int, parametersChanged: Boolean) = shouldExecute(parametersChanged, flags)

/** Ends the node (isNode) or the replace group the app bar lambdas start. */
internal fun GapComposer.end(isNode: Boolean) = if (isNode) endNode() else endReplaceGroup()

/**
 * Ignores the alignment receiver and materializes the modifier against the given composer,
 * resolving composed modifiers into their final chain.
 */
internal fun AbsoluteAlignment.materializeModifier(composer: Composer, modifier: Modifier) = composer.materialize(modifier)

/**
 * Exposes the composer's current composition local map under a function name.
 */
internal fun GapComposer.currentCompositionLocalScope() = currentCompositionLocalMap

/** The compiled-form calls the merged lambdas of several packages make; each package's facade stand-in inherits them. */
internal open class CompiledForms {
    /**
     * Reads the string inside the given composer's composition, so a caller without a composable
     * scope can still resolve a resource.
     */
    fun stringResource(resource: StringResource, composer: Composer) = composeIn(composer) { stringResource(resource) }
    /**
     * Always remembers with tracking on (the true), under key, so the same lambda instance comes
     * back across recompositions.
     */
    fun rememberComposableLambda(key: Int, block: Any, composer: Composer) =
        composeIn(composer) { androidx.compose.runtime.internal.rememberComposableLambda(key, true, block) }

    /**
     * The unchecked cast cannot fail at runtime, and because AppBarActions filters by type,
     * elements that are not app bar actions are simply skipped.
     */
    @Suppress("UNUSED_PARAMETER")
    fun AppBarActions(actions: ImmutableList<*>, composer: Composer, changed: Int) =
        composeIn(composer) { AppBarActions(actions as ImmutableList<AppBar.AppBarAction>) }

    /** `Text`: the lambdas give [modifier], [fontWeight], [overflow] (2 is ellipsis), [maxLines] and [style]; 0/null keep the defaults. */
    @Suppress("UNUSED_PARAMETER")
    fun Text_Nvy7gAk(
        text: String?, modifier: Modifier?, color: Long, fontSize: Long, fontStyle: Any?, fontWeight: FontWeight?, fontFamily: Any?,
        letterSpacing: Long, textDecoration: Any?, textAlign: Any?, lineHeight: Long, overflow: Int, softWrap: Boolean,
        maxLines: Int, minLines: Int, onTextLayout: Any?, style: TextStyle?, composer: Composer, changed: Int, changed1: Int, defaults: Int,
    ) = composeIn(composer) {
        // Only text, modifier, weight, overflow, line limit and style reach Text, so colour, size
        // and spacing come from style. For example, overflow 2 with maxLines 1 gives one
        // ellipsized line, while maxLines 0 means no limit (Int.MAX_VALUE).
        Text(
            text.orEmpty(), modifier ?: Modifier, fontWeight = fontWeight,
            overflow = if (overflow == 2) TextOverflow.Ellipsis else TextOverflow.Clip,
            maxLines = if (maxLines > 0) maxLines else Int.MAX_VALUE, style = style ?: LocalTextStyle.current,
        )
    }
}

/** The library members the app bar lambdas call in their compiled form (file facades, outlines, `_impl`). */
internal object AppBarJvmForms : CompiledForms() {
    /** [AppBar] in the positional form its restart lambda replays; null arguments take their defaults. */
    fun AppBar_9pH1c0g(
        title: String?, modifier: Modifier?, backgroundColor: Color?, subtitle: String?, navigateUp: Function0<*>?,
        navigationIcon: ImageVector?, actions: Function3<*, *, *, *>?, actionModeCounter: Int, onCancelActionMode: Function0<*>?,
        actionModeActions: ComposableLambdaImpl?, scrollBehavior: PinnedScrollBehavior?, composer: Composer, changed: Int,
        @Suppress("UNUSED_PARAMETER") changed1: Int, @Suppress("UNUSED_PARAMETER") defaults: Int,
    ) = renderSingleton(composer, changed) {
        // A null navigateUp stays null so no up button is shown, while null actions or action-mode
        // actions become empty bodies and a null cancel does nothing. The positional bodies are
        // invoked with the current composer and changed flags of 0.
        AppBar(
            title, modifier ?: Modifier, backgroundColor, subtitle, navigateUp?.let { { it() } }, navigationIcon,
            { (actions as Function3<RowScope, Composer, Int, Any?>?)?.invoke(this, currentComposer, 0) },
            actionModeCounter, { onCancelActionMode?.invoke() },
            { actionModeActions?.invoke(this, currentComposer, 0) }, scrollBehavior,
        )
    }

    /**
     * Re-exports material3's internal alignment line, which is reachable here because the file
     * suppresses invisible-member checks.
     */
    val MinimumInteractiveTopAlignmentLine get() = androidx.compose.material3.MinimumInteractiveTopAlignmentLine

    /**
     * size is a raw dp float, so 24f sizes the modifier to a 24.dp square.
     */
    fun size_3ABfNKs(modifier: Modifier, size: Float) = modifier.size(Dp(size))

    /**
     * Forwards to foundation's cached Box measure policy for the given alignment and
     * min-constraint propagation.
     */
    fun maybeCachedBoxMeasurePolicy(alignment: Alignment, propagateMinConstraints: Boolean) =
        androidx.compose.foundation.layout.maybeCachedBoxMeasurePolicy(alignment, propagateMinConstraints)

    /**
     * set, init and reconcile wrap the composer in a layout-node Updater. set applies its block on
     * insert or when the value changes, init applies only on insert, and reconcile runs each time.
     */
    fun <V> set_impl(composer: Composer, value: V, block: ComposeUiNode.(V) -> Unit) =
        androidx.compose.runtime.Updater<ComposeUiNode>(composer).set(value, block)
    fun init_impl(composer: Composer, value: Int, block: ComposeUiNode.(Int) -> Unit) =
        androidx.compose.runtime.Updater<ComposeUiNode>(composer).init(value, block)
    fun reconcile_impl(composer: Composer, block: ComposeUiNode.() -> Unit) =
        androidx.compose.runtime.Updater<ComposeUiNode>(composer).reconcile(block)
    /**
     * Forwards to the runtime's updateChangedFlags under a name these callers can reach.
     */
    fun updateChangedFlags(flags: Int) = androidx.compose.runtime.updateChangedFlags(flags)

    /**
     * A single DialogProperties value, built once, that lets dialogs size themselves instead of
     * taking the platform's default width.
     */
    val dialogProperties = androidx.compose.ui.window.DialogProperties(usePlatformDefaultWidth = false)
    val LocalTypography get() = androidx.compose.material3.LocalTypography
    /**
     * This is Glance's LocalContext, not the Compose UI one.
     */
    val LocalContext get() = androidx.glance.LocalContext

    /** The download indicator's size in dp. */
    const val IndicatorSize = 26f

    fun getSp(value: Int) = value.sp
    fun secondaryItemAlpha(modifier: Modifier) = modifier.secondaryItemAlpha()
    fun mutableActionParametersOf() = androidx.glance.action.mutableActionParametersOf()
    /**
     * Returns the colour's packed ULong for an ARGB int rather than a Color, so callers receive
     * the raw bits.
     */
    fun Color(argb: Int) = androidx.compose.ui.graphics.Color(argb).value
    /**
     * The value 2 in defaults drops the vertical padding to 0. For example, horizontal 16,
     * vertical 4 and defaults 2 pad 16.dp left and right and nothing above or below.
     */
    fun `padding_VpY3zN4$default`(modifier: Modifier, horizontal: Float, vertical: Float, defaults: Int) =
        modifier.padding(Dp(horizontal), Dp(if (defaults and 2 != 0) 0f else vertical))
    /**
     * The values 4 and 8 leave maximum width and height unspecified, so only the minimums
     * constrain. For example, defaults 12 with minimums 48 and 48 keeps the node at least 48dp
     * each way and otherwise unbounded.
     */
    fun `requiredSizeIn_qDBjuR0$default`(modifier: Modifier?, minWidth: Float, minHeight: Float, maxWidth: Float, maxHeight: Float, defaults: Int) =
        (modifier ?: Modifier).requiredSizeIn(
            Dp(minWidth), Dp(minHeight),
            if (defaults and 4 != 0) Dp.Unspecified else Dp(maxWidth), if (defaults and 8 != 0) Dp.Unspecified else Dp(maxHeight),
        )

    /**
     * Loads the drawable resource as a painter inside the given composer's composition.
     */
    fun painterResource(composer: Composer, id: Int) = composeIn(composer) { painterResource(id) }
    /**
     * The background arrives as packed Color bits in a Long and the content colour leaves the same
     * way; toULong keeps the bits intact for colours whose top bit is set.
     */
    fun contentColorFor_ek8zF_U(background: Long, composer: Composer) =
        composeIn(composer) { contentColorFor(androidx.compose.ui.graphics.Color(background.toULong())) }.value.toLong()

    /**
     * A null text shows as an empty label, and badgeNumber passes through, null included.
     */
    @Suppress("UNUSED_PARAMETER")
    fun TabText(text: String?, badgeNumber: Int?, composer: Composer, changed: Int, defaults: Int) =
        composeIn(composer) { TabText(text.orEmpty(), badgeNumber) }

    /**
     * A null modifier becomes Modifier, and a null icon falls back inside UpIcon to the back
     * arrow.
     */
    @Suppress("UNUSED_PARAMETER")
    fun UpIcon(modifier: Modifier?, navigationIcon: ImageVector?, composer: Composer, changed: Int, defaults: Int) =
        composeIn(composer) { UpIcon(modifier ?: Modifier, navigationIcon) }

    /** `IconButton(onClick) { content() }`; bit 2 of [defaults] leaves it enabled. */
    @Suppress("UNUSED_PARAMETER")
    fun IconButton(
        onClick: Function0<*>?, modifier: Modifier?, enabled: Boolean, colors: Any?, interactionSource: Any?, content: Any,
        composer: Composer, changed: Int, defaults: Int,
    ) = composeIn(composer) {
        // The value 4 in defaults forces enabled even if enabled is false. content is invoked as a
        // body taking the current composer and 0.
        IconButton({ onClick?.invoke() }, modifier ?: Modifier, enabled || defaults and 4 != 0) {
            (content as (Composer, Int) -> Unit)(currentComposer, 0)
        }
    }

    /**
     * With no state given, a fresh SnackbarHostState is remembered here, so snackbars shown
     * through other states do not appear in this host.
     */
    @Suppress("UNUSED_PARAMETER")
    fun SnackbarHost(state: SnackbarHostState?, modifier: Modifier?, snackbar: Any?, composer: Composer, changed: Int) =
        composeIn(composer) { SnackbarHost(state ?: remember { SnackbarHostState() }, modifier ?: Modifier) }

    /** `Icon(imageVector, contentDescription, modifier, tint)`; [tint] is a packed colour. */
    @Suppress("UNUSED_PARAMETER")
    fun Icon_ww6aTOc(icon: ImageVector?, description: String?, modifier: Modifier?, tint: Long, composer: Composer, changed: Int, defaults: Int) =
        composeIn(composer) { Icon(icon!!, description, modifier ?: Modifier, androidx.compose.ui.graphics.Color(tint.toULong())) }

    /**
     * Same as Icon_ww6aTOc but from a Painter, which is non-null by type; the vector form throws
     * through !! on a null icon.
     */
    @Suppress("UNUSED_PARAMETER")
    fun Icon_ww6aTOc_2(painter: Painter, description: String?, modifier: Modifier?, tint: Long, composer: Composer, changed: Int, defaults: Int) =
        composeIn(composer) { Icon(painter, description, modifier ?: Modifier, androidx.compose.ui.graphics.Color(tint.toULong())) }

    /**
     * Intercepts system back while enabled and calls onBack; enabled is taken exactly as passed.
     */
    @Suppress("UNUSED_PARAMETER")
    fun BackHandler(enabled: Boolean, onBack: Function0<*>, composer: Composer, changed: Int, defaults: Int) =
        composeIn(composer) { BackHandler(enabled) { onBack() } }

    /** Shows the navigator's top screen, animating each change with [transition]. */
    @Suppress("UNUSED_PARAMETER")
    fun ScreenTransition(
        navigator: Navigator, transition: Function1<*, *>, modifier: Modifier?, content: Any?, composer: Composer, changed: Int, defaults: Int,
    ) = composeIn(composer) {
        // AnimatedContent keys on the navigator's last item, so any push or pop animates. Each
        // screen's content runs under the navigator's saveableState with the key transition, so
        // saved state stays scoped per screen while it animates out.
        AnimatedContent(
            navigator.lastItem, modifier ?: Modifier,
            transition as AnimatedContentTransitionScope<Screen>.() -> ContentTransform, label = "ScreenTransition",
        ) { screen -> navigator.saveableState("transition", screen) { screen.Content() } }
    }

    /** The pull-to-refresh arrow: a progress ring at [progress] in the packed colour [color]. */
    fun CircularArrowProgressIndicator_RPmYEkk(progress: FloatProducer?, color: Long, composer: Composer, changed: Int) =
        composeIn(composer) {
            // A null progress producer draws the ring at 0f, and the colour is rebuilt from its
            // packed bits.
            CircularProgressIndicator({ progress?.invoke() ?: 0f }, color = androidx.compose.ui.graphics.Color(color.toULong()))
        }

    /** A text cursor's drag handle: a dot in the selection handle colour. */
    @Suppress("UNUSED_PARAMETER")
    fun DefaultCursorHandle(changed: Int, defaults: Int, composer: Composer, modifier: Modifier?) = composeIn(composer) {
        // The handle colour comes from the current text selection colours, so it follows the
        // active selection theme.
        val color = LocalTextSelectionColors.current.handleColor
        // The value 1 in defaults discards the passed modifier, and the dot is 25dp in every case.
        Box((if (defaults and 1 != 0) Modifier else modifier ?: Modifier).size(Dp(25f)).background(color, CircleShape))
    }

    @Suppress("UNUSED_PARAMETER")
    fun LazyGrid(
        modifier: Modifier?, state: LazyGridState?, slots: LazyGridSlotsProvider?, contentPadding: PaddingValues?, flingBehavior: FlingBehavior?,
        reverseLayout: Boolean, overscrollEffect: OverscrollEffect?, verticalArrangement: Arrangement.Vertical?,
        horizontalArrangement: Arrangement.Horizontal?, content: Function1<*, *>?, composer: Composer, changed: Int, changed1: Int,
    ) = composeIn(composer) {
        // The two true values make the grid vertical and allow user scrolling. state, slots,
        // flingBehavior and both arrangements are required and throw NullPointerException through
        // !! when null.
        androidx.compose.foundation.lazy.grid.LazyGrid(
            modifier ?: Modifier, state!!, slots!!, contentPadding ?: PaddingValues(), reverseLayout, true, flingBehavior!!, true,
            overscrollEffect, verticalArrangement!!, horizontalArrangement!!, content as LazyGridScope.() -> Unit,
        )
    }

    /** Restart form of the project's long-clickable [tachiyomi.presentation.core.components.material.Button]. */
    @Suppress("UNUSED_PARAMETER")
    fun Button(
        onClick: Function0<*>?, modifier: Modifier?, onLongClick: Function0<*>?, enabled: Boolean, interactionSource: Any?,
        elevation: ButtonElevation?, shape: androidx.compose.ui.graphics.Shape?, colors: ButtonColors?, contentPadding: PaddingValues?,
        content: Function3<*, *, *, *>?, composer: Composer, changed: Int, defaults: Int,
    ) = composeIn(composer) {
        // A null onLongClick stays null rather than becoming an empty function, and null shape,
        // colours and padding take the material3 ButtonDefaults.
        tachiyomi.presentation.core.components.material.Button(
            { onClick?.invoke() }, modifier ?: Modifier, onLongClick?.let { { it() } }, enabled, interactionSource as MutableInteractionSource?,
            elevation, shape ?: androidx.compose.material3.ButtonDefaults.shape, colors ?: androidx.compose.material3.ButtonDefaults.buttonColors(),
            contentPadding ?: androidx.compose.material3.ButtonDefaults.ContentPadding,
        ) { (content as Function3<RowScope, Composer, Int, Unit>?)?.invoke(this, currentComposer, 0) }
    }

    /** Stand-in for the app bar overload with a composable title (not in the tree): title, up button and [actions]. */
    @OptIn(ExperimentalMaterial3Api::class)
    @Suppress("UNUSED_PARAMETER")
    fun AppBar_yqfXm3s(
        title: ComposableLambdaImpl?, modifier: Modifier?, backgroundColor: Color?, navigateUp: Function0<*>?, navigationIcon: ImageVector?,
        actions: ComposableLambdaImpl?, showBottomDivider: Boolean, onTitleClick: Function0<*>?, onSecondaryClick: Function0<*>?,
        scrollBehavior: PinnedScrollBehavior?, composer: Composer, changed: Int, defaults: Int,
    ) = composeIn(composer) {
        // The up button appears only when navigateUp is set, and the title and actions bodies are
        // invoked with the current composer and 0.
        TopAppBar(
            { title?.invoke(currentComposer, 0) }, modifier ?: Modifier,
            { if (navigateUp != null) IconButton({ navigateUp() }) { UpIcon(navigationIcon = navigationIcon) } },
            { actions?.invoke(this, currentComposer, 0) }, scrollBehavior = scrollBehavior,
        )
    }

    /**
     * Stand-in (the related-manga grid is not in the tree): per keyword of [mangas] (a tap and a long press hand it on)
     * its manga's cards, marked while in [selection]; a tap and a long press on a card hand its manga on.
     */
    @Suppress("UNUSED_PARAMETER")
    fun RelatedMangasComfortableGrid(
        mangas: List<*>?, getManga: Any?, columns: GridCells?, contentPadding: PaddingValues?, onClick: Function1<*, *>?,
        onLongClick: Function1<*, *>?, onKeywordClick: Function1<*, *>?, onKeywordLongClick: Function1<*, *>?, selection: List<*>?,
        usePanoramaCover: Boolean, composer: Composer, changed: Int, defaults: Int,
    ) = composeIn(composer) {
        // Without given columns, the grid fits as many columns of at least 128dp as the width
        // allows.
        LazyVerticalGrid(columns ?: GridCells.Adaptive(Dp(128f)), contentPadding = contentPadding ?: PaddingValues()) {
            // Only successful related results are shown, and other entries of the list are
            // skipped.
            mangas.orEmpty().filterIsInstance<eu.kanade.tachiyomi.ui.manga.RelatedManga.Success>().forEach { related ->
                item(key = related.keyword, span = { androidx.compose.foundation.lazy.grid.GridItemSpan(maxLineSpan) }) {
                    // Each keyword spans the whole grid line as a header. A tap or long press
                    // passes the keyword string to its callback, and a null callback does nothing.
                    Text(
                        related.keyword,
                        Modifier.combinedClickableCompat({ (onKeywordClick as Function1<Any?, Any?>?)?.invoke(related.keyword) }) {
                            (onKeywordLongClick as Function1<Any?, Any?>?)?.invoke(related.keyword)
                        }.padding(Dp(8f)),
                    )
                }
                // Card keys join keyword and manga id, such as action-42, so one manga listed
                // under two keywords still gets distinct keys; null click callbacks become empty
                // functions.
                items(related.mangaList, key = { related.keyword + "-" + it.id }) { manga ->
                    eu.kanade.presentation.browse.components.MangaCard(
                        manga, getManga as Function3<*, *, *, *>, selection.orEmpty(), onClick ?: {}, onLongClick ?: {},
                    )
                }
            }
        }
    }

    /** [eu.kanade.presentation.manga.components.ChapterSettingsDialog]'s display page: the chapter display mode as a pick between titles (0) and numbers (1). */
    @Suppress("UNUSED_PARAMETER")
    fun DisplayPage(displayMode: Long, onChange: Function1<*, *>?, composer: Composer, changed: Int) = composeIn(composer) {
        androidx.compose.foundation.layout.Column {
            // The choices are fixed at 0 and 1. The radio whose mode equals displayMode is
            // selected, and a click passes that mode as a Long to onChange.
            listOf(0L, 1L).forEach { mode ->
                androidx.compose.foundation.layout.Row(verticalAlignment = Alignment.CenterVertically) {
                    androidx.compose.material3.RadioButton(displayMode == mode, { (onChange as Function1<Long, Any?>?)?.invoke(mode) })
                    Text(if (mode == 0L) "Source title" else "Chapter number")
                }
            }
        }
    }

    /** Stand-in (the updates widget is not in the tree): a manga cover, [bitmap] over [color], clickable through [modifier]. */
    @Suppress("UNUSED_PARAMETER")
    fun UpdatesMangaCover_gKt5lHk(bitmap: Bitmap?, modifier: GlanceModifier, color: Color?, composer: Composer, changed: Int) =
        composeIn(composer) {
            // A null colour leaves the modifier without a background.
            val base = if (color != null) modifier.background(color) else modifier
            // With no bitmap, an empty box still fills the space, so the cover keeps its size in
            // the layout.
            if (bitmap != null) Image(ImageProvider(bitmap), null, base.fillMaxSize(), ContentScale.Crop)
            else androidx.glance.layout.Box(base.fillMaxSize()) {}
        }

}

/** Outline of the app bar lambdas. */
internal object `ButtonKt$$ExternalSyntheticOutline0` {
    /** Runs [content] and ends the node (or group) it was emitted into. */
    fun m(changed: Int, content: Any, composer: GapComposer, isNode: Boolean) {
        (content as (Composer, Int) -> Unit)(composer, changed)
        // The end must match the kind of start the caller made, node or replace group, or the
        // composer's groups fall out of balance.
        if (isNode) composer.endNode() else composer.endReplaceGroup()
    }
}

/** `Modifier.combinedClickable` for the related grid. */
@OptIn(androidx.compose.foundation.ExperimentalFoundationApi::class)
internal fun Modifier.combinedClickableCompat(onClick: () -> Unit, onLongClick: () -> Unit) =
    combinedClickable(onLongClick = onLongClick, onClick = onClick)

/** The facade names the app bar lambdas reach in this package. */
internal val AppBarKt get() = AppBarJvmForms
/** `Updater.updateChangedFlags` of the lambdas that import compose's Updater class, which has no companion. */
internal val Updater get() = AppBarJvmForms
/**
 * Every facade name returns the same AppBarJvmForms object, so calls through any of them reach the
 * same adapters.
 */
internal val AdaptiveSheetKt get() = AppBarJvmForms
/**
 * Routes singleton lookups to AppBarSingletons.
 */
internal val `ComposableSingletons$AppBarKt` get() = AppBarSingletons

/** The app bar's constant icon contents: the overflow menu's and the action mode's close icon. */
internal object AppBarSingletons {
    /**
     * Each icon body is held once in this object and shared across uses, and neither icon has a
     * content description.
     */
    val `lambda$541503437`: @Composable () -> Unit = { Icon(Icons.Outlined.MoreVert, contentDescription = null) }
    val `lambda$329999311`: @Composable () -> Unit = { Icon(Icons.Outlined.Close, contentDescription = null) }
}

/**
 * Exposes Modifier and Alignment.TopCenter under companion-style names.
 */
internal object `Modifier$Companion` { val `$$INSTANCE`: Modifier = Modifier }
internal object `Alignment$Companion` { val TopCenter = Alignment.TopCenter }

/** The layout node's setters as the app bar lambdas name them. */
internal object `ComposeUiNode$Companion` {
    /**
     * Each getter returns the matching ComposeUiNode companion value: the node factory and the
     * setters applied when a layout node is emitted.
     */
    val Constructor_2 get() = ComposeUiNode.Constructor
    val SetMeasurePolicy get() = ComposeUiNode.SetMeasurePolicy
    val SetResolvedCompositionLocals get() = ComposeUiNode.SetResolvedCompositionLocals
    val SetCompositeKeyHash get() = ComposeUiNode.SetCompositeKeyHash
    val ApplyOnDeactivatedNodeAssertion get() = ComposeUiNode.ApplyOnDeactivatedNodeAssertion
    val SetModifier get() = ComposeUiNode.SetModifier
}

/**
 * The result differs from style only in font size and font weight.
 */
internal fun TextStyle.Companion.`copy_p1EtxEg$default`(
    style: TextStyle, color: Long, fontSize: TextUnit, fontWeight: FontWeight?, a: Any?, b: Long, c: Long, d: Any?, e: Any?, f: Long,
    g: Any?, h: Any?, @Suppress("UNUSED_PARAMETER") defaults: Int,
) = style.copy(fontSize = fontSize, fontWeight = fontWeight)

/**
 * A packed DpSize holds width in the high 32 bits and height in the low 32, each as float bits.
 * For example, a value whose high half holds the bits of 24f gives a width of 24.
 */
internal fun DpSize.Companion.getWidth_D9Ej5fM(packed: Long) = Float.fromBits((packed ushr 32).toInt())
internal fun DpSize.Companion.getHeight_D9Ej5fM(packed: Long) = Float.fromBits(packed.toInt())

/** A navigator host's screen change: the new screen fades in as the old one fades out. */
class AppBarLambda18(@Suppress("UNUSED_PARAMETER") id: Int) : (AnimatedContentTransitionScope<Screen>) -> ContentTransform {
    // fadeIn and fadeOut run together with their default specs, so the outgoing and incoming
    // screens cross-fade.
    override fun invoke(scope: AnimatedContentTransitionScope<Screen>) = fadeIn() togetherWith fadeOut()
}

/** A tab of a tabbed screen: its title and the count on its badge. */
class TabContent(val titleRes: StringResource, val badgeNumber: Int? = null)

/**
 * Forwards to AppBarJvmForms.BackHandler; the WorkManager companion receiver only places the
 * function under that name.
 */
internal fun androidx.work.WorkManager.Companion.BackHandler(enabled: Boolean, onBack: Function0<*>, composer: Composer, changed: Int, defaults: Int) =
    AppBarJvmForms.BackHandler(enabled, onBack, composer, changed, defaults)

/** Opens [intent] with [parameters] and no activity options. */
internal fun StartActivityIntentAction(intent: android.content.Intent, parameters: ActionParameters) =
    androidx.glance.appwidget.action.StartActivityIntentAction(intent, parameters, null)
