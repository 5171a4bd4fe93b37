/*
 * Bundles full text, its paragraphs and a translation that may be null.
 */
package solvitia.ocr

data class LensResult(val fullText: String, val paragraphs: List<Paragraph>, val translation: String?)
