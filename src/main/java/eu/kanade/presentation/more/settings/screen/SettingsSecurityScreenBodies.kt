package eu.kanade.presentation.more.settings.screen

import android.content.Context
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import coil3.compose.AsyncImage
import eu.kanade.tachiyomi.data.connections.discord.DiscordAccount
import tachiyomi.i18n.kmk.KMR
import tachiyomi.presentation.core.i18n.stringResource
import eu.kanade.presentation.more.settings.screen.SettingsSecurityScreen.DayOption

// The composable bodies SettingsSecurityScreenLambda23 runs, by its classId.

private val dayRow: @Composable (SnapshotStateList<DayOption>, DayOption) -> Unit = { list, option ->
    // A day option row: the checkbox is checked when the option is in the list; the row and the box share one handler.
    val contains = list.contains(option)
    val toggle = SettingsSecurityScreenLambda26(contains, list, option)
    Row(Modifier.fillMaxWidth().clickable(onClick = SettingsSearchScreenLambda9(toggle, 3)), verticalAlignment = Alignment.CenterVertically) {
        Checkbox(contains, SettingsEhScreenLambda10(toggle, 1))
        Text(option.label, Modifier.padding(start = 12.dp), style = MaterialTheme.typography.bodyMedium)
    }
}
internal val securityDayRow = dayRow as ComposableLambda

private val accountRow: @Composable (DiscordAccount, () -> Unit) -> Unit = { account, onDelete ->
    Row(Modifier.fillMaxWidth().padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
        // No avatar id, no image URL.
        AsyncImage(
            model = account.avatarId?.takeIf { it.isNotBlank() }?.let { "https://cdn.discordapp.com/avatars/${account.id}/$it.png?size=512" },
            contentDescription = null,
            modifier = Modifier.size(40.dp),
        )
        Column(Modifier.weight(1f).padding(horizontal = 16.dp)) {
            Text(account.username, style = MaterialTheme.typography.titleMedium)
            if (account.isActive) Text(stringResource(KMR.strings.active_account), color = MaterialTheme.colorScheme.primary, style = MaterialTheme.typography.bodySmall)
        }
        IconButton(onClick = onDelete) { `lambda$1256892049`.Show() }
    }
}
internal val discordAccountRow = accountRow as ComposableLambda

private val accountsList: @Composable (PaddingValues, DiscordAccountsScreenModel, MutableState<*>) -> Unit = { padding, model, stateHolder ->
    Box(Modifier.fillMaxSize().padding(padding)) {
        // Loading before an error before the list.
        val state = stateHolder.value as DiscordAccountsScreenState
        when {
            state.isLoading -> CircularProgressIndicator(Modifier.align(Alignment.Center))
            state.error != null -> Text(state.error, Modifier.align(Alignment.Center).padding(16.dp), color = MaterialTheme.colorScheme.error)
            else -> LazyColumn(
                Modifier.fillMaxSize(),
                contentPadding = PaddingValues(16.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
                content = SettingsDataScreenLambda25(state.accounts, model, LocalContext.current, 2),
            )
        }
    }
}
internal val discordAccountsList = accountsList as ComposableLambda

/** Toggles [option] in [list]: removed when [contains], else added. */
class SettingsSecurityScreenLambda26(private val contains: Boolean, private val list: SnapshotStateList<DayOption>, private val option: DayOption) : () -> Unit {
    override fun invoke() {
        if (contains) list.remove(option) else list.add(option)
    }
}

/** A click that runs [action]. */
class SettingsSearchScreenLambda9(private val action: () -> Unit, @Suppress("UNUSED_PARAMETER") id: Int) : () -> Unit {
    override fun invoke() = action()
}

/** A checkbox change that runs [action] whatever the new state. */
class SettingsEhScreenLambda10(private val action: () -> Unit, @Suppress("UNUSED_PARAMETER") id: Int) : (Boolean) -> Unit {
    override fun invoke(checked: Boolean) = action()
}

/** The Discord accounts as list items, each with its active and remove actions. */
class SettingsDataScreenLambda25(
    private val accounts: List<DiscordAccount>,
    private val model: DiscordAccountsScreenModel,
    @Suppress("UNUSED_PARAMETER") context: Context,
    @Suppress("UNUSED_PARAMETER") id: Int,
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) = scope.items(accounts, key = { it.id }) { account ->
        SettingsComposableLambda(account, { model.setActive(account) }, { model.remove(account) }, 9)()
    }
}
