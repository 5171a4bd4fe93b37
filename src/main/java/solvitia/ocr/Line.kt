/*
 * Pairs a line's text with its words and geometry, which may be null.
 */
package solvitia.ocr

data class Line(val text: String, val words: List<Word>, val geometry: GeometryData?)
