package eu.kanade.tachiyomi.data.backup.models

/** A source named in a backup. */
data class BackupSource(val name: String, val sourceId: Long)
