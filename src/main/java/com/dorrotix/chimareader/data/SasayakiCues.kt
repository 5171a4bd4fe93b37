/*
 * Turns SRT subtitle text into SasayakiCue values and places them in the book. parseSrt splits the
 * text into blocks and converts their timings to seconds. match walks the cues in order, searching
 * each cue's text forward from the last hit. It returns the placed SasayakiMatch entries with a
 * count of the cues it could not place.
 */
package com.dorrotix.chimareader.data

/** The audiobook's cue file (SRT) and the cues' places in the book's text. */
object SasayakiCues {
    /**
     * Groups are hours, minutes, seconds and 1 to 3 fraction digits, for both start and end; the
     * fraction may follow a comma or a dot.
     */
    private val timing = Regex("""(\d+):(\d{2}):(\d{2})[,.](\d{1,3})\s*-->\s*(\d+):(\d{2}):(\d{2})[,.](\d{1,3})""")
    /**
     * Removes tags such as <i> from the spoken text.
     */
    private val markup = Regex("<[^>]*>")

    /**
     * The cues of an SRT file: blocks, apart by blank lines, of a number, a "start --> end" line
     * and the spoken text. A block without a timing line is skipped.
     */
    fun parseSrt(text: String): List<SasayakiCue> =
        text.replace("\r\n", "\n").replace('\r', '\n').removePrefix("\uFEFF").split(Regex("\n\\s*\n")).mapNotNull { block ->
            val lines = block.lines().filter { it.isNotBlank() }
            // The line before the timing line, if any, is taken as the cue id.
            val timingIndex = lines.indexOfFirst { timing.containsMatchIn(it) }
            if (timingIndex < 0) return@mapNotNull null
            // drop(1) removes the whole match, leaving the eight time groups.
            val times = timing.find(lines[timingIndex])!!.groupValues.drop(1)
            SasayakiCue(
                id = lines.getOrNull(timingIndex - 1)?.trim() ?: "",
                startTime = seconds(times.subList(0, 4)),
                endTime = seconds(times.subList(4, 8)),
                text = lines.drop(timingIndex + 1).joinToString("") { markup.replace(it, "") },
            )
        }

    /**
     * The fraction is right-padded to milliseconds, so "1:02:03,45" gives 3600 + 120 + 3 +
     * 450/1000 = 3723.45.
     */
    private fun seconds(parts: List<String>): Double =
        parts[0].toInt() * 3600 + parts[1].toInt() * 60 + parts[2].toInt() + parts[3].padEnd(3, '0').toInt() / 1000.0

    /**
     * Finds each cue's text, without whitespace, in [chapters] (each chapter's text, in reading
     * order), from where the previous cue was found on. A cue not found there counts as unmatched.
     */
    fun match(cues: List<SasayakiCue>, chapters: List<String>): SasayakiMatchData {
        val matches = mutableListOf<SasayakiMatch>()
        var chapter = 0
        var offset = 0
        for (cue in cues) {
            val words = cue.text.filterNot { it.isWhitespace() }
            // The current chapter is searched from the offset and later chapters from their start;
            // earlier chapters are never searched.
            val place = if (words.isEmpty()) null else (chapter until chapters.size).firstNotNullOfOrNull { index ->
                chapters[index].indexOf(words, if (index == chapter) offset else 0).takeIf { it >= 0 }?.let { index to it }
            }
            // An unplaced cue leaves the search position unchanged.
            if (place == null) continue
            matches += SasayakiMatch(cue.id, place.first, place.second, cue.startTime, cue.endTime)
            chapter = place.first
            // The search resumes after the match, so in "abab" two cues "ab" land at offsets 0 and
            // 2.
            offset = place.second + words.length
        }
        // Cues with empty or whitespace-only text count as unmatched.
        return SasayakiMatchData(matches, cues.size - matches.size)
    }
}
