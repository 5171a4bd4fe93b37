/*
 * Counts the manga not in the library with a raw SQL query during composition. On tap it deletes
 * their chapters and then those manga through the same driver, and bumps a counter so the count is
 * read again.
 */
package eu.kanade.presentation.more.settings.screen.advanced

import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlDriver
import app.solvitia.R
import eu.kanade.presentation.more.settings.screen.SettingsScaffold
import eu.kanade.presentation.more.settings.widget.TextPreferenceWidget
import eu.kanade.presentation.util.Screen
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

/** Deletes the manga that are not in the library, with their chapters. */
class ClearDatabaseScreen(@Suppress("UNUSED_PARAMETER") classId: Int = 0) : Screen() {
    @Composable
    override fun Content() {
        val driver = Injekt.get<SqlDriver>()
        val version = remember { mutableIntStateOf(0) }
        // This read makes Content run again after a deletion, which repeats the count query.
        version.intValue
        // The mapper reads one row; an empty result or a null count both give 0.
        val count = driver.executeQuery(null, "SELECT COUNT(*) FROM mangas WHERE favorite = 0", { QueryResult.Value(if (it.next().value) it.getLong(0) ?: 0L else 0L) }, 0).value
        SettingsScaffold(stringResource(R.string.pref_clear_database)) {
            // Chapters go first because their subquery selects the non-library manga; deleting the
            // manga first would leave that subquery empty.
            TextPreferenceWidget(
                title = stringResource(R.string.clear_database_action),
                subtitle = stringResource(R.string.clear_database_count, count),
                onPreferenceClick = {
                    driver.execute(null, "DELETE FROM chapters WHERE manga_id IN (SELECT _id FROM mangas WHERE favorite = 0)", 0)
                    driver.execute(null, "DELETE FROM mangas WHERE favorite = 0", 0)
                    version.intValue++
                },
            )
        }
    }
}
