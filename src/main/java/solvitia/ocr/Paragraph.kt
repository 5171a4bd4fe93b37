package solvitia.ocr

/** A paragraph of a Lens result; only [WritingDirection.TTB] is vertical. */
data class Paragraph(val lines: List<Line>, val geometry: GeometryData?, val writingDirection: WritingDirection)
