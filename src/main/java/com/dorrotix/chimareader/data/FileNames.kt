/*
 * Holds fixed JSON file names as compile-time constants, so every caller uses one shared spelling
 * per stored file.
 */
package com.dorrotix.chimareader.data

object FileNames {
    const val metadata = "metadata.json"
    const val bookinfo = "bookinfo.json"
    const val statistics = "statistics.json"
    const val bookmark = "bookmark.json"
    const val sasayakiPlayback = "sasayaki_playback.json"
    const val sasayakiMatches = "sasayaki_matches.json"
    const val spine = "spine.json"
}
