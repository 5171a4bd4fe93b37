@file:Suppress("UNCHECKED_CAST")

package coil3.compose

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Public
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.platform.UriHandler
import eu.kanade.presentation.components.AppBar
import eu.kanade.presentation.components.AppBarActions
import kotlinx.collections.immutable.persistentListOf
import tachiyomi.i18n.MR
import tachiyomi.presentation.core.i18n.stringResource

/**
 * R8 name of two composable lambdas told apart by their captures. Six: the extension details' app-bar actions
 * (`onX`, the extension's page url, the uri handler, then three callbacks): the page opens in the browser.
 */
class `SubcomposeAsyncImageKt$$ExternalSyntheticLambda1`(private vararg val captured: Any?) : Function3<Any?, Any?, Any?, Any?> {
    override fun invoke(scope: Any?, composer: Any?, changed: Any?): Any? {
        val body: @Composable () -> Unit = {
            val url = captured[1] as String
            val handler = captured[2] as UriHandler
            AppBarActions(persistentListOf(AppBar.Action(stringResource(MR.strings.action_open_in_browser), Icons.Outlined.Public, onClick = { handler.openUri(url) })))
        }
        (body as (Composer, Int) -> Unit)(composer as Composer, 1)
        return Unit
    }
}
