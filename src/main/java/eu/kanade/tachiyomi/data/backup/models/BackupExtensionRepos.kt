package eu.kanade.tachiyomi.data.backup.models

/** An extension repository in a backup. */
data class BackupExtensionRepos(
    val baseUrl: String,
    val name: String,
    val shortName: String?,
    val website: String,
    val signingKeyFingerprint: String,
)
