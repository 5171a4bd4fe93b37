package mihon.feature.migration.list

import androidx.compose.runtime.Composable
import eu.kanade.presentation.util.Screen

/**
 * The migration list, only as far as the search hands back to it: [matchOverride] is the (manga id, chosen
 * manga id) picked by hand. The list itself is not in this tree; the screen draws nothing.
 */
class MigrationListScreen : Screen() {
    var matchOverride: Pair<Long, Long>? = null

    @Composable
    override fun Content() = Unit
}
