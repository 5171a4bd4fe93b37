package eu.kanade.presentation.browse

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import tachiyomi.i18n.MR
import tachiyomi.presentation.core.i18n.stringResource

/** The feed screen's constant composable lambdas. */
@Suppress("ClassName", "ObjectPropertyName")
object `ComposableSingletons$FeedScreenKt` {
    /** The label of the feed dialogs' confirm button. */
    val `_lambda$_924798241`: @Composable RowScope.() -> Unit = { Text(stringResource(MR.strings.action_add)) }
}
