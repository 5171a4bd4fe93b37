/*
 * Draws the app's top bar and its action icons. AppBar switches between a normal title with an
 * optional subtitle and an action mode that shows only a count, with its own navigation and
 * actions. AppBarActions splits an action list by kind: plain actions become icon buttons,
 * composable actions draw themselves, and overflow actions go into a dropdown whose open flag is
 * remembered state. The AppBar object holds those action kinds, plus a constructor and a factory
 * that accept nullable click functions and wrap them.
 */
package eu.kanade.presentation.components

import kotlin.jvm.functions.Function0 as JFunction0
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.ArrowBack
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.TopAppBarScrollBehavior
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.style.TextOverflow
import kotlinx.collections.immutable.ImmutableList
import tachiyomi.presentation.core.util.secondaryItemAlpha

/** The top bar with [title] and [subtitle]; while [actionModeCounter] is above 0 it shows that count. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AppBar(
    title: String?,
    modifier: Modifier = Modifier,
    backgroundColor: Color? = null,
    subtitle: String? = null,
    navigateUp: (() -> Unit)? = null,
    navigationIcon: ImageVector? = null,
    actions: @Composable RowScope.() -> Unit = {},
    actionModeCounter: Int = 0,
    onCancelActionMode: () -> Unit = {},
    actionModeActions: @Composable RowScope.() -> Unit = {},
    scrollBehavior: TopAppBarScrollBehavior? = null,
) {
    // Any count above zero means action mode, and zero or a negative count shows the normal title.
    // For example, 3 replaces the title with the text 3 and swaps in actionModeActions.
    val isActionMode = actionModeCounter > 0
    TopAppBar(
        title = {
            if (isActionMode) {
                Text(text = "$actionModeCounter", maxLines = 1)
            } else if (title != null) {
                Column {
                    Text(text = title, maxLines = 1, overflow = TextOverflow.Ellipsis)
                    if (subtitle != null) {
                        Text(
                            text = subtitle,
                            style = MaterialTheme.typography.bodyMedium,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis,
                            modifier = Modifier.secondaryItemAlpha(),
                        )
                    }
                }
            }
        },
        modifier = modifier,
        navigationIcon = {
            if (isActionMode) {
                // In action mode, the navigation slot runs a lambda body carrying
                // onCancelActionMode, even when navigateUp is null.
                AppBarLambda11(onCancelActionMode, 4).Body()
            } else if (navigateUp != null) {
                // Outside action mode, an up button appears only when navigateUp is set; a null
                // title outside action mode leaves the title slot empty.
                IconButton(onClick = navigateUp) { AppBarLambda11(navigationIcon, 3).Body() }
            }
        },
        actions = if (isActionMode) actionModeActions else actions,
        colors = TopAppBarDefaults.topAppBarColors(
            containerColor = backgroundColor ?: MaterialTheme.colorScheme.surface,
        ),
        scrollBehavior = scrollBehavior,
    )
}

/**
 * Draws navigationIcon or, when it is null, the auto-mirrored back arrow, which flips in
 * right-to-left layouts; it has no content description.
 */
@Composable
fun UpIcon(modifier: Modifier = Modifier, navigationIcon: ImageVector? = null) {
    Icon(
        imageVector = navigationIcon ?: Icons.AutoMirrored.Outlined.ArrowBack,
        contentDescription = null,
        modifier = modifier,
    )
}

/** Actions as icon buttons; overflow actions behind a menu button. */
@Composable
fun AppBarActions(actions: ImmutableList<AppBar.AppBarAction>) {
    // remember keeps the menu's open flag across recompositions, starting closed.
    val showMenu = remember { mutableStateOf(false) }
    actions.filterIsInstance<AppBar.Action>().forEach {
        val tint = it.iconTint ?: LocalContentColor.current
        // The tint falls back to the current content colour and is handed to the body as its
        // packed Color bits converted to Long.
        IconButton(onClick = it.onClick, enabled = it.enabled) { AppBarLambda35(it, tint.value.toLong(), 0).Body() }
    }
    actions.filterIsInstance<AppBar.ActionCompose>().forEach { AppBarLambda10(it, 0).Body() }
    val overflowActions = actions.filterIsInstance<AppBar.OverflowAction>()
    // The menu button and dropdown appear only when at least one overflow action exists.
    if (overflowActions.isNotEmpty()) {
        AppBarLambda11(showMenu, 0).Body()
        // The dismiss handler is another lambda body over the same showMenu state that the menu
        // button toggles.
        DropdownMenu(expanded = showMenu.value, onDismissRequest = AppBarLambda12(showMenu, 0)) {
            overflowActions.forEach {
                // Each item runs its action first and then closes the menu, so the menu is shut
                // after any choice.
                DropdownMenuItem(
                    text = { AppBarLambda11(it, 5).Body() },
                    onClick = {
                        it.onClick()
                        showMenu.value = false
                    },
                )
            }
        }
    }
}

/** Runs a lambda body of this package in place; changed flags of 0 make it always run. */
@Composable
internal fun Function2<Composer, Int, Unit>.Body() = this(currentComposer, 0)

/**
 * AppBarAction is sealed with three kinds, so the three filterIsInstance passes in AppBarActions
 * cover every action in a list.
 */
object AppBar {
    sealed interface AppBarAction

    // A null iconTint means the current content colour is used at draw time. As a worked case,
    // defaults of 36 (bits 2 and 5) gives no tint and enabled true whatever enabled says.
    data class Action(
        val title: String,
        val icon: ImageVector,
        val iconTint: Color? = null,
        val onClick: () -> Unit,
        val enabled: Boolean = true,
    ) : AppBarAction {
        /** The compiled default-argument form: bit 2 of [defaults] leaves the tint unset, bit 5 leaves it enabled. */
        constructor(title: String, icon: ImageVector, iconTint: Any?, onClick: JFunction0<*>?, enabled: Boolean, defaults: Int) :
            this(title, icon, (iconTint as Color?).takeIf { defaults and 4 == 0 }, { onClick?.invoke() }, enabled || defaults and 32 != 0)
    }

    // An action shown only as a text item in the overflow dropdown.
    data class OverflowAction(
        val title: String,
        val onClick: () -> Unit,
    ) : AppBarAction

    /** [OverflowAction] from a compiled-form click. */
    fun OverflowAction(title: String, onClick: JFunction0<*>?): AppBarAction {
        // A null onClick becomes a click that does nothing.
        val click: () -> Unit = { onClick?.invoke() }
        return OverflowAction(title, click)
    }

    // An action that supplies its own composable content instead of an icon button.
    data class ActionCompose(
        val title: String,
        val content: @Composable () -> Unit,
    ) : AppBarAction
}
