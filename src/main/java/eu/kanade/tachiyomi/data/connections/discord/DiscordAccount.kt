/*
 * One parsed Discord account; isActive reflects the stored active id at read time.
 */
package eu.kanade.tachiyomi.data.connections.discord

data class DiscordAccount(val id: String, val avatarId: String?, val username: String, val isActive: Boolean)
