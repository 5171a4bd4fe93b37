/*
 * Draws the extension filter list, an extension's item, the trust dialog and the group headers.
 * The first four take their composer and flags last and compose their body through composeIn. The
 * flag-taking ExtensionHeader resolves its string resource and then delegates to the composable
 * ExtensionHeader, which does the actual layout.
 */
@file:Suppress("UNCHECKED_CAST")

package eu.kanade.presentation.browse

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Checkbox
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import dev.icerock.moko.resources.StringResource
import eu.kanade.presentation.more.settings.widget.TextPreferenceWidget
import eu.kanade.tachiyomi.extension.model.Extension
import eu.kanade.tachiyomi.extension.model.InstallStep
import eu.kanade.tachiyomi.ui.browse.extension.ExtensionFilterState
import tachiyomi.i18n.MR
import tachiyomi.presentation.core.components.ScrollbarLazyColumn
import tachiyomi.presentation.core.i18n.stringResource

/*
 * The extension pieces as the merged lambdas (FeedScreenComposableLambda cases 1 to 4) call them, with the
 * composer and changed flags last.
 */

/** The languages of the offered extensions, each with a check box; [onClickToggle] gets the language. */
internal fun ExtensionFilterScreen(
    navigateUp: () -> Unit, state: ExtensionFilterState.Success, onClickToggle: (Any?) -> Unit, composer: Composer, changed: Int,
) = composeIn(composer, 0) {
    ScrollbarLazyColumn {
        // Each language serves as its own key, so the list must hold each language only once.
        items(state.languages, key = { it }) { lang ->
            Row(Modifier.padding(horizontal = 16.dp), verticalAlignment = Alignment.CenterVertically) {
                // The check box never flips itself; it shows membership in enabledLanguages, so a
                // toggle appears only once the new state arrives.
                Checkbox(checked = lang in state.enabledLanguages, onCheckedChange = { onClickToggle(lang) })
                Text(lang)
            }
        }
    }
}

/** An extension's name, version and language (or its sources, when offered by a repository), or its install step while it has one. */
internal fun ExtensionItemContent(extension: Extension, installStep: InstallStep, modifier: Modifier, composer: Composer, changed: Int) =
    composeIn(composer, 0) {
        // Offered extensions list their source names; for example, sources A and B become "A, B".
        // Otherwise, or when sourceNames is null, the language is shown.
        val detail = (extension as? Extension.Available)?.sourceNames?.joinToString() ?: extension.lang
        // Only downloading and installing produce a step text. Every other step, Idle included,
        // falls back to the version line.
        val step = when (installStep) {
            InstallStep.Downloading -> stringResource(MR.strings.ext_downloading)
            InstallStep.Installing -> stringResource(MR.strings.ext_installing)
            else -> null
        }
        // For example, version 1.4.2 in language en shows "1.4.2 · en".
        TextPreferenceWidget(modifier = modifier, title = extension.name, subtitle = step ?: "${extension.versionName} · $detail")
    }

/** Asks whether to trust an extension signed with an unknown certificate, or to uninstall it. */
internal fun ExtensionTrustDialog(onClickConfirm: () -> Unit, onClickDismiss: () -> Unit, onDismissRequest: () -> Unit, composer: Composer, changed: Int) =
    composeIn(composer, 0) {
        // Both buttons run their action and then onDismissRequest, so the dialog closes whichever
        // one is chosen. Confirming trusts the extension, dismissing uninstalls it, and an outside
        // tap only dismisses.
        AlertDialog(
            onDismissRequest = onDismissRequest,
            title = { Text(stringResource(MR.strings.untrusted_extension)) },
            text = { Text(stringResource(MR.strings.untrusted_extension_message)) },
            confirmButton = { TextButton(onClick = { onClickConfirm(); onDismissRequest() }) { Text(stringResource(MR.strings.ext_trust)) } },
            dismissButton = { TextButton(onClick = { onClickDismiss(); onDismissRequest() }) { Text(stringResource(MR.strings.ext_uninstall)) } },
        )
    }

/** A group's header: its text, and an action when the group has one. */
internal fun ExtensionHeader(textRes: StringResource, modifier: Modifier, action: Any?, composer: Composer, changed: Int) =
    composeIn(composer, 0) { ExtensionHeader(stringResource(textRes), modifier, action as (@Composable () -> Unit)?) }

/**
 * The text takes all the width left over by the action, so the action sits at the row's end.
 */
@Composable
fun ExtensionHeader(text: String, modifier: Modifier = Modifier, action: (@Composable () -> Unit)? = null) {
    Row(modifier, verticalAlignment = Alignment.CenterVertically) {
        Text(text, Modifier.padding(horizontal = 16.dp, vertical = 8.dp).weight(1f), style = MaterialTheme.typography.titleSmall, color = MaterialTheme.colorScheme.primary)
        action?.invoke()
    }
}
