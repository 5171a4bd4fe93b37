/*
 * Builds constant composable contents for the settings screens. It holds a factory over the
 * runtime's composableLambdaInstance, button texts and icons selected by an id, and per-screen
 * holder objects whose fields are labels keyed by their string resource. The file-wide suppression
 * lets it use Compose runtime types and members that are otherwise not visible, such as the
 * implementation class that two labels are cast to below.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package eu.kanade.presentation.more.settings.screen

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.Login
import androidx.compose.material.icons.outlined.Add
import androidx.compose.material.icons.outlined.Delete
import androidx.compose.material.icons.outlined.People
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.res.stringResource
import app.solvitia.R

/** A constant composable lambda: [block] under the group [key]. */
fun ComposableLambdaImpl(block: Any, tracked: Boolean, key: Int): ComposableLambda = composableLambdaInstance(key, tracked, block)

/** Constant button contents, by [id]: 10–11 the marker picker's filter label and "All" chip, 18–20 the pitch accent chips, 25–29 the Discord screens'. */
fun `ComposableSingletons$SettingsEhScreenKt$$ExternalSyntheticLambda10`(id: Int): @Composable () -> Unit = {
    when (id) {
        10 -> Text("Filter markers")
        11 -> Text("All")
        18 -> Text("Diagram")
        19 -> Text("Number")
        20 -> Text("Text")
        // Both icon buttons get a localized content description, so they are announced even though
        // they carry no text.
        25 -> Icon(Icons.Outlined.Add, contentDescription = stringResource(R.string.discord_add_account))
        26 -> Icon(Icons.Outlined.Delete, contentDescription = stringResource(R.string.discord_remove_account))
        27 -> Text(stringResource(R.string.discord_login))
        // The else arm after this one catches 29 and every unmatched id, such as 12 or 21, so
        // those ids also show the log-out text.
        28 -> Text(stringResource(R.string.discord_accounts))
        else -> Text(stringResource(R.string.discord_logout))
    }
}

/** Icons of the Discord screen's entries: 1 log-in, 2 accounts. */
fun `SettingsLibraryScreen$$ExternalSyntheticLambda3`(id: Int): @Composable () -> Unit = {
    Icon(if (id == 1) Icons.AutoMirrored.Outlined.Login else Icons.Outlined.People, contentDescription = null)
}

/** Shows a constant composable lambda inside composable content. */
@Composable
internal fun ComposableLambda.Show() = this(androidx.compose.runtime.currentComposer, 0)

/**
 * Each call makes a new tracked lambda instance whose group key is the string resource id itself.
 * Labels with the same text, like the several OK buttons, therefore share one key.
 */
private fun label(textRes: Int): ComposableLambda = composableLambdaInstance(textRes, true, @Composable { Text(stringResource(textRes)) })

/**
 * A holder's fields are all created together the first time the object is touched, and are then
 * reused for the life of the process.
 */
object `ComposableSingletons$SettingsEhScreenKt` {
    val `lambda$1015846002` = label(R.string.action_ok)
    val `lambda$1618527468` = label(R.string.action_delete)
    val `_lambda$_161103765` = label(R.string.action_cancel)
    val `_lambda$_2108623719` = label(R.string.action_ok)
    val `_lambda$_1441241829` = label(R.string.action_cancel)
    val `lambda$1054028178` = label(R.string.action_ok)
}

object `ComposableSingletons$SettingsMangadexScreenKt` {
    val `_lambda$_769991875` = label(R.string.logout)
    val `_lambda$_1459823365` = label(R.string.action_cancel)
    val `lambda$445576294` = label(R.string.action_ok)
}

object `ComposableSingletons$SettingsSecurityScreenKt` {
    val `lambda$1856121007` = label(R.string.action_ok)
    val `lambda$1986413646` = label(R.string.action_cancel)
}

object `ComposableSingletons$SettingsAdvancedScreenKt` {
    val `_lambda$_1393751139` = label(R.string.action_ok)
    val `lambda$619239196` = label(R.string.action_cancel)
}

object `ComposableSingletons$SettingsDataScreenKt` {
    val `_lambda$_196094900` = label(R.string.action_delete)
    val `lambda$1635138879` = label(R.string.action_cancel)
    val `_lambda$_2011235647` = label(R.string.action_ok)
    /**
     * Typed as the runtime's ComposableLambdaImpl class. The name is fully qualified because this
     * file's own ComposableLambdaImpl is a function with the same simple name.
     */
    internal val `lambda$1667027065` = label(R.string.backup_create) as androidx.compose.runtime.internal.ComposableLambdaImpl
    internal val `lambda$79619632` = label(R.string.backup_restore) as androidx.compose.runtime.internal.ComposableLambdaImpl
}

/**
 * The dictionary and Discord account screens' singletons under the class names their lambdas reach them by. Those
 * classes are the compiler's own for SettingsDictionaryScreen.kt and a file facade, so properties take the names.
 */
internal val `ComposableSingletons$SettingsDictionaryScreenKt` get() = SettingsDictionarySingletons
/**
 * Each read returns the same holder object; only the name it is reached by differs.
 */
internal val `ComposableSingletons$SettingsDiscordAccountsScreenKt` get() = DiscordAccountsSingletons

/**
 * Every getter re-reads the package-level property of the same name on each access, without
 * caching it.
 */
internal object SettingsDictionarySingletons {
    val `lambda$1220066885` get() = eu.kanade.presentation.more.settings.screen.`lambda$1220066885`
    val `lambda$497517894` get() = eu.kanade.presentation.more.settings.screen.`lambda$497517894`
    val `_lambda$_482847427` get() = eu.kanade.presentation.more.settings.screen.`_lambda$_482847427`
    val `_lambda$_1891058178` get() = eu.kanade.presentation.more.settings.screen.`_lambda$_1891058178`
    val `lambda$872832124` get() = eu.kanade.presentation.more.settings.screen.`lambda$872832124`
    val `lambda$1855660948` get() = eu.kanade.presentation.more.settings.screen.`lambda$1855660948`
    val `lambda$631066897` get() = eu.kanade.presentation.more.settings.screen.`lambda$631066897`
}

/**
 * Forwards the same way as the dictionary holder, for the single Discord accounts lambda.
 */
internal object DiscordAccountsSingletons {
    val `lambda$1256892049` get() = eu.kanade.presentation.more.settings.screen.`lambda$1256892049`
}
