/*
 * Draws the extension repositories as a scrolling column of text rows, one per repository, and
 * does its own recomposition bookkeeping. It opens a restart group on the given composer, draws
 * the column inside it, then closes the group and registers a lambda that calls this function
 * again with the same arguments. The start and end calls must stay paired on every path, or the
 * composer's group structure falls out of step with the next composition.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package eu.kanade.presentation.more.settings.screen.browse.components

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.PaddingValuesImpl
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import eu.kanade.presentation.browse.FeedScreenKtExternalSyntheticLambda11
import eu.kanade.presentation.browse.composeIn
import eu.kanade.presentation.more.settings.widget.TextPreferenceWidget
import kotlinx.collections.immutable.ImmutableSet
import mihon.domain.extensionrepo.model.ExtensionRepo
import tachiyomi.presentation.core.components.ScrollbarLazyColumn

/**
 * The extension repositories, in the compiled form its restart lambda (FeedScreenKtExternalSyntheticLambda11 id 2)
 * calls again. A click on a repository runs [onClickRepo]; the other callbacks and [disabledRepos] are not used by
 * this list.
 */
fun ExtensionReposContent(
    repos: ImmutableSet<*>, lazyListState: LazyListState, paddingValues: PaddingValues, onClickRepo: Function1<*, *>,
    action2: Function1<*, *>, action3: Function1<*, *>, action4: Function1<*, *>, disabledRepos: Set<*>, modifier: Modifier,
    composer: Composer, changed: Int,
) {
    // The group key must be the same constant on every call so the composer can match this group
    // to the one from the previous composition.
    val c = composer.startRestartGroup(-1023449337)
    composeIn(c, 0) {
        ScrollbarLazyColumn(modifier, lazyListState, paddingValues) {
            // The set becomes a list in its own iteration order, because items() takes a list.
            // Keys must be unique within a lazy list, and keying by baseUrl keeps each row's state
            // with its repository when rows move.
            items((repos as ImmutableSet<ExtensionRepo>).toList(), key = { it.baseUrl }) { repo ->
                TextPreferenceWidget(title = repo.name, subtitle = repo.baseUrl, onPreferenceClick = { (onClickRepo as (ExtensionRepo) -> Unit)(repo) })
            }
        }
    }
    // endRestartGroup returns null when nothing in the group can restart, and then no restart
    // lambda is registered.
    c.endRestartGroup()?.updateScope(
        FeedScreenKtExternalSyntheticLambda11(
            repos, lazyListState, paddingValues as PaddingValuesImpl, onClickRepo, action2, action3, action4, disabledRepos, modifier as Modifier.Companion, changed,
        ) as (Composer, Int) -> Unit,
    )
}
