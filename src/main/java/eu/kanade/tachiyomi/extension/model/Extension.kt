package eu.kanade.tachiyomi.extension.model

import eu.kanade.tachiyomi.source.Source

/** An extension: installed (its sources loaded), installed but not trusted, or offered by a repository. */
sealed class Extension {
    abstract val name: String
    abstract val pkgName: String
    abstract val versionName: String
    abstract val versionCode: Long
    abstract val lang: String

    data class Installed(
        override val name: String,
        override val pkgName: String,
        override val versionName: String,
        override val versionCode: Long,
        override val lang: String,
        val sources: List<Source>,
        val isShared: Boolean,
        val signatureHash: String,
        /** A repository offers a newer version. */
        val hasUpdate: Boolean = false,
    ) : Extension()

    data class Untrusted(
        override val name: String,
        override val pkgName: String,
        override val versionName: String,
        override val versionCode: Long,
        override val lang: String,
        val signatureHash: String,
        val sources: List<Source>,
    ) : Extension()

    data class Available(
        override val name: String,
        override val pkgName: String,
        override val versionName: String,
        override val versionCode: Long,
        override val lang: String,
        val isNsfw: Boolean,
        val sourceNames: List<String>,
        val repoUrl: String,
        /** The package's file name under the repository's "apk/". */
        val apkName: String,
    ) : Extension()
}

enum class InstallStep { Idle, Pending, Downloading, Installing, Installed, Error }
