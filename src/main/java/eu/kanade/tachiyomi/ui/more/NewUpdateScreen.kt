/*
 * Shows that a newer app version is available: the version name in the app bar, the change notes
 * as scrollable text, and two buttons. Both buttons hand a link to the system with an ACTION_VIEW
 * intent, so the browser or another app opens it. All four strings come in through the constructor
 * and are shown exactly as given.
 */
package eu.kanade.tachiyomi.ui.more

import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.currentOrThrow
import eu.kanade.presentation.components.AppBar
import eu.kanade.presentation.util.Screen
import tachiyomi.i18n.MR
import tachiyomi.presentation.core.components.material.Button
import tachiyomi.presentation.core.components.material.Scaffold
import tachiyomi.presentation.core.components.material.padding
import tachiyomi.presentation.core.i18n.stringResource

/** Offers the new version [versionName]: its notes, and links to download it or read its release page. */
class NewUpdateScreen(
    private val versionName: String,
    private val changelogInfo: String,
    private val releaseLink: String,
    private val downloadLink: String,
) : Screen() {

    @Composable
    override fun Content() {
        val navigator = LocalNavigator.currentOrThrow
        val context = LocalContext.current
        // The link string is parsed as given and handed to whichever app the system picks for
        // viewing it; this screen stays open underneath.
        val open = { link: String -> context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(link))) }
        Scaffold(
            topBar = {
                AppBar(
                    title = stringResource(MR.strings.update_check_notification_update_available),
                    subtitle = versionName,
                    navigateUp = navigator::pop,
                    scrollBehavior = it,
                )
            },
        ) { contentPadding ->
            Column(
                modifier = Modifier
                    .padding(contentPadding)
                    .padding(MaterialTheme.padding.medium)
                    .verticalScroll(rememberScrollState()),
            ) {
                // The notes are shown as plain text, so any markup in changelogInfo appears as
                // written.
                Text(text = changelogInfo)
                TextButton(onClick = { open(releaseLink) }) {
                    Text(text = stringResource(MR.strings.update_check_open))
                }
                // The download link gets the filled button and the release page only a text
                // button, which puts the weight on downloading.
                Button(onClick = { open(downloadLink) }) {
                    Text(text = stringResource(MR.strings.update_check_confirm))
                }
            }
        }
    }
}
