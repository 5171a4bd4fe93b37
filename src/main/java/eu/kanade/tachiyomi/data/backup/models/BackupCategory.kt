package eu.kanade.tachiyomi.data.backup.models

import kotlinx.serialization.Serializable

/** A library category in a backup. */
@Serializable
data class BackupCategory(val name: String, val order: Long, val id: Long, val flags: Long, val hidden: Boolean)
