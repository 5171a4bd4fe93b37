/*
 * Fills a lazy list with one text row per element of list, titled by the element's toString, and
 * calls onClick with that element when the row is tapped. The other five callbacks are kept but
 * never invoked here.
 */
@file:Suppress("UNCHECKED_CAST")

package exh.recs

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import eu.kanade.presentation.more.settings.widget.TextPreferenceWidget
import kotlinx.collections.immutable.ImmutableList

/**
 * The list content of BrowseRecommendsScreenLambda4's last body: a row per item of [list] (its text);
 * a tap hands the item to [onClick]. The five further callbacks are captured with it; no caller shows what they do.
 */
class TextItemRows(
    private val list: ImmutableList<*>,
    private val onClick: Function1<Any?, Unit>,
    private val second: Function1<Any?, Unit>,
    private val third: Function1<Any?, Unit>,
    private val fourth: Function1<Any?, Unit>,
    private val fifth: Function1<Any?, Unit>,
    private val sixth: Function1<Any?, Unit>,
) : (LazyListScope) -> Unit {
    /**
     * No key is given, so rows are keyed by position and a reordered list rebinds them by index.
     */
    override fun invoke(scope: LazyListScope) = scope.items(list) { TextPreferenceWidget(title = it.toString(), onPreferenceClick = { onClick(it) }) }
}
