/*
 * Maps long positional argument lists, as SettingsSecurityScreenLambda23 and
 * SettingsEhScreenExternalSyntheticLambda27 pass them, onto the Compose and Coil calls they name.
 * Raw Float sizes are wrapped in Dp, a null modifier becomes Modifier, and a set bit in the
 * defaults mask forces enabled to true. The file-level suppression lets BoxKt reach a foundation
 * member that is not public. The small function objects at the end hold the row actions: toggling
 * a day option, plain clicks, checkbox changes and the Discord account list.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package eu.kanade.presentation.more.settings.screen

import android.content.Context
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import coil3.compose.AsyncImage
import eu.kanade.tachiyomi.data.connections.discord.DiscordAccount
import eu.kanade.presentation.more.settings.screen.SettingsSecurityScreen.DayOption

// Source-level forms of the compiled calls in SettingsSecurityScreenLambda23 (day rows, Discord accounts)
// and SettingsEhScreenExternalSyntheticLambda27 (dialog buttons), and the small lambdas they build.

internal object ClickableKt {
    /**
     * With defaults = 1 the element is clickable even when enabled is false; with defaults = 0 the
     * enabled flag is passed through unchanged.
     */
    fun `clickable_oSLSa3U$default`(modifier: Modifier, enabled: Boolean, label: String?, role: Any?, onClick: () -> Unit, defaults: Int) =
        modifier.clickable(enabled || defaults and 1 != 0, label, onClick = onClick)
}

internal object BoxKt {
    /**
     * Hands the alignment and the min-constraint flag to foundation's cached Box measure policy.
     */
    fun maybeCachedBoxMeasurePolicy(alignment: Alignment, propagateMinConstraints: Boolean) =
        androidx.compose.foundation.layout.maybeCachedBoxMeasurePolicy(alignment, propagateMinConstraints)
}

internal object BoxScopeInstance {
    /**
     * INSTANCE is the object itself, so callers that use either form get the same receiver.
     */
    val INSTANCE = this

    /**
     * align exists only inside a Box scope, so it is called through foundation's BoxScopeInstance.
     */
    fun align(modifier: Modifier, alignment: Alignment): Modifier =
        with(androidx.compose.foundation.layout.BoxScopeInstance) { modifier.align(alignment) }
}

/**
 * Arguments run start, top, end, bottom in dp: (16f, 0f, 16f, 8f) gives 16.dp on both sides and
 * 8.dp below.
 */
internal fun PaddingValuesImpl(start: Float, top: Float, end: Float, bottom: Float) = PaddingValues(Dp(start), Dp(top), Dp(end), Dp(bottom))

/**
 * The same padding on all four sides, e.g. 8f gives 8.dp on each side.
 */
internal fun OffsetKt.padding_3ABfNKs(modifier: Modifier, all: Float) = modifier.padding(Dp(all))

internal fun OffsetKt.padding(modifier: Modifier, values: PaddingValues) = modifier.padding(values)

/**
 * A square size: 40f makes both the width and the height 40.dp.
 */
internal fun SizeKt.size_3ABfNKs(modifier: Modifier, size: Float) = modifier.size(Dp(size))

/**
 * Builds a new fill-max-size modifier on each read; it does not extend any modifier passed
 * elsewhere.
 */
internal val SizeKt.FillWholeMaxSize: Modifier get() = Modifier.fillMaxSize()

/** `IconButton(onClick) { content() }`; bit 2 of [defaults] leaves it enabled. */
internal fun CardKt.IconButton(
    onClick: () -> Unit, modifier: Modifier?, enabled: Boolean, colors: Any?, interactionSource: Any?, content: ComposableLambda,
    composer: Composer, changed: Int, defaults: Int,
) = composer.compose { IconButton(onClick, modifier ?: Modifier, enabled || defaults and 4 != 0) { content.Show() } }

/** `TextButton(onClick) { content() }`; bit 2 of [defaults] leaves it enabled. */
internal fun CardKt.TextButton(
    onClick: () -> Unit, modifier: Modifier?, enabled: Boolean, shape: Any?, colors: Any?, elevation: Any?, content: ComposableLambda,
    composer: Composer, changed: Int, defaults: Int,
) = composer.compose { TextButton(onClick, modifier ?: Modifier, enabled || defaults and 4 != 0) { content.Show() } }

/**
 * With defaults = 8, enabled = false still gives an enabled checkbox; defaults = 0 keeps the given
 * flag.
 */
internal object CheckboxKt {
    /** `Checkbox(checked, onCheckedChange)`; bit 3 of [defaults] leaves it enabled. */
    fun Checkbox(
        checked: Boolean, onCheckedChange: (Boolean) -> Unit, modifier: Modifier?, enabled: Boolean, colors: Any?,
        composer: Composer, changed: Int, defaults: Int,
    ) = composer.compose { Checkbox(checked, onCheckedChange, modifier ?: Modifier, enabled || defaults and 8 != 0) }
}

internal object ProgressIndicatorKt {
    /**
     * Only the modifier is passed, so the spinner is indeterminate and uses the theme's colours
     * and stroke.
     */
    fun CircularProgressIndicator_4lLiAd8(
        modifier: Modifier, color: Long, strokeWidth: Float, trackColor: Long, strokeCap: Int, gapSize: Float,
        composer: Composer, changed: Int, defaults: Int,
    ) = composer.compose { CircularProgressIndicator(modifier) }
}

internal object BitmapsKt {
    /**
     * Coil loads the model asynchronously into the modifier's bounds; the description is used for
     * accessibility.
     */
    fun AsyncImage_10Xjiaw(model: Any?, contentDescription: String?, modifier: Modifier, composer: Composer, changed: Int, defaults: Int) =
        composer.compose { AsyncImage(model, contentDescription, modifier) }
}

/** Text with a colour; the style may be left out (null). */
internal fun TextKt.Text_Nvy7gAk(
    text: String, modifier: Modifier?, color: Color, c: Long, d: Any?, e: Any?, f: Any?, g: Long, h: Any?, i: Any?, j: Long, k: Int,
    l: Boolean, m: Int, n: Int, o: Any?, style: TextStyle?, composer: Composer, changed: Int, changed1: Int, defaults: Int,
) = composer.compose { Text(text, modifier ?: Modifier, color, style = style ?: androidx.compose.material3.LocalTextStyle.current) }

/** Toggles [option] in [list]: removed when [contains], else added. */
class SettingsSecurityScreenLambda26(private val contains: Boolean, private val list: SnapshotStateList<DayOption>, private val option: DayOption) : () -> Unit {
    /**
     * contains is fixed when the lambda is built, so the action is chosen then and is not checked
     * again on each call.
     */
    override fun invoke() {
        // remove drops the first equal option; add appends the option to the end.
        if (contains) list.remove(option) else list.add(option)
    }
}

/** A click that runs [action]. */
class SettingsSearchScreenLambda9(private val action: () -> Unit, @Suppress("UNUSED_PARAMETER") id: Int) : () -> Unit {
    override fun invoke() = action()
}

/** A checkbox change that runs [action] whatever the new state. */
class SettingsEhScreenLambda10(private val action: () -> Unit, @Suppress("UNUSED_PARAMETER") id: Int) : (Boolean) -> Unit {
    /**
     * The new checked value is dropped, so the action must work out the toggle itself, for example
     * from state it reads.
     */
    override fun invoke(checked: Boolean) = action()
}

/** The Discord accounts as list items, each with its active and remove actions. */
class SettingsDataScreenLambda25(
    private val accounts: List<DiscordAccount>,
    private val model: DiscordAccountsScreenModel,
    @Suppress("UNUSED_PARAMETER") context: Context,
    @Suppress("UNUSED_PARAMETER") id: Int,
) : (LazyListScope) -> Unit {
    /**
     * Rows are keyed by account id, so ids must be unique within the list. Each row passes the
     * account and closures that call the model's setActive or remove for that account.
     */
    override fun invoke(scope: LazyListScope) = scope.items(accounts, key = { it.id }) { account ->
        SettingsComposableLambda(account, { model.setActive(account) }, { model.remove(account) }, 9)()
    }
}
