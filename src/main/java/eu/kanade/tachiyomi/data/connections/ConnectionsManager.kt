/*
 * Keeps Discord accounts in two string preferences, a newline-separated list and the active
 * account's id. Every read parses the list afresh and marks as active the entry whose id equals
 * the stored one. Every change rewrites the whole list.
 */
package eu.kanade.tachiyomi.data.connections

import eu.kanade.tachiyomi.data.connections.discord.DiscordAccount
import tachiyomi.core.common.preference.PreferenceStore

/** The app's connections to outside services; [discord] holds the Discord accounts. */
class ConnectionsManager(preferenceStore: PreferenceStore) {
    val discord = Discord(preferenceStore)

    /** Discord accounts, stored as "id|avatarId|username" lines; the active one's id is kept apart. */
    class Discord(private val store: PreferenceStore) {
        val name = "Discord"
        private val accounts = store.getString("connection_discord_accounts", "")
        private val active = store.getString("connection_discord_active", "")

        fun getAccounts(): List<DiscordAccount> = accounts.get().lines().filter { it.isNotBlank() }.map {
            // limit = 3 keeps any "|" inside the username; a line with fewer than two separators
            // throws here. An empty avatar part becomes null, as in "42||name".
            val (id, avatar, user) = it.split("|", limit = 3)
            DiscordAccount(id, avatar.ifEmpty { null }, user, id == active.get())
        }

        fun addAccount(account: DiscordAccount) {
            // A re-added id replaces its old entry and moves to the end, and the added account
            // becomes the active one.
            accounts.set((getAccounts().filter { it.id != account.id } + account).joinToString("\n") { "${it.id}|${it.avatarId.orEmpty()}|${it.username}" })
            active.set(account.id)
        }

        fun setActive(id: String) = active.set(id)

        fun removeAccount(id: String) {
            accounts.set(getAccounts().filter { it.id != id }.joinToString("\n") { "${it.id}|${it.avatarId.orEmpty()}|${it.username}" })
            if (active.get() == id) active.set("")
        }

        fun logout() {
            accounts.delete()
            active.delete()
        }

        val isLogged: Boolean get() = getAccounts().isNotEmpty()
    }
}
