/*
 * Builds one Chapters value from sixteen column values, passed through in the Chapters
 * constructor's parameter order. It also carries function-reference metadata for that constructor,
 * so it can serve as an ordinary sixteen-argument function.
 */
package tachiyomi.data

import kotlin.jvm.functions.Function16
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * A class with no fields, so separate instances behave the same. The superclass arguments give
 * arity 16, owner Chapters and name <init>. The JVM descriptor's J, Z and D letters stand for
 * Long, Boolean and Double, in invoke's parameter order.
 */
class BookmarkedChaptersByMangaIdMapper : FunctionReferenceImpl(
    16, Chapters::class.java, "<init>",
    "<init>(JJLjava/lang/String;Ljava/lang/String;Ljava/lang/String;ZZJDJJJJJJZ)V", 0),
    Function16<kotlin.Long, kotlin.Long, kotlin.String, kotlin.String, kotlin.String?, kotlin.Boolean,
    kotlin.Boolean, kotlin.Long, kotlin.Double, kotlin.Long, kotlin.Long, kotlin.Long, kotlin.Long,
    kotlin.Long, kotlin.Long, kotlin.Boolean, Any?> {
  /**
   * Only scanlator may be null. For example, chapter_number 12.5 with scanlator null yields a
   * Chapters holding 12.5 and null.
   */
  override fun invoke(
    id: kotlin.Long,
    manga_id: kotlin.Long,
    url: kotlin.String,
    name: kotlin.String,
    scanlator: kotlin.String?,
    read: kotlin.Boolean,
    bookmark: kotlin.Boolean,
    last_page_read: kotlin.Long,
    chapter_number: kotlin.Double,
    source_order: kotlin.Long,
    date_fetch: kotlin.Long,
    date_upload: kotlin.Long,
    last_modified_at: kotlin.Long,
    version: kotlin.Long,
    source_version: kotlin.Long,
    is_merged: kotlin.Boolean
  ): Chapters = Chapters(
    id,
    manga_id,
    url,
    name,
    scanlator,
    read,
    bookmark,
    last_page_read,
    chapter_number,
    source_order,
    date_fetch,
    date_upload,
    last_modified_at,
    version,
    source_version,
    is_merged
  )
}
