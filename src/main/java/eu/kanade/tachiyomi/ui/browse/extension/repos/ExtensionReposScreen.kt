/*
 * Manages extension repositories: a screen model reads them from the database and adds new ones,
 * and a screen lists them with an add dialog. The list is a database query turned into a flow, so
 * a successful insert appears without an explicit reload. Adding normalizes the typed address,
 * rejects one already stored, fetches the repository's details through ExtensionApi, stores them
 * and asks ExtensionManager for the new offers. Every failure becomes a message shown above the
 * list.
 */
package eu.kanade.tachiyomi.ui.browse.extension.repos

import androidx.compose.runtime.getValue
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import eu.kanade.presentation.more.settings.screen.browse.components.ExtensionReposContent
import kotlinx.collections.immutable.toImmutableSet
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Add
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import app.cash.sqldelight.coroutines.asFlow
import app.cash.sqldelight.coroutines.mapToList
import cafe.adriel.voyager.core.model.ScreenModel
import cafe.adriel.voyager.core.model.rememberScreenModel
import cafe.adriel.voyager.core.model.screenModelScope
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.currentOrThrow
import eu.kanade.presentation.browse.ActionWithFlagLambda
import eu.kanade.presentation.components.AppBar
import eu.kanade.presentation.components.AppBarActions
import eu.kanade.presentation.util.Screen
import eu.kanade.tachiyomi.extension.ExtensionManager
import eu.kanade.tachiyomi.extension.api.ExtensionApi
import eu.kanade.tachiyomi.ui.webview.WebViewScreen
import kotlinx.collections.immutable.persistentListOf
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import mihon.domain.extensionrepo.model.ExtensionRepo
import tachiyomi.data.Database
import tachiyomi.i18n.MR
import tachiyomi.presentation.core.components.material.Scaffold
import tachiyomi.presentation.core.i18n.stringResource
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

/** The extension repositories: listed from the database; adding one reads its meta from its address. */
class ExtensionReposScreenModel(private val db: Database = Injekt.get(), private val api: ExtensionApi = ExtensionApi()) : ScreenModel {
    /**
     * asFlow reruns the query when the table changes, and mapToList turns each run into a list of
     * ExtensionRepo on IO.
     */
    val repos = db.extension_reposQueries.findAll(::ExtensionRepo).asFlow().mapToList(Dispatchers.IO)
    /**
     * Holds the last add failure's message; null hides the message line.
     */
    val error = MutableStateFlow<String?>(null)

    /**
     * Runs on IO because it both queries the database and calls the network.
     */
    fun addRepo(url: String) = screenModelScope.launch(Dispatchers.IO) {
        // Trimming, then removing the index file name and a trailing slash, gives the stored base
        // address: "x/repo/index.min.json " and "x/repo/" both become "x/repo".
        val baseUrl = url.trim().removeSuffix("/index.min.json").removeSuffix("/")
        try {
            // Stops with an error naming the address when it is already stored, so nothing is
            // fetched and the catch below shows the message.
            if (db.extension_reposQueries.findOne(baseUrl, ::ExtensionRepo).executeAsOneOrNull() != null) error("$baseUrl exists")
            val repo = api.fetchRepoDetails(baseUrl)
            // The row is stored from the fetched details, so its base address is the one
            // ExtensionApi returns.
            db.extension_reposQueries.insert(repo.baseUrl, repo.name, repo.shortName, repo.website, repo.signingKeyFingerprint)
            // A success clears any earlier message.
            error.value = null
            // Asks the manager for offers again so the new repository's extensions appear.
            Injekt.get<ExtensionManager>().findAvailableExtensions()
        } catch (e: Exception) {
            // Falls back to the exception's toString when its message is null.
            error.value = e.message ?: e.toString()
        }
    }
}

/** The extension repositories; [url], when given, is offered for adding. */
class ExtensionReposScreen(private val url: String? = null) : Screen() {
    @Composable
    override fun Content() {
        val navigator = LocalNavigator.currentOrThrow
        val model = rememberScreenModel { ExtensionReposScreenModel() }
        // Starts as an empty list until the first query result arrives.
        val repos by model.repos.collectAsState(emptyList())
        val error by model.error.collectAsState()
        // A given url opens the add dialog straight away.
        val adding = remember { mutableStateOf(url != null) }
        val add = AppBar.Action(stringResource(MR.strings.action_add_repo), Icons.Outlined.Add, onClick = { ActionWithFlagLambda({}, adding, 0)() })
        Scaffold(
            topBar = {
                AppBar(title = stringResource(MR.strings.label_extension_repos), navigateUp = navigator::pop, actions = { AppBarActions(persistentListOf(add)) }, scrollBehavior = it)
            },
        ) { padding ->
            val onClickRepo = { repo: ExtensionRepo -> navigator.push(WebViewScreen(repo.website, repo.name)) }
            val none = { _: Any? -> }
            // Only the top padding goes on the column; the bottom padding is passed to the list as
            // content padding.
            Column(Modifier.padding(top = padding.calculateTopPadding())) {
                error?.let { Text(it) }
                // A repository click opens its website in a WebView titled with its name; the
                // other callbacks do nothing.
                ExtensionReposContent(
                    repos.toImmutableSet(), rememberLazyListState(), PaddingValues(bottom = padding.calculateBottomPadding()),
                    onClickRepo, none, none, none, emptySet<String>(), Modifier, currentComposer, 0,
                )
            }
        }
        if (adding.value) {
            // The field starts with the given url, or empty, and keeps its text across
            // recompositions while the dialog stays open.
            val url = remember { mutableStateOf(url.orEmpty()) }
            // Dismissing or cancelling only closes the dialog; confirming hands the typed text to
            // addRepo, which runs in the background and reports failures through error.
            AlertDialog(
                onDismissRequest = { adding.value = false },
                title = { Text(stringResource(MR.strings.action_add_repo)) },
                text = { OutlinedTextField(url.value, { url.value = it }, placeholder = { Text("https://…/index.min.json") }, singleLine = true) },
                confirmButton = { TextButton(onClick = { ActionWithFlagLambda({ model.addRepo(url.value) }, adding, 3)() }) { Text(stringResource(MR.strings.action_add)) } },
                dismissButton = { TextButton(onClick = { adding.value = false }) { Text(stringResource(MR.strings.action_cancel)) } },
            )
        }
    }
}
