/*
 * Wraps a domain chapter for the reader and reads fields through it; the two conversion functions
 * wrap and unwrap the same object without copying.
 */
package eu.kanade.tachiyomi.data.database.models

import tachiyomi.domain.chapter.model.Chapter as DomainChapter

/** The reader's form of a chapter row. */
class Chapter(internal val domain: DomainChapter) {
    val id: Long? get() = domain.id
    val url get() = domain.url
    val name get() = domain.name
    val scanlator get() = domain.scanlator
}

fun DomainChapter.toDbChapter() = Chapter(this)
fun Chapter.toDomainChapter(): DomainChapter? = domain
