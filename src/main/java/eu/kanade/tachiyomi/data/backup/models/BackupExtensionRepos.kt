package eu.kanade.tachiyomi.data.backup.models

import kotlinx.serialization.Serializable

/** An extension repository in a backup. */
@Serializable
data class BackupExtensionRepos(
    val baseUrl: String,
    val name: String,
    val shortName: String?,
    val website: String,
    val signingKeyFingerprint: String,
)
