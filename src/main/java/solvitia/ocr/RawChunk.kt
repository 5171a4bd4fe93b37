package solvitia.ocr

/** One paragraph as the OCR service returned it, before merging: its text and its lines. */
data class RawChunk(val text: String, val lines: List<EngineLine>, val isVertical: Boolean)
