/*
 * Maps an integer id to one fixed piece of composable content: an icon, a text or a progress
 * indicator. Each of the two classes serves as a two-argument function and hands its content to
 * renderSingleton, together with the composer and flags it receives. Several call sites therefore
 * share one class and differ only in the id passed when each instance is built.
 */
package eu.kanade.presentation.browse

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.BrokenImage
import androidx.compose.material.icons.outlined.CollectionsBookmark
import androidx.compose.material.icons.outlined.Extension
import androidx.compose.material.icons.outlined.FilterList
import androidx.compose.material.icons.outlined.Public
import androidx.compose.material.icons.outlined.Search
import androidx.compose.material.icons.outlined.Settings
import androidx.compose.material.icons.outlined.ViewModule
import androidx.compose.material.icons.outlined.DragHandle
import androidx.compose.material.icons.outlined.Close
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import eu.kanade.presentation.manga.renderSingleton
import tachiyomi.i18n.MR
import tachiyomi.presentation.core.i18n.stringResource

/**
 * Constant contents of the browse items, grids and dialogs, by [id]: item icons (1–3), grid
 * in-library badge and cover failure (4–7, 15–18), dialog buttons (8–13, 20–24), list loading (14, 19).
 */
class `ComposableSingletons$SourcesScreenKt$$ExternalSyntheticLambda2`(private val id: Int) : Function2<Any?, Any?, Any?> {
    override fun invoke(composerArg: Any?, changedArg: Any?): Any? = renderSingleton(composerArg, changedArg) {
        // Several ids draw the same content because separate places each hold their own instance.
        // Any id that is not listed, including 14 and 19, falls to the progress indicator.
        when (id) {
            1 -> Icon(Icons.Outlined.Extension, contentDescription = null)
            2 -> Icon(Icons.Outlined.Public, contentDescription = null)
            3 -> Icon(Icons.Outlined.Settings, contentDescription = null)
            4, 6, 15, 17 -> Text(stringResource(MR.strings.in_library))
            5, 7, 16, 18 -> Icon(Icons.Outlined.BrokenImage, contentDescription = null)
            // Cancel and OK have separate ids. Up to 13, even ids give cancel and odd ids give OK;
            // from 20 onward, the same even and odd split applies again.
            8, 10, 12, 20, 22, 24 -> Text(stringResource(MR.strings.action_cancel))
            9, 11, 13, 21, 23 -> Text(stringResource(MR.strings.action_ok))
            else -> CircularProgressIndicator()
        }
    }
}

/**
 * Constant contents of the browse dialogs and toolbars, by [id]: dialog actions (13–16, 25),
 * toolbar icons (17–24, 28, 29), feed drag handle (26), search loading (27).
 */
class `RelatedMangasScreenKt$$ExternalSyntheticLambda0`(private val id: Int) : Function2<Any?, Any?, Any?> {
    override fun invoke(composerArg: Any?, changedArg: Any?): Any? = renderSingleton(composerArg, changedArg) {
        // Each listed id has its own case. Any id outside them, such as 12 or 30, draws the
        // library icon.
        when (id) {
            13, 15 -> Text(stringResource(MR.strings.action_save))
            14, 16, 25 -> Text(stringResource(MR.strings.action_cancel))
            // The toolbar icons that perform an action carry a content description. The module
            // icon and the drag handle have none, so accessibility services skip them.
            17, 21, 28 -> Icon(Icons.Outlined.Search, contentDescription = stringResource(MR.strings.action_search))
            18, 22 -> Icon(Icons.Outlined.ViewModule, contentDescription = null)
            19, 23 -> Icon(Icons.Outlined.FilterList, contentDescription = stringResource(MR.strings.action_filter))
            20, 24 -> Icon(Icons.Outlined.Public, contentDescription = stringResource(MR.strings.action_web_view))
            26 -> Icon(Icons.Outlined.DragHandle, contentDescription = null)
            27 -> CircularProgressIndicator()
            29 -> Icon(Icons.Outlined.Close, contentDescription = null)
            else -> Icon(Icons.Outlined.CollectionsBookmark, contentDescription = null)
        }
    }
}
