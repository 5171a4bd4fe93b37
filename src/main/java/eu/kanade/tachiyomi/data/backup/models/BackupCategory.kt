package eu.kanade.tachiyomi.data.backup.models

/** A library category in a backup. */
data class BackupCategory(val name: String, val order: Long, val id: Long, val flags: Long, val hidden: Boolean)
