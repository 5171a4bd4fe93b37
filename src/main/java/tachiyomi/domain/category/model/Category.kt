package tachiyomi.domain.category.model

/** A library category. */
data class Category(val id: Long, val name: String, val order: Long, val flags: Long, val hidden: Boolean)
