/*
 * Pairs a manga id with its source id as recommendation screen arguments.
 */
package exh.recs

public data class SingleSourceManga(
  public val mangaId: Long,
  public val sourceId: Long,
) : RecommendsScreen.Args
