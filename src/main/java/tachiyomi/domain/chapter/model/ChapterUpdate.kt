package tachiyomi.domain.chapter.model

/** A change to one chapter row; null fields are left as they are. */
data class ChapterUpdate(val id: Long, val bookmark: Boolean? = null, val lastModifiedAt: Long? = null)
