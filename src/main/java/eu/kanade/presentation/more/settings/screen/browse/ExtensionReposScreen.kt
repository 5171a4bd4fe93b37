package eu.kanade.presentation.more.settings.screen.browse

import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlDriver
import app.solvitia.R
import eu.kanade.presentation.more.settings.screen.ListSettingsScreen
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

/** The extension repositories by their base URL; [url], when given, is offered for adding. */
class ExtensionReposScreen(private val url: String? = null) : ListSettingsScreen(R.string.label_extension_repos) {
    private val driver get() = Injekt.get<SqlDriver>()

    override fun initialInput() = url.orEmpty()

    override fun load(): List<String> = driver.executeQuery(null, "SELECT base_url FROM extension_repos ORDER BY base_url", { cursor ->
        QueryResult.Value(buildList { while (cursor.next().value) add(cursor.getString(0)!!) })
    }, 0).value

    override fun add(entry: String) {
        driver.execute(
            null,
            "INSERT OR IGNORE INTO extension_repos(base_url, name, website, signing_key_fingerprint) VALUES (?, ?, ?, '')",
            3,
        ) {
            bindString(0, entry)
            bindString(1, entry.substringAfter("://").substringBefore("/"))
            bindString(2, entry)
        }
    }

    override fun remove(entry: String) {
        driver.execute(null, "DELETE FROM extension_repos WHERE base_url = ?", 1) { bindString(0, entry) }
    }
}
