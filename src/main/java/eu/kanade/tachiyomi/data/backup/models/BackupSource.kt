package eu.kanade.tachiyomi.data.backup.models

import kotlinx.serialization.Serializable

/** A source named in a backup. */
@Serializable
data class BackupSource(val name: String, val sourceId: Long)
