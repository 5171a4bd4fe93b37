/*
 * Bundles many unrelated settings-screen actions into one zero-argument function object. The
 * constructor's type code picks the branch in invoke: codes 0 to 15 each have their own branch,
 * and any other code falls to the last one. The values in first and second are cast back to each
 * branch's expected types only when invoke runs, so a mismatched code and argument pair fails with
 * a ClassCastException at click time, not at construction. Most branches hand a built value to a
 * captured callback, write a Compose state, reset a preference and show a toast, or start an
 * external activity.
 */
package eu.kanade.presentation.more.settings.screen

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import eu.kanade.tachiyomi.util.system.toast
import java.io.File
import tachiyomi.core.common.preference.Preference
import tachiyomi.i18n.MR

// Lambda holder whose behaviour is selected by [type]
class SettingsEhScreenLambda47(private val type: Int, private val first: Any?, private val second: Any?) : () -> Any? {
    override fun invoke(): Any? {
        when (type) {
            0 -> {
                // The ten front-page category fields are read in a fixed order, and that order
                // sets each value's position in the comma-separated result, so reordering the list
                // changes what the callback receives.
                val categories = second as SettingsEhScreen.FrontPageCategoriesDialogState
                val csv =
                    listOf(
                        categories.doujinshi,
                        categories.manga,
                        categories.artistCg,
                        categories.gameCg,
                        categories.western,
                        categories.nonH,
                        categories.imageSet,
                        categories.cosplay,
                        categories.asianPorn,
                        categories.misc,
                    ).joinToString(separator = ",", transform = eu.kanade.presentation.more.settings.screen.SettingsSearchScreenLambda4(10))
                // Ten values give a string with nine commas, which goes to the captured String
                // callback; invoke returns the callback's Unit result.
                return (first as (String) -> Unit)(csv)
            }
            1 -> {
                // Copies the chosen section's title into the text state held in second.
                val section = (first as eu.kanade.presentation.more.settings.screen.MarkerSection)
                return (second as MutableState<String>).setValue(section.title)
            }
            2 -> {
                val trustExtension = first as eu.kanade.domain.extension.interactor.TrustExtension
                val ctx = second as android.content.Context
                // Builds the app-state key for the trusted-extension set and deletes that stored
                // set, so every previously trusted extension is forgotten, then shows the
                // restart-required toast.
                val key = Preference.appStateKey("trusted_extensions")
                trustExtension.preferences.preferenceStore.getStringSet(key, emptySet()).delete()
                return ctx.toast(MR.strings.requires_app_restart)
            }
            3 -> {
                // Runs the captured callback before opening a fixed download page through the URI
                // handler held in second.
                val lambda = first as () -> Unit
                lambda.invoke()
                val s = "https://shizuku.rikka.app/download"
                val uriHandler = (second as androidx.compose.ui.platform.AndroidUriHandler)
                uriHandler.openUri(s)
                return Unit
            }
            4 -> {
                // Runs the captured callback before switching the database encryption preference
                // on; this branch never switches it back off.
                val lambda = first as () -> Unit
                lambda.invoke()
                val preference = (second as eu.kanade.tachiyomi.core.security.SecurityPreferences)
                return preference.encryptDatabase().set(true)
            }
            5 -> {
                val networkHelper = first as eu.kanade.tachiyomi.network.NetworkHelper
                val ctx = second as android.content.Context
                // Removes all cookies through the manager behind the network helper's cookie jar,
                // passing a removal callback; the toast follows the call directly and does not
                // wait on that callback.
                val cookieJar = networkHelper.cookieJar
                val callback = eu.kanade.tachiyomi.network.CookieRemovalCallback()
                cookieJar.manager.removeAllCookies(callback)
                return ctx.toast(MR.strings.cookies_cleared)
            }
            6 -> {
                // Deletes the captured preference, whatever its value type, and shows the
                // restart-required toast.
                val preference = first as tachiyomi.core.common.preference.Preference<*>
                val ctx = second as android.content.Context
                preference.delete()
                return ctx.toast(MR.strings.requires_app_restart)
            }
            7 -> {
                val googleDriveService = first as eu.kanade.tachiyomi.data.sync.service.GoogleDriveService
                // Builds a Google OAuth authorization-code flow from the client secrets in the
                // app's assets, asks for the Drive file and app-data scopes with offline access,
                // and opens the resulting consent URL in a browser activity.
                val gson = com.google.api.client.json.gson.GsonFactory.getDefaultInstance()
                val inputStream = googleDriveService.context.assets.open("client_secrets.json")
                val inputStreamReader = java.io.InputStreamReader(inputStream, Charsets.UTF_8)
                val clientSecrets = com.google.api.client.googleapis.auth.oauth2.GoogleClientSecrets.load(gson, inputStreamReader)
                val authCodeFlow =
                    com
                        .google
                        .api
                        .client
                        .googleapis
                        .auth
                        .oauth2
                        .GoogleAuthorizationCodeFlow
                        .Builder(
                            com.google.api.client.http.javanet.NetHttpTransport(),
                            gson,
                            clientSecrets,
                            listOf("https://www.googleapis.com/auth/drive.file", "https://www.googleapis.com/auth/drive.appdata"),
                        ).setAccessType("offline")
                        .build()
                // Forcing the approval prompt shows the consent screen on every run, and the
                // redirect URI has to match the one the app is set up to receive the authorization
                // code on.
                val uri = authCodeFlow.newAuthorizationUrl().setRedirectUri("app.solvitia.google.oauth:/oauth2redirect").setApprovalPrompt("force").build()
                val intent = android.content.Intent(android.content.Intent.ACTION_VIEW)
                val parsedUri = android.net.Uri.parse(uri)
                intent.setData(parsedUri)
                // NEW_TASK is needed because the context in second may not be an activity, and
                // starting an activity from a non-activity context requires this flag.
                intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK)
                val ctx = second as android.content.Context
                return ctx.startActivity(intent)
            }
            8 -> {
                // Starts the barcode scanner through the activity-result launcher with the
                // captured options; the scan result arrives in the launcher's own callback, not
                // here.
                val launcher = first as androidx.activity.compose.ManagedActivityResultLauncher<com.journeyapps.barcodescanner.ScanOptions, *>
                val options = second as com.journeyapps.barcodescanner.ScanOptions
                return launcher.launch(options)
            }
            9 -> {
                val store = first as solvitia.anki.AnkiProfileStore
                val profile =
                    (second as solvitia.anki.AnkiProfile)
                // Makes the given profile the active one in the store, looked up by its id.
                val profileId = profile.id
                return store.setActiveProfile(profileId)
            }
            10 -> {
                // Example: for keys "Deck", "tag" and "Audio" with the selection ["TAG"], the
                // result is ["Audio", "Deck"].
                val map = first as Map<String, *>
                // Keys not yet selected (case-insensitive), in natural order
                val keys = map.keys.filter lambda@{ key ->
                    val selectedPairs = (second as MutableState<List<String>>).value
                    // An empty selection keeps every key.
                    val any = selectedPairs.isNotEmpty()
                    if (any) {
                        for (selected in selectedPairs) {
                            if (selected.equals(key, ignoreCase = true)) return@lambda false
                        }
                    }
                    return@lambda true
                }
                // sorted() compares Strings case-sensitively, so capitalised keys come before
                // lower-case ones; "Zeta" sorts before "alpha".
                return keys.sorted()
            }
            11 -> {
                // Writes the captured string into the text state.
                return (second as MutableState<String>).setValue((first as String))
            }
            12 -> {
                // Forwards the captured string to the callback.
                val callback = first as (String) -> Unit
                return callback.invoke((second as String))
            }
            13 -> {
                val preferences = first as eu.kanade.tachiyomi.ui.dictionary.DictionaryPreferences
                val path = second as MutableState<String>
                // Deletes the local audio file named by the path state if it exists, then sets the
                // stored path preference to an empty string. The path state itself is left
                // unchanged, and the result of delete is not checked.
                val file = File(path.value)
                val exists = file.exists()
                if (exists) {
                    file.delete()
                }
                return preferences.wordAudioLocalPath().set("")
            }
            14 -> {
                val manager = first as eu.kanade.tachiyomi.data.connections.ConnectionsManager
                val dialogState = second as MutableState<LogoutConnectionDialog?>
                // Puts a new logout dialog, built from the manager's discord property, into the
                // nullable dialog state.
                val dialog = LogoutConnectionDialog(manager.discord)
                return dialogState.setValue(dialog)
            }
            15 -> {
                // Joins the seventeen language entries one per line in this fixed order, each
                // transformed by SettingsSearchScreenLambda4(11), and hands the text to the
                // captured callback; reordering the list changes which line each language lands
                // on.
                val languages =
                    (second as eu.kanade.presentation.more.settings.screen.SettingsEhScreen.LanguageDialogState)
                val content =
                    listOf(
                        languages.japanese,
                        languages.english,
                        languages.chinese,
                        languages.dutch,
                        languages.french,
                        languages.german,
                        languages.hungarian,
                        languages.italian,
                        languages.korean,
                        languages.polish,
                        languages.portuguese,
                        languages.russian,
                        languages.spanish,
                        languages.thai,
                        languages.vietnamese,
                        languages.notAvailable,
                        languages.other,
                    ).joinToString(separator = "\n", transform = eu.kanade.presentation.more.settings.screen.SettingsSearchScreenLambda4(11))
                return (first as (String) -> Unit).invoke(content)
            }
            else -> {
                // Combines the selected day options into one bit mask by OR-ing their day values,
                // starting from 0. An empty selection yields 0, options with values 1 and 4 give
                // 5, and a repeated option does not change the result.
                var days = 0
                val iterator = (second as SnapshotStateList<SettingsSecurityScreen.DayOption>).listIterator()
                while (iterator.hasNext()) { val option = iterator.next(); days = days or option.day }
                return (first as (Int) -> Unit).invoke(days)
            }
        }
    }
}
