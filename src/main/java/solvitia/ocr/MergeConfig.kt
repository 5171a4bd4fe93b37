package solvitia.ocr

/**
 * Thresholds of [OwOCRMerger]: lines join when the gap between them is at most [maxLineGap] times
 * the line thickness and they overlap along at least [minOverlapRatio] of the shorter one.
 */
data class MergeConfig(
    val maxLineGap: Double = 1.0,
    val minOverlapRatio: Double = 0.5,
)
