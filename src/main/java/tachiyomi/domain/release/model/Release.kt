package tachiyomi.domain.release.model

import kotlinx.serialization.Serializable

/** A published version of the app, as the release feed gives it. */
@Serializable
data class Release(
    val version: String,
    val info: String,
    val releaseLink: String,
    val downloadLink: String,
)
