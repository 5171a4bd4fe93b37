/*
 * Builds a Material-styled button on a Surface with combinedClickable, so it takes a long click as
 * well as a click. One interaction source feeds both the ripple and the pressed state. The pressed
 * state picks which ButtonElevation value becomes the shadow. enabled chooses between the normal
 * and disabled colours of ButtonColors, and the content is laid out as a centred row in the label
 * text style.
 */
package tachiyomi.presentation.core.components.material

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ProvideTextStyle
import androidx.compose.material3.Surface
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * An alias of Material's ButtonColors, so ButtonDefaults.buttonColors() fits the colors parameter
 * directly.
 */
typealias ButtonColors = androidx.compose.material3.ButtonColors

/** The shadow of a button at rest and while pressed. */
class ButtonElevation(val defaultElevation: Dp = 0.dp, val pressedElevation: Dp = defaultElevation)

/** A Material button that also takes a long click. */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun Button(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    onLongClick: (() -> Unit)? = null,
    enabled: Boolean = true,
    interactionSource: MutableInteractionSource? = null,
    elevation: ButtonElevation? = null,
    shape: Shape = ButtonDefaults.shape,
    colors: ButtonColors = ButtonDefaults.buttonColors(),
    contentPadding: PaddingValues = ButtonDefaults.ContentPadding,
    content: @Composable RowScope.() -> Unit,
) {
    /**
     * A source passed by the caller lets the caller watch presses too. Without one, a source is
     * remembered so it survives recomposition.
     */
    val source = interactionSource ?: remember { MutableInteractionSource() }
    /**
     * True while a press is in progress. A change recomposes this button and swaps the shadow
     * below.
     */
    val pressed by source.collectIsPressedAsState()
    /**
     * The role makes accessibility services announce a button. When enabled is false,
     * combinedClickable ignores both kinds of click and the disabled colours show. A null
     * elevation means no shadow, and a ButtonElevation without a pressedElevation keeps the same
     * shadow when pressed.
     */
    Surface(
        modifier = modifier
            .semantics { role = Role.Button }
            .combinedClickable(
                interactionSource = source,
                indication = ripple(),
                enabled = enabled,
                onLongClick = onLongClick,
                onClick = onClick,
            ),
        shape = shape,
        color = if (enabled) colors.containerColor else colors.disabledContainerColor,
        contentColor = if (enabled) colors.contentColor else colors.disabledContentColor,
        shadowElevation = elevation?.let { if (pressed) it.pressedElevation else it.defaultElevation } ?: 0.dp,
    ) {
        // labelLarge becomes the default style for any Text inside content.
        ProvideTextStyle(value = MaterialTheme.typography.labelLarge) {
            // The minimum size is applied outside the padding, so the padding counts toward it.
            // The button grows beyond ButtonDefaults' minimum width or height only when content
            // plus padding exceeds it.
            Row(
                Modifier
                    .defaultMinSize(minWidth = ButtonDefaults.MinWidth, minHeight = ButtonDefaults.MinHeight)
                    .padding(contentPadding),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically,
                content = content,
            )
        }
    }
}
