/*
 * Passes the matched character count to the optional callback, if set.
 */
package eu.kanade.tachiyomi.ui.reader.viewer

private fun notifyTermMatched(onTermMatched: ((Int) -> Unit)?, charCount: Int) {
        onTermMatched?.invoke(charCount)
    }
