/*
 * Defines the serializable shape of a backup file and its parts. backupManga and backupCategories
 * have no default, so a file lacking either fails to decode. Every other key missing from a file
 * decodes to its default value.
 */
package eu.kanade.tachiyomi.data.backup.models

import kotlinx.serialization.Serializable

/** A backup file: the parts chosen when it was made (a part left out is empty). */
@Serializable
data class Backup(
    val backupManga: List<BackupManga>,
    val backupCategories: List<BackupCategory>,
    val backupSources: List<BackupSource> = emptyList(),
    val backupPreferences: List<BackupPreference> = emptyList(),
    val backupSourcePreferences: List<BackupSourcePreferences> = emptyList(),
    val backupExtensionRepo: List<BackupExtensionRepos> = emptyList(),
)

/** A library entry with its chapters and the orders of the categories that hold it. */
@Serializable
data class BackupManga(
    val source: Long,
    val url: String,
    val title: String,
    val author: String? = null,
    val artist: String? = null,
    val description: String? = null,
    val genre: List<String>? = null,
    val thumbnailUrl: String? = null,
    val status: Long = 0,
    val notes: String = "",
    val initialized: Boolean = false,
    val chapterFlags: Long = 0,
    val dateAdded: Long = 0,
    val chapters: List<BackupChapter> = emptyList(),
    val categories: List<Long> = emptyList(),
)

/**
 * A chapter's reading state; the restore inserts these values only for chapters the database
 * lacks. chapterNumber is a Double, so numbers such as 10.5 survive.
 */
@Serializable
data class BackupChapter(
    val url: String,
    val name: String,
    val scanlator: String? = null,
    val read: Boolean = false,
    val bookmark: Boolean = false,
    val lastPageRead: Long = 0,
    val chapterNumber: Double = 0.0,
    val sourceOrder: Long = 0,
    val dateFetch: Long = 0,
    val dateUpload: Long = 0,
)

/** One stored setting: its type (int, long, float, boolean, string, string_set) and value. */
@Serializable
data class BackupPreference(val key: String, val type: String, val value: String = "", val values: List<String> = emptyList())

/** The settings a source keeps in its own preference file. */
@Serializable
data class BackupSourcePreferences(val sourceKey: String, val prefs: List<BackupPreference>)
