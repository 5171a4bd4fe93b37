package eu.kanade.tachiyomi.util.lang

/** Cuts the string to [count] characters, the last of them [replacement], when it is longer. */
fun String.chop(count: Int, replacement: String = "…"): String =
    if (length > count) take(count - replacement.length) + replacement else this
