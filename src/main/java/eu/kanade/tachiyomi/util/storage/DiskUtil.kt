package eu.kanade.tachiyomi.util.storage

object DiskUtil {
    /** [name] with the characters a file name cannot hold replaced by '_', at most 240 characters. */
    fun buildValidFilename(name: String): String =
        name.trim().replace(Regex("[\\\\/:*?\"<>|\\x00-\\x1f]"), "_").take(240).trim('.', ' ').ifEmpty { "(invalid)" }
}
