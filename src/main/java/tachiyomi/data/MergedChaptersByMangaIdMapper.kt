/*
 * Assembles a Chapters value from sixteen column values, passing them to the Chapters constructor
 * in its parameter order. The superclass metadata records that this is a reference to that
 * constructor.
 */
package tachiyomi.data

import kotlin.jvm.functions.Function16
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * A field-less class, so each instance is interchangeable. The descriptor string and the
 * Function16 type arguments both list the sixteen parameter types in invoke's order.
 */
class MergedChaptersByMangaIdMapper : FunctionReferenceImpl(
    16, Chapters::class.java, "<init>",
    "<init>(JJLjava/lang/String;Ljava/lang/String;Ljava/lang/String;ZZJDJJJJJJZ)V", 0),
    Function16<kotlin.Long, kotlin.Long, kotlin.String, kotlin.String, kotlin.String?, kotlin.Boolean,
    kotlin.Boolean, kotlin.Long, kotlin.Double, kotlin.Long, kotlin.Long, kotlin.Long, kotlin.Long,
    kotlin.Long, kotlin.Long, kotlin.Boolean, Any?> {
  /**
   * No value is transformed or validated here. For example, version 2 and source_version 0 are
   * copied into the Chapters unchanged.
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
