/*
 * Shows a manga's namespaced tags as rows of chips. The caller passes the composer, and the body
 * runs through composeIn. Map order sets the row order and decides which namespace stays visible
 * when collapsed.
 */
package eu.kanade.presentation.manga.components

import eu.kanade.presentation.browse.composeIn
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.material3.AssistChip
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer

/**
 * The manga's namespaced tags (namespace → tags), as ReaderScreenLambda6 branch 1 calls them with an
 * explicit composer: one row of chips per namespace, a chip tap handing its tag to [onClick]. Collapsed
 * ([expanded] false) shows the first namespace only.
 */
@OptIn(ExperimentalLayoutApi::class)
@Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")
fun NamespaceTags_mGhT7HE(tags: Map<Any?, Any?>, onClick: (Any?) -> Unit, expanded: Boolean, composer: Composer, changed: Int, defaults: Int) {
    // An empty map draws an empty column in either mode.
    composeIn(composer, 0) {
        Column {
            (if (expanded) tags.entries else tags.entries.take(1)).forEach { (namespace, values) ->
                FlowRow {
                    // The namespace label is drawn even when its value is not an Iterable. Such a
                    // row then has no chips. A null tag is shown as "null".
                    Text("$namespace:")
                    (values as? Iterable<Any?>)?.forEach { tag -> AssistChip(onClick = { onClick(tag) }, label = { Text(tag.toString()) }) }
                }
            }
        }
    }
}
