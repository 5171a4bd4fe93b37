/*
 * Turns one value into another for several unrelated callers, with classId choosing the branch on
 * each call. The OCR task branches return a copy of an OcrTask with a new queue status. The backup
 * branches turn sources, categories and extension repos into their backup models, or read
 * BackupOptions flags. The JSON branches set options on a JsonBuilder in place and return Unit.
 * Other branches hex-format a byte, build CSV rows, shorten manga titles, set up a notification
 * channel builder and read an archive entry name. Each branch casts p1 to the type it expects, so
 * a wrong argument fails with ClassCastException.
 */
package eu.kanade.tachiyomi.data.ocr

import androidx.core.app.NotificationChannelCompat
import eu.kanade.tachiyomi.data.backup.create.BackupOptions
import eu.kanade.tachiyomi.data.backup.models.BackupCategory
import eu.kanade.tachiyomi.data.backup.models.BackupExtensionRepos
import eu.kanade.tachiyomi.data.backup.models.BackupSource
import eu.kanade.tachiyomi.data.export.LibraryExporter
import eu.kanade.tachiyomi.data.sync.models.SyncTriggerOptions
import eu.kanade.tachiyomi.source.Source
import eu.kanade.tachiyomi.util.lang.chop
import kotlinx.serialization.json.JsonBuilder
import mihon.core.archive.ArchiveEntry
import mihon.domain.extensionrepo.model.ExtensionRepo
import tachiyomi.domain.category.model.Category
import tachiyomi.domain.manga.model.Manga

/**
 * classId is fixed at construction; any value not listed, including a negative one, falls to the
 * last JsonBuilder branch.
 */
internal class OcrManagerLambda1(val classId: Int) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        return when (classId) {
            0 -> {
                // This branch resets a task to PENDING, and so does branch 23, while branches 20
                // to 22 and 24 to 26 mark the task ERROR.
                val task = p1 as OcrTask
                task.copy(status = OcrQueueStatus.PENDING)
            }
            // Five ids share this predicate, and the result is only the libraryEntries flag.
            1, 2, 3, 4, 5 -> (p1 as BackupOptions).libraryEntries
            6 -> (p1 as BackupOptions).appSettings || (p1 as BackupOptions).sourceSettings
            7 -> {
                // The cast only checks the type, so every BackupOptions yields true.
                p1 as BackupOptions
                true
            }
            8 -> {
                val newByte = p1 as Byte
                // Each byte becomes two lowercase hex digits, and a negative byte is read as
                // unsigned, so 10 gives 0a and -1 gives ff.
                val newString = String.format("%02x", newByte)
                newString
            }
            9 -> {
                val source = p1 as Source
                val name = source.name
                val id = source.id
                BackupSource(name = name, sourceId = id)
            }
            10 -> {
                val category = p1 as Category
                val name = category.name
                val backupCategory = BackupCategory(
                    name = name,
                    order = category.order,
                    id = category.id,
                    flags = category.flags,
                    hidden = category.hidden,
                )
                backupCategory
            }
            11 -> {
                val repo = p1 as ExtensionRepo
                val baseUrl = repo.baseUrl
                val name = repo.name
                val website = repo.website
                val signingKeyFingerprint = repo.signingKeyFingerprint
                val backupRepo = BackupExtensionRepos(
                    baseUrl = baseUrl,
                    name = name,
                    shortName = repo.shortName,
                    website = website,
                    signingKeyFingerprint = signingKeyFingerprint,
                )
                backupRepo
            }
            12 -> {
                val builder = p1 as JsonBuilder
                builder.encodeDefaults = true
                // Branches 12 and 13 also allow structured map keys, which branch 27 and the
                // fallback leave at the default.
                builder.allowStructuredMapKeys = true
                builder.ignoreUnknownKeys = true
                Unit
            }
            13 -> {
                val builder = p1 as JsonBuilder
                builder.encodeDefaults = true
                builder.allowStructuredMapKeys = true
                builder.ignoreUnknownKeys = true
                Unit
            }
            14 -> {
                val columns = p1 as List<*>
                // Each column goes through branch 15 before the comma join, so the columns null
                // and abc give the row ,abc.
                val escape = OcrManagerLambda1(15)
                columns.joinToString(",") { escape(it) as CharSequence }
            }
            15 -> {
                // A null or blank value becomes an empty field, so three spaces give nothing. When
                // quoting applies, embedded quotes are doubled, so a"b turns into "a""b".
                val value = p1 as String?
                // Quote the value when it contains any character that needs escaping in CSV
                if (value == null || value.isBlank()) {
                    ""
                } else if (LibraryExporter.escapeRequired.any { value.contains(it) }) {
                    "\"" + value.replace("\"", "\"\"") + "\""
                } else {
                    value
                }
            }
            16 -> {
                val manga = p1 as Manga
                manga.title.chop(40)
            }
            17 -> {
                val pair = p1 as Pair<*, *>
                // Only the first element of the pair is read, and the second is ignored.
                val manga = pair.first as Manga
                manga.title.chop(45)
            }
            18 -> {
                val builder = p1 as NotificationChannelCompat.Builder
                // This mutates the given builder and returns Unit, so no channel is built here.
                builder.setName("EHentai")
                builder.setGroup("group_library")
                builder.setShowBadge(false)
                Unit
            }
            19 -> {
                val entry = p1 as ArchiveEntry
                entry.name
            }
            20 -> (p1 as OcrTask).copy(status = OcrQueueStatus.ERROR)
            21 -> (p1 as OcrTask).copy(status = OcrQueueStatus.ERROR)
            22 -> (p1 as OcrTask).copy(status = OcrQueueStatus.ERROR)
            23 -> (p1 as OcrTask).copy(status = OcrQueueStatus.PENDING)
            24 -> (p1 as OcrTask).copy(status = OcrQueueStatus.ERROR)
            25 -> (p1 as OcrTask).copy(status = OcrQueueStatus.ERROR)
            26 -> (p1 as OcrTask).copy(status = OcrQueueStatus.ERROR)
            27 -> {
                val builder = p1 as JsonBuilder
                builder.encodeDefaults = true
                builder.ignoreUnknownKeys = true
                Unit
            }
            28 -> {
                // As with branch 7, every SyncTriggerOptions yields true once the cast passes.
                p1 as SyncTriggerOptions
                true
            }
            else -> {
                val builder = p1 as JsonBuilder
                builder.encodeDefaults = true
                builder.ignoreUnknownKeys = true
                Unit
            }
        }
    }
}
