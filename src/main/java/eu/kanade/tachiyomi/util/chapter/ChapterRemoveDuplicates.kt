package eu.kanade.tachiyomi.util.chapter

import tachiyomi.domain.chapter.model.Chapter

/** One chapter per chapter number: the one of [currentChapter]'s scanlator where there is one, else the first. */
fun List<Chapter>.removeDuplicates(currentChapter: Chapter): List<Chapter> =
    groupBy { it.chapterNumber }.map { (_, same) -> same.find { it.scanlator == currentChapter.scanlator } ?: same.first() }
